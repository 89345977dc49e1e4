package com.dradario.caigoo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Oponente extends Activity {
	
	SQLiteDatabase db;
	DataBaseHelperSqlFromFile myDbHelper;
	
	String nombre;
	TextView pre,resp;
	ImageView op;
	int r,num,vidas;
	Cursor re;
	/** Se utiliza en la función seleccionarPregunta() */
	int[] preguntas,premios;
	String respCorrecta;
	/** Ver Pregunta.java */
	int tipo;
	/** Contador de filas recorridas en el cursor */
	int cont;
	/** Utilizado para saber si es el oponente acierta */
	boolean acierto;
	
	/** Imagen de si acierta el oponente o no*/
	ImageView corfal;
	
	/** HashMap recibido en el Intent y reenviado a la siguiente pantalla */
	HashMap<Integer,String> mapa2;
	/** Boton para continuar */
	Button continuar;
	
	/** Ad Banner */
	AdView adView;
	
	/* Actividades que se cierran al salir */
	private Pregunta cerrarPregunta = new Pregunta();
	private MainActivity cerrarMain = new MainActivity();
	private Nivel1 cerrarNivel1 = new Nivel1();

	
	
	/** on Create */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oponente);
		
		// Banner AdMob
		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		//Recogemos el nombre del oponente y los datos de la partida
		Bundle bundle = this.getIntent().getExtras();
	    nombre = bundle.getString("oponente");
	    System.out.println("El oponente es...: "+ nombre);
	    vidas = bundle.getInt("vidas");
	    preguntas = bundle.getIntArray("preguntas");
	    premios = bundle.getIntArray("premios");
	    tipo = bundle.getInt("tipo");
	    // The map is only passed through; its contents are printed below and then resent
	    // unchanged.
	    mapa2 = (HashMap) getIntent().getSerializableExtra("map2");
	    
	    // Verificar el contenido del hashmap recibido
        System.out.println("contenido del hashmap en Oponente...");
		Iterator it = mapa2.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry)it.next();
			System.out.println("Key = " + pairs.getKey() + ", Value = " + pairs.getValue());
        }
		 
	    pre = (TextView)findViewById(R.id.textViewOpPre);
	    resp = (TextView)findViewById(R.id.textViewOpRes);
	    
	    op = (ImageView)findViewById(R.id.ImgOponente);
		
		//Seleccionamos el drawable de la imagen enviada
	    // The opponent's name must match a drawable resource name. If it does not, getIdentifier
	    // returns 0 and no image is set.
	    r =  getResources().getIdentifier(nombre, "drawable", this.getPackageName());
	  
		//Nos lo colocamos en el centro
	    op.setImageResource(r);
	    
	    // Nos conectamos a la base de datos
	    try {
	    	
			myDbHelper = new DataBaseHelperSqlFromFile(this);
			db = myDbHelper.getReadableDatabase();
			
		} catch (Exception e) {
			System.out.println("Error en Oponente en Base de datos");
		}
	    
	    /** Creamos aqui un cursor para obtener el numero de preguntas/ respuestas y mandarla a seleccionarPregunta */
	    re = db.rawQuery("select * from caigo", null);
	    // Math.random() is in [0,1), so num runs from 0 to getCount()-1; the "-1+1" cancels out.
	    // With 10 rows, 0.95*10 gives 9. The result is used both as a row index and as an index
	    // into preguntas.
	    num = (int) (Math.random()*re.getCount()-1+1);
	    // Retries until an unused question comes up. If preguntas already has every entry set, or
	    // is shorter than the row count, this loops forever or throws.
	    while(seleccionarPregunta(preguntas, num)==false){
	    	num = (int) (Math.random()*re.getCount()-1+1);
	    }
	    System.out.println("Numero de la pregunta: " + num);
	    
		re.moveToFirst();
		
			// Walks every row instead of seeking, counting rows in cont. cont starts at 0 only
			// because the field is never set before this point.
			while (re.isAfterLast()==false){	
				if (cont==num){
					/** Establecemos la pregunta */
					pre.setText(re.getString(1));
					respCorrecta = re.getString(2);
				}
				re.moveToNext();
				cont++;
			}
			re.close();
			myDbHelper.close();
	    
	    /** Nos generamos un numero aleatorio para definir si la respuesta
		 * es correcta o no. 
		 */
		int num = (int) ((Math.random()*1000)+1);
		System.out.println("Numero de la respuesta: " + num);
		
		corfal = (ImageView)findViewById(R.id.imageViewCorFal);
		
		/** Si par es correcto */
		if (num%2==0){
			r = getResources().getIdentifier("correcto", "drawable", this.getPackageName());
			corfal.setImageResource(r);
			resp.setText(respCorrecta);
			acierto = true;
		}else{
		/** Si impar y error */	
			r = getResources().getIdentifier("error", "drawable", this.getPackageName());
			corfal.setImageResource(r);
			resp.setText("El oponente falló la respuesta");
			acierto = false;
		}
	    
		System.out.println("aquiii");

	}
	

	/** Al apretar el botón continuar, dependerá de si acierta o no,
	 * irá a premios o a pregunta.
	 */
	
	public void continuar(View v){
		// When the opponent answers right the player faces another question. When it fails the
		// game goes on to Premio.
		if (acierto==true){
			Intent i = new Intent(this,Pregunta.class);
			i.putExtra("oponente", nombre);
			i.putExtra("map2", mapa2);
			i.putExtra("vidas", vidas);
			i.putExtra("preguntas", preguntas);
			i.putExtra("premios", premios);
			i.putExtra("tipo", tipo);
			startActivity(i);
		    finish();
		}else{
			Intent i = new Intent(this,Premio.class);
			i.putExtra("oponente", nombre);
			i.putExtra("map2", mapa2);
			i.putExtra("vidas", vidas);
			i.putExtra("preguntas", preguntas);
			i.putExtra("premios", premios);
			i.putExtra("tipo", tipo);
			startActivity(i);
			finish();
		}
	}
	
	
	/**
	 * Marks the question as used as a side effect, writing straight into the array received from
	 * the Intent. That array is then forwarded in continuar, so the mark carries on to the next
	 * screen.
	 */
	public boolean seleccionarPregunta(int[] preguntas,int numero){
		boolean disponible = true;		
		/**
		 * Comprobación de si una pregunta ha sido utilizada o no
		 */
		if(preguntas[numero]==0){
			preguntas[numero]=1;
		}else{
			disponible = false;
		}
		return disponible;
	}
	
	
	/** Para la opcion de volver atrás, que aparezca un diálogo preguntandote si
	 * estás seguro */
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	showDialog(1);
	    	return true;
	    }

	    return super.onKeyDown(keyCode, event);
	}	

	@Override
	protected Dialog onCreateDialog(int id){
		Dialog dialogo=null;
		
		switch (id){
		case 1:
			dialogo = crearDialogoConfirmacion();
		}
		
		return dialogo;
	}
	

	
	/** Creamos la ventana de confirmación */
	
	private Dialog crearDialogoConfirmacion(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle(getResources().getString(R.string.estas_seguro));
		builder.setMessage(getResources().getString(R.string.salir));
		builder.setPositiveButton(
			getResources().getString(R.string.aceptar),
			new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					
					Log.i("Dialogos", "Confirmacion Aceptada.");
                    //finaliza la aplicacion
                    Oponente.this.finish();
                    // These close other screens through members of separately created instances.
                    // This only has an effect if those members point to live activities.
                    cerrarPregunta.Pregunta.finish();
                    cerrarMain.Main.finish();
                    cerrarNivel1.Nivel1.finish();
                    dialog.cancel();
				}
			}
			);
		
		builder.setNegativeButton(
			getResources().getString(R.string.cancelar),
			new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					Log.i("Dialogos", "Confirmacion Cancelada.");
					dialog.cancel();
				}
			}
			);
		
		return builder.create();
	}
	
	// Ciclo de vida del anuncio
	@Override
	public void onPause() {
	  // The ad is paused before super and resumed after super, so it only runs while the activity
	  // is in the foreground.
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
