/*
 * Lets the player draw one hidden cash prize and then decides where play continues. Indices 0 to 9
 * of premios flag the ten prize slots, and index 10 holds the accumulated total. The click handler
 * picks a free slot at random, marks it, converts it to an amount with comprobarPremio and adds
 * that to the total. Continuing returns to MainActivity with all game state while any slot is
 * free, and goes to Ganado once all ten slots are drawn.
 */
package com.dradario.caigoo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Map;

public class Premio extends Activity {

	Button premio;
	LinearLayout btn_continuar;
	String nombre;
	int num, cifra, vidas, tipo;
	HashMap<Integer, String> mapa2;
	int[] preguntas, premios;
	private MainActivity cerrarMain = new MainActivity();
	private Nivel1 cerrarNivel1 = new Nivel1();
	
	private InterstitialAd interstitial;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.premio);
		
		// The interstitial is requested at creation so it has time to load before
		// displayInterstitial checks it.
		interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        
		Bundle bundle = getIntent().getExtras();
		nombre = bundle.getString("oponente");
		vidas = bundle.getInt("vidas");
		tipo = bundle.getInt("tipo");
		preguntas = bundle.getIntArray("preguntas");
		premios = bundle.getIntArray("premios");
		
		 // Reads only the first ten entries; premios needs at least eleven, because index 10 holds
		 // the total.
		 for( int k = 0; k <10 ; k++)
	        {
	        	System.out.println("premios["+k+"] : " + premios[k]);
	        }
		
		mapa2 = (HashMap<Integer, String>) getIntent().getSerializableExtra(
				"map2");
		
		System.out.println("Contenido del hashmap en Premio....: ");
		for (Map.Entry<Integer, String> m : mapa2.entrySet()) {
			System.out.println("Key = " + m.getKey() + ", Value = "
					+ m.getValue());
		}

		premio = (Button) findViewById(R.id.botonPremio);
		btn_continuar = (LinearLayout) findViewById(R.id.btn_continuar);
		// The continue control stays hidden until a prize is drawn, so the player cannot move on
		// before drawing.
		btn_continuar.setVisibility(View.INVISIBLE);
		premio.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View arg0) {
				// If all ten slots are taken, this loop never ends.
				num = (int) (Math.random()*10);
				// Redraws until it finds a slot still at 0; seleccionarPremio marks the accepted
				// slot as taken.
				while (seleccionarPremio(premios, num) == false) {
				
				num = (int) (Math.random()*10);
				System.out.println("premio2.. "+num);
				}
				cifra= comprobarPremio(num);
				// The running total lives in slot 10; a total of 600 plus a drawn 1000 becomes
				// 1600.
				premios[10] += cifra;
				System.out.println("Ganado...: " + premios[10]);
				premio.setTextSize(30);
				premio.setText(cifra+" €");
				premio.setTypeface(Typeface.DEFAULT_BOLD);
				premio.setBackgroundColor(0xFF04B404);
				premio.setTextColor(Color.parseColor("#ffffff"));
				// Disabling the button allows only one draw per visit.
				premio.setEnabled(false);	
				btn_continuar.setVisibility(View.VISIBLE);
				displayInterstitial();
			}});
	}
	
	public void continuar(View v){
		
		// A free slot means more rounds remain, so the full state including the updated premios
		// goes back to MainActivity; otherwise the game is won and only tipo is passed on.
		if(NoTerminar(premios)){
			
			Intent i = new Intent(Premio.this, MainActivity.class);
			i.putExtra("oponente", nombre);
			i.putExtra("vidas", vidas);
			i.putExtra("map2", mapa2);
			i.putExtra("preguntas", preguntas);
			i.putExtra("premios", premios);
			i.putExtra("tipo", tipo);
			startActivity(i);
			finish();
			
		}else{
			
			Intent ganado = new Intent(Premio.this, Ganado.class);    
			ganado.putExtra("tipo", tipo);
			startActivity(ganado);
			finish();
		}
	}
	
	/**
	 * Marks the slot as taken and returns true only if it was still 0.
	 */
	public boolean seleccionarPremio(int[] premios, int numero){
		
		boolean aleatorio = true; 
		
		if(premios[numero] == 0){
			premios[numero] = 1;
		}else{
				aleatorio = false;
		}
		
		return aleatorio;
	}
	
	/**
	 * Each amount appears in two slots: 0 and 1 give 1, 2 and 3 give 100, 4 and 5 give 500, 6 and
	 * 7 give 1000, and 8 and 9 give 5000; any other index gives 0. Drawing all ten slots adds
	 * 13202.
	 */
	public int comprobarPremio(int num){
		
		int cantidad = 0;
		
		if(num == 0){
			cantidad = 1;
		} else if( num == 1){
			cantidad = 1;	
		} else if( num == 2){
			cantidad = 100;
		}else if( num == 3){
			cantidad = 100;
		}else if( num == 4){
			cantidad = 500;
		}else if( num == 5){
			cantidad = 500;
		}else if( num == 6){
			cantidad = 1000;
		}else if( num == 7){
			cantidad = 1000;
		}else if( num == 8){
			cantidad = 5000;
		}else if( num == 9){
			cantidad = 5000;
		}
			
		return cantidad;
	}
	
	/**
	 * Returns true as soon as one of slots 0 to 9 is found still at 0.
	 */
	public boolean NoTerminar(int[] premios){
		
		boolean b = false;
		
		for(int k = 0; k< 10 ; k++){
			
			if(premios[k] == 0) {
					b = true;
					break;
			}				
		}
		return b;
	}
	
	/**
	 * Back opens a confirmation dialog instead of leaving the screen.
	 */
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if ((keyCode == android.view.KeyEvent.KEYCODE_BACK)) {
			showDialog(1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Crea un cuadro de diálogo y lo devuelve
	protected Dialog onCreateDialog(int id) {
		Dialog dialogo = null;
		switch (id) {
		case 1:
			dialogo = crearDialogoConfirmacion();
			break;

		default:
			break;
		}
		return dialogo;
	}

	private Dialog crearDialogoConfirmacion() {
		AlertDialog.Builder constructor = new AlertDialog.Builder(this);
		
		constructor.setTitle(getResources().getString(R.string.estas_seguro));
		constructor.setMessage(getResources().getString(R.string.salir));
		constructor.setPositiveButton(getResources().getString(R.string.aceptar),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Log.i("Dialogos", "Confirmacion Aceptada.");
						// Confirming closes this screen and the activities held in
						// MainActivity.Main and Nivel1.Nivel1.
						finish();
						MainActivity.Main.finish();
						Nivel1.Nivel1.finish();
						dialog.cancel();
					}
				});
		constructor.setNegativeButton(getResources().getString(R.string.cancelar),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Log.i("Dialogos", "Confirmacion Cancelada.");
						dialog.cancel();
					}
				});
		return constructor.create();
	}
	
	public void displayInterstitial() 
	{
	    // If the ad has not finished loading, nothing is shown and play carries on without it.
	    if (interstitial.isLoaded())
	    {
	        interstitial.show();
	    }
	}
}
