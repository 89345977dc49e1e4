/*
 * Greets the player by the name in the nom extra and passes the opponent map received as map on to
 * MainActivity. continuar first stores a random character in the application preferences. It then
 * starts MainActivity with the full map as map2, three lives, zero-filled question and prize
 * arrays and the game type, and finishes this screen. Back leads to Personajes instead. The static
 * Nivel1 field keeps this instance reachable, so MainActivity's exit dialog can finish it.
 */
package com.dradario.caigoo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Random;

public class Nivel1 extends Activity {
	
	public static Activity Nivel1;
	
	String nombre;
	TextView t;
	/**
	 * Starting values sent to MainActivity: 3 lives, 400 question slots and 11 prize slots, all
	 * zero because nothing in this class fills the arrays.
	 */
	int vidas=3;
	int[] preguntas=new int[400];
	int[] premios=new int[11];
	Button b;
	int tipo;
	//anuncio
    AdView adView;
    //HashMap para reorganizar y eliminar luego al personaje vencido
    //se usará en la siguiente activity
	HashMap< Integer, String> mapa; 
	@SuppressLint("InlinedApi") @Override
    protected void onCreate(Bundle savedInstanceState) {
        Nivel1=this; 
        //borro la barra de título
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);        
        //pongo pantalla completa
        this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,  LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nivel1);
        //anuncio
        adView = (AdView)this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        
        //obtenemos el hashmap pasado por el Intent anterior (sin modificar)
        Bundle bundle  = this.getIntent().getExtras();
        nombre= bundle.getString("nom");
        // The map is only logged below; continuar sends it on unchanged as map2.
        mapa=(HashMap<Integer, String>) this.getIntent().getSerializableExtra("map");
        tipo=bundle.getInt("tipo");
        //contenido del HashMap
        System.out.println("contenido del hashmap...");
        //Iteramos el hashmap
        Iterator<Entry<Integer, String>> e = mapa.entrySet().iterator();
        while (e.hasNext()) {
                Entry<Integer, String> en = e.next();
                System.out.println("Key = " + (String.valueOf(en.getKey())) + ", Value = " + en.getValue());
         }
        t=(TextView)findViewById(R.id.textViewn1);
        t.setText(getResources().getString(R.string.hola)+" "+nombre+" "+getResources().getString(R.string.hola2));
    }
    public void animacion(View v) { 
        Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.img_rotate); 
        Animation fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_out); 
        // AnimationSet(false) lets the rotation and the fade each keep their own interpolator.
        // setFillAfter keeps the view rotated and faded once the set ends.
        AnimationSet s = new AnimationSet(false); 
        s.addAnimation(animRotate); 
        s.addAnimation(fade_out); 
        s.setFillAfter(true);
        v.startAnimation(s); 
} 
    public void fadeout(View view) {
		AlphaAnimation fadeOut = null; 
		// Alpha runs from opaque to transparent, speeding up as it goes. With the 1000 ms offset
		// and 1000 ms duration the view is invisible at 2000 ms. No fill-after is set, so it
		// returns to full opacity when the animation ends.
		fadeOut = new AlphaAnimation(1.f, 0.f);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setStartOffset(1000); // start fading out after 1000 ms
		fadeOut.setDuration(1000); 
		AnimationSet animation = new AnimationSet(false); 
		animation.addAnimation(fadeOut);
		view.startAnimation(animation);
		}
    public void personajeAlea(){
		//aleatoriamente se decide el personaje
		Random r = new Random();
		// nextInt(5) gives 0 to 4, so personajeNumero is 1 to 5 and the stored name runs from per1
		// to per5. MainActivity then shows the drawable with cir appended, for example per2cir.
		int personajeNumero = r.nextInt(5)+1;
		String personaje = "per"+personajeNumero;
		CaigoAplicacion globalVariable = (CaigoAplicacion) getApplication();
		globalVariable.setPersonaje(personaje);
	}
    public void continuar(View v){
    	//obtengo el personaje alea y lo guardo en la global
    	personajeAlea();
    	Intent i= new Intent(this,MainActivity.class);
    	//añado el hashmap completo para ser el primero en alimentar las circulitos
        i.putExtra("map2", mapa);
        i.putExtra("vidas", vidas);
        i.putExtra("preguntas", preguntas);
        i.putExtra("premios", premios);
        i.putExtra("tipo", tipo);
    	startActivity(i);
    	Nivel1.this.finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens Personajes with the game type and finishes this screen. The key event is
        // still handed to super.onKeyDown afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
           //pasar al activity Personajes
	       	Intent i = new Intent(this, Personajes.class);
	   			i.putExtra("tipo", tipo);
                Nivel1.this.startActivity(i);
                Nivel1.this.finish(); 
         }
     return super.onKeyDown(keyCode, event);
}
 //anuncios
    @Override
    public void onPause() {
      adView.pause();
      super.onPause();
    }     
 
    @Override
    public void onResume() {
      super.onResume();
      adView.resume();
    }
 
    @Override
    public void onDestroy() {
      adView.destroy();
      super.onDestroy();
    }
 
 
}
