/*
 * Shows up to ten opponent circles and the player's character, and opens Pregunta for whichever
 * enabled circle is tapped. It has two start paths. On the first visit from Nivel1 no oponente
 * extra is present, so the full map is renumbered 1 to 10 in iteration order. When an oponente
 * extra is present, the entry holding that name is removed, and each remaining key draws into its
 * own circle. Lives, questions, prizes and type pass through unchanged, and mapa3 goes along as
 * map2. The back key asks for confirmation before closing both this activity and Nivel1.
 */
package com.dradario.caigoo;

import android.annotation.SuppressLint;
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
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class MainActivity extends Activity {
	
	/**
	 * Next circle slot used only on the path without an oponente extra. It starts at 1, so the
	 * first entry goes to circle 1 and gets key 1 in mapa3. It keeps growing past 10, and entries
	 * from the eleventh on get neither a circle nor a mapa3 entry.
	 */
	int cont=1;
	/**
	 * Key of the entry whose value equals the oponente extra. It stays 0 when nothing matches, and
	 * remove(0) then changes nothing unless the map holds a key 0.
	 */
	int quitar;
	AdView adView;
	/**
	 * vidas, tipo, preguntas and premios are read once from the incoming intent and forwarded
	 * untouched by every circle's click handler.
	 */
	int vidas;
	int tipo;
	int[] preguntas;
	int[] premios;
	
	/**
	 * Scratch fields reused for each map entry: n is the drawable name (the entry value plus 3)
	 * and r is the resource id found for it.
	 */
	int r;
	int r2;
	String n;
	
	/**
	 * mapa3 is the map forwarded to Pregunta as map2. mapa4 is only ever another reference to the
	 * same map object, so it sees every change made through mapa3.
	 */
	HashMap<Integer, String>  mapa3; 
    HashMap<Integer, String>  mapa4;   
	
	 
	  private Nivel1 cerrarNivel1 = new Nivel1();
	  /**
	   * Static reference to the most recently created instance, set first in onCreate so other
	   * classes can reach the live activity.
	   */
	  public static Activity Main;
	 

@SuppressLint("InlinedApi") @Override
    protected void onCreate(Bundle savedInstanceState) {
        Main=this;        
        // Both window calls run before setContentView because a window feature must be requested
        // before any content is added, otherwise Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);        
        this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,  LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //anuncios
        adView = (AdView)this.findViewById(R.id.adView);
        // A default ad request is loaded into the banner. The banner is then paused, resumed and
        // destroyed in step with this activity at the end of the class.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        
        // Every circle starts disabled and becomes tappable only when a map entry is drawn into
        // it. Circles left without an opponent therefore ignore taps, even though all ten receive
        // click listeners later.
        c1= (ImageView)findViewById(R.id.circulo1);
        c1.setEnabled(false);
        c2= (ImageView)findViewById(R.id.circulo2);
        c2.setEnabled(false);
        c3= (ImageView)findViewById(R.id.circulo3);
        c3.setEnabled(false);
        c4= (ImageView)findViewById(R.id.circulo4);
        c4.setEnabled(false);
        c5= (ImageView)findViewById(R.id.circulo5);
        c5.setEnabled(false);
        c6= (ImageView)findViewById(R.id.circulo6);
        c6.setEnabled(false);
        c7= (ImageView)findViewById(R.id.circulo7);
        c7.setEnabled(false);
        c8= (ImageView)findViewById(R.id.circulo8);
        c8.setEnabled(false);
        c9= (ImageView)findViewById(R.id.circulo9);
        c9.setEnabled(false);
        c10= (ImageView)findViewById(R.id.circulo10);
        c10.setEnabled(false);
        // getExtras() is dereferenced directly, so this activity must be started with extras. A
        // missing int key reads as 0 and a missing array as null.
        Bundle bundle  = this.getIntent().getExtras();
        //obtenemos la cantidad de vidas pasadas por el Intent anterior
        vidas=bundle.getInt("vidas");
        //obtenemos el conjunto de preguntas pasadas por el Intent anterior
        preguntas = bundle.getIntArray("preguntas");
        //obtenemos el conjunto de premios pasados por el Intent anterior
        premios = bundle.getIntArray("premios");
        //obtenemos el tipo de juego pasado por el Intent anterior
        tipo=bundle.getInt("tipo");
        CaigoAplicacion globalVariable = (CaigoAplicacion) getApplication();
        conc=(ImageView)findViewById(R.id.concursante);
        // The stored character is a name like per3, so the drawable looked up here is per3cir.
        // getIdentifier returns 0 when no drawable has the built name.
        int resID=getResources().getIdentifier(globalVariable.getPersonaje() + "cir", "drawable", getPackageName());
        conc.setImageResource(resID);
        // A non-null oponente selects the path that drops that opponent from the received map.
        // Nivel1 never sends this key, so its first visit takes the else path that builds mapa3
        // from scratch.
        oponente=bundle.getString("oponente");
        if(oponente != null){
        	System.out.println("Contenido de oponente en MainActivity.... " + oponente);
        	//obtenemos el hashmap pasado por el Intent anterior (sin modificar)
        	mapa3=(HashMap<Integer, String>) this.getIntent().getSerializableExtra("map2");
        	// This shares the map object rather than copying it. The remove below therefore also
        	// takes the entry out of the mapa4 loop, so the beaten opponent's circle is never
        	// drawn.
        	mapa4=mapa3;
            
        	//en esta lista busco el orden en el que tengo que quitar al oponente perdedor
            Iterator<Entry<Integer, String>> e2 = mapa3.entrySet().iterator();
            while (e2.hasNext()) {
                Entry<Integer, String> en = e2.next();
            	//una vez llego al que ha perdido guardo su clave para quitarlo
                //el objetivo de esto es eliminar al personaje vencido del resto de posibles contrincantes
                if(oponente.equals(en.getValue())){
                        quitar=en.getKey();
                        System.out.println("quito a " + (String.valueOf(en.getKey())));
                 }
            }
            // Example: with {1=a, 2=b, 3=c} and oponente b, quitar becomes 2 and {1=a, 3=c} is
            // left. Circle 2 stays disabled while a and c keep circles 1 and 3.
            mapa3.remove(quitar);
          
        	//contenido del HashMap
        	 //Iteramos el hashmap
            Iterator<Entry<Integer, String>> e3 = mapa4.entrySet().iterator();
            // Each remaining key picks its circle directly (key 1 to c1 up to key 10 to c10), so
            // an opponent keeps the same circle from round to round. Keys outside 1 to 10 fall
            // through every branch and draw nothing.
            while (e3.hasNext()) {
                Entry<Integer, String> en2 = e3.next();
                // The circle image is the drawable named after the value plus 3. The plain value
                // is kept in the matching n field so that circle's click handler can send it.
                n=en2.getValue()+"3";
                r=getResources().getIdentifier(n, "drawable", getPackageName());
                if (en2.getKey() == 1){
                    c1.setImageResource(r);        
                    c1.setEnabled(true);
                    n1=en2.getValue();
                }else{
                	if (en2.getKey() == 2){
                        c2.setImageResource(r);        
                        c2.setEnabled(true);
                        n2=en2.getValue();
                	}else{
                		if (en2.getKey() == 3){
                            c3.setImageResource(r);        
                            c3.setEnabled(true);
                            n3=en2.getValue();
                    	}else{
                    		if (en2.getKey() == 4){
                                c4.setImageResource(r);        
                                c4.setEnabled(true);
                                n4=en2.getValue();
                        	}else{
                        		if (en2.getKey() == 5){
                                    c5.setImageResource(r);        
                                    c5.setEnabled(true);
                                    n5=en2.getValue();
                            	}else{
                            		if (en2.getKey() == 6){
                                        c6.setImageResource(r);        
                                        c6.setEnabled(true);
                                        n6=en2.getValue();
                                	}else{
                                		if (en2.getKey() == 7){
                                            c7.setImageResource(r);        
                                            c7.setEnabled(true);
                                            n7=en2.getValue();
                                    	}else{
                                    		if (en2.getKey() == 8){
                                                c8.setImageResource(r);        
                                                c8.setEnabled(true);
                                                n8=en2.getValue();
                                        	}else{
                                        		if (en2.getKey() == 9){
                                                    c9.setImageResource(r);        
                                                    c9.setEnabled(true);
                                                    n9=en2.getValue();
                                            	}else{
                                            		if (en2.getKey() == 10){
                                                        c10.setImageResource(r);        
                                                        c10.setEnabled(true);
                                                        n10=en2.getValue();
                                            		}
                                            	}
                                        	}
                                    	}
                                	}
                            	}
                        	}
                    	}
                	}
            	}
            }
        }else{
        	//añado todos los valores al HashMap
            mapa3 = new HashMap<Integer, String>();
            //guardo en mapa2 el HashMap enviado desde Nivel1
            mapa2=(HashMap<Integer, String>) this.getIntent().getSerializableExtra("map2");
            // mapa2 is only read; the renumbered mapa3 is what later activities receive.
            System.out.println("contenido del hashmap...2");
            //contenido del HashMap
            Iterator<Entry<Integer, String>> e = mapa2.entrySet().iterator();
            while (e.hasNext()) {
                    Entry<Integer, String> en = e.next();
                    System.out.println("Key = " + (String.valueOf(en.getKey())) + ", Value = " + en.getValue());
                    
                    //voy añadiendo las imagenes a los circulos
                    //que esten en blanco
                    n=en.getValue()+"3";
                    System.out.println("valor de n: "+n);
                    r=getResources().getIdentifier(n, "drawable", getPackageName());
                    // Example: if mapa2 iterates as 7=x then 2=y, x is drawn in c1 and stored as
                    // 1=x, then y goes to c2 as 2=y, whatever the original keys were.
                    if(cont==1){
                    	c1.setImageResource(r);        
                        c1.setEnabled(true);
                        n1=en.getValue();
                        mapa3.put(cont, en.getValue());
                    }
                    else{
                    	if (cont == 2){
                            c2.setImageResource(r);        
                            c2.setEnabled(true);
                            n2=en.getValue();
                            mapa3.put(cont, en.getValue());
                    	}else{
                    		if (cont == 3){
                                c3.setImageResource(r);        
                                c3.setEnabled(true);
                                n3=en.getValue();
                                mapa3.put(cont, en.getValue());
                        	}else{
                        		if (cont == 4){
                                    c4.setImageResource(r);        
                                    c4.setEnabled(true);
                                    n4=en.getValue();
                                    mapa3.put(cont, en.getValue());
                            	}else{
                            		if (cont == 5){
                                        c5.setImageResource(r);        
                                        c5.setEnabled(true);
                                        n5=en.getValue();
                                        mapa3.put(cont, en.getValue());
                                	}else{ 
                                		if (cont == 6){
                                            c6.setImageResource(r);        
                                            c6.setEnabled(true);
                                            n6=en.getValue();
                                            mapa3.put(cont, en.getValue());
                                    	}else{
                                    		if (cont == 7){
                                                c7.setImageResource(r);        
                                                c7.setEnabled(true);
                                                n7=en.getValue();
                                                mapa3.put(cont, en.getValue());
                                        	}else{
                                        		if (cont == 8){
                                                    c8.setImageResource(r);        
                                                    c8.setEnabled(true);
                                                    n8=en.getValue();
                                                    mapa3.put(cont, en.getValue());
                                            	}else{
                                            		if (cont == 9){
                                                        c9.setImageResource(r);        
                                                        c9.setEnabled(true);
                                                        n9=en.getValue();
                                                        mapa3.put(cont, en.getValue());
                                                	}else{
                                                		if (cont == 10){
                                                            c10.setImageResource(r);        
                                                            c10.setEnabled(true);
                                                            n10=en.getValue();
                                                            mapa3.put(cont, en.getValue());
                                                		}
                                                	}
                                            	}
                                        	}
                                    	}
                                	}
                            	}
                        	}
                    	}
                    }
                    // cont advances even after circle 10, so any later entries match no branch and
                    // are left out of mapa3.
                    cont++;
             }
       }
       //al hacer clic en el circulo que contiene el personaje xx se pasa a la activity "Pregunta"
       //se pasan los parámetros correspondientes
        c1.setOnClickListener(new View.OnClickListener() {
              
               @Override
               public void onClick(View arg0) {
                    Intent i = new Intent(MainActivity.this, Pregunta.class);
                    i.putExtra("oponente", n1);
                    i.putExtra("vidas", vidas);
                    i.putExtra("map2", mapa3);
                    i.putExtra("preguntas", preguntas);
                    i.putExtra("premios", premios);
                    i.putExtra("tipo", tipo);
                    startActivity(i);
                    MainActivity.this.finish();
               }
        });
        c2.setOnClickListener(new View.OnClickListener() {
              
            @Override
            public void onClick(View arg0) {
                 Intent i = new Intent(MainActivity.this, Pregunta.class);
                 i.putExtra("oponente", n2);
                 i.putExtra("vidas", vidas);
                 i.putExtra("map2", mapa3);
                 i.putExtra("preguntas", preguntas);
                 i.putExtra("premios", premios);
                 i.putExtra("tipo", tipo);
                 startActivity(i);
                 MainActivity.this.finish();
            }
     });
        c3.setOnClickListener(new View.OnClickListener() {
              
            @Override
            public void onClick(View arg0) {
                 Intent i = new Intent(MainActivity.this, Pregunta.class);
                 i.putExtra("oponente", n3);
                 i.putExtra("vidas", vidas);
                 i.putExtra("map2", mapa3);
                 i.putExtra("preguntas", preguntas);
                 i.putExtra("premios", premios);
                 i.putExtra("tipo", tipo);
                 startActivity(i);
                 MainActivity.this.finish();
            }
     });
        c4.setOnClickListener(new View.OnClickListener() {
              
            @Override
            public void onClick(View arg0) {
                 Intent i = new Intent(MainActivity.this, Pregunta.class);
                 i.putExtra("oponente", n4);
                 i.putExtra("vidas", vidas);
                 i.putExtra("map2", mapa3);
                 i.putExtra("preguntas", preguntas);
                 i.putExtra("premios", premios);
                 i.putExtra("tipo", tipo);
                 startActivity(i);
                 MainActivity.this.finish();
            }
     });
        c5.setOnClickListener(new View.OnClickListener() {
              
            @Override
            public void onClick(View arg0) {
                 Intent i = new Intent(MainActivity.this, Pregunta.class);
                 i.putExtra("oponente", n5);
                 i.putExtra("vidas", vidas);
                 i.putExtra("map2", mapa3);
                 i.putExtra("preguntas", preguntas);
                 i.putExtra("premios", premios);
                 i.putExtra("tipo", tipo);
                 startActivity(i);
                 MainActivity.this.finish();
            }
     });
        c6.setOnClickListener(new View.OnClickListener() {
              
            @Override
            public void onClick(View arg0) {
                 Intent i = new Intent(MainActivity.this, Pregunta.class);
                 i.putExtra("oponente", n6);
                 i.putExtra("vidas", vidas);
                 i.putExtra("map2", mapa3);
                 i.putExtra("preguntas", preguntas);
                 i.putExtra("premios", premios);
                 i.putExtra("tipo", tipo);
                 startActivity(i);
                 MainActivity.this.finish();
            }
     });
        c7.setOnClickListener(new View.OnClickListener() {
              
            @Override
            public void onClick(View arg0) {
                 Intent i = new Intent(MainActivity.this, Pregunta.class);
                 i.putExtra("oponente", n7);
                 i.putExtra("vidas", vidas);
                 i.putExtra("map2", mapa3);
                 i.putExtra("preguntas", preguntas);
                 i.putExtra("premios", premios);
                 i.putExtra("tipo", tipo);
                 startActivity(i);
                 MainActivity.this.finish();
            }
     });
        c8.setOnClickListener(new View.OnClickListener() {
              
            @Override
            public void onClick(View arg0) {
                 Intent i = new Intent(MainActivity.this, Pregunta.class);
                 i.putExtra("oponente", n8);
                 i.putExtra("vidas", vidas);
                 i.putExtra("map2", mapa3);
                 i.putExtra("preguntas", preguntas);
                 i.putExtra("premios", premios);
                 i.putExtra("tipo", tipo);
                 startActivity(i);
                 MainActivity.this.finish();
            }
     });
        c9.setOnClickListener(new View.OnClickListener() {
              
            @Override
            public void onClick(View arg0) {
                 Intent i = new Intent(MainActivity.this, Pregunta.class);
                 i.putExtra("oponente", n9);
                 i.putExtra("vidas", vidas);
                 i.putExtra("map2", mapa3);
                 i.putExtra("preguntas", preguntas);
                 i.putExtra("premios", premios);
                 i.putExtra("tipo", tipo);
                 startActivity(i);
                 MainActivity.this.finish();
            }
     });
        c10.setOnClickListener(new View.OnClickListener() {
              
            @Override
            public void onClick(View arg0) {
                 Intent i = new Intent(MainActivity.this, Pregunta.class);
                 i.putExtra("oponente", n10);
                 i.putExtra("vidas", vidas);
                 i.putExtra("map2", mapa3);
                 i.putExtra("preguntas", preguntas);
                 i.putExtra("premios", premios);
                 i.putExtra("tipo", tipo);
                 startActivity(i);
                 MainActivity.this.finish();
            }
     });
            // Reads every row of the Usuarios table in the DBUsuarios database (schema version 1)
            // and prints it to standard output. Columns are read by position, 0 to 4, and printed
            // under the labels id, nombre, vidas, premios and preguntas.
            UsuariosSQLiteHelper usdbh = 
	    		new UsuariosSQLiteHelper(this, "DBUsuarios", null, 1);
	        
	        SQLiteDatabase db = usdbh.getReadableDatabase();
	        Cursor c = db.rawQuery("select * from Usuarios", null);
	        c.moveToFirst();
	        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop
	        // body never runs.
	        while (c.isAfterLast() == false) {
	        	System.out.println("id " + c.getInt(0));
	        	System.out.println("nombre " + c.getString(1));
	            System.out.println("vidas " + c.getInt(2));
	            System.out.println("premios " + c.getInt(3));
	            System.out.println("preguntas " + c.getInt(4));
	            
	            c.moveToNext();
	        }
	       // The cursor is closed before its database; neither is used again in this activity.
	       c.close();
	       db.close();
	        
        
    }
     
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }
    /**
     * Full map received from Nivel1; it is read only on the path without an oponente extra.
     */
    HashMap< Integer, String> mapa2;
    /**
     * Name of the opponent to drop, read from the intent. It is null on the visit started by
     * Nivel1's continuar, which never sets this extra.
     */
    String oponente;
    ImageView conc;
    /**
     * n1 to n10 hold the opponent value drawn in circles 1 to 10 and are sent as oponente when
     * that circle is tapped. A circle that was never drawn leaves its name null.
     */
    String n1; 
    String n2; 
    String n3;
    String n4;
    String n5;
    String n6;
    String n7;
    String n8;
    String n9;
    String n10;
    ImageView c1;
    ImageView c2;
    ImageView c3;
    ImageView c4;
    ImageView c5;
    ImageView c6;
    ImageView c7;
    ImageView c8;
    ImageView c9;
    ImageView c10; 
   
  //codigo para el cuadro de dialogo de salir
    public boolean onKeyDown (int keyCode, KeyEvent event) {        
        // Back is consumed and replaced by the confirmation dialog. Returning true keeps
        // Activity's default handling from closing the screen; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        showDialog(DIALOGO_CONFIRMACION);       
        return true;
        }
        return super.onKeyDown(keyCode, event);
        }
        
        /**
         * Dialog id shared by the showDialog call in onKeyDown and the switch in onCreateDialog.
         */
        private static final int DIALOGO_CONFIRMACION = 1;
        
        @Override
        protected Dialog onCreateDialog(int id) {
        Dialog dialogo;
        
        dialogo = null;
        
        // The Activity calls this only the first time showDialog asks for an id, then keeps the
        // dialog and shows the same one on later back presses. Any other id returns null.
        switch(id) {
        case DIALOGO_CONFIRMACION:
        dialogo = crearDialogoConfirmacion();
        break;
        }
        
        return dialogo;
        }
        
        private Dialog crearDialogoConfirmacion() {
                AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(this);
                        builder.setTitle(getResources().getString(R.string.estas_seguro));
                        builder.setMessage(getResources().getString(R.string.salir));
                        // Accepting finishes both the Nivel1 instance held in its static field and
                        // this activity, then dismisses the dialog.
                        builder.setPositiveButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        Log.i("Dialogos", "Confirmacion Aceptada.");
                        Nivel1.Nivel1.finish();
                        MainActivity.this.finish();
                        dialog.cancel();
                        }
                });
                        // Cancelling only dismisses the dialog and leaves this screen as it was.
                        builder.setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                                        Log.i("Dialogos", "Confirmacion Cancelada.");
                        dialog.cancel();
                                        }
                        });
                        
                        return builder.create();
        }
        //anuncios
        @Override
        public void onPause() {
          // The banner is paused before the activity pauses, resumed after it resumes, and
          // destroyed before the activity is torn down.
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
