/*
 * Shows one quiz question on a thirty-second countdown: it picks a random unused row from the
 * caigo table, shows the answer as a partly blanked hint, and checks typed or spoken input against
 * it. Game state arrives in the launching intent's extras (opponent name, lives, question-used
 * flags, prize array, tipo and map2). It is passed on unchanged apart from lives. A correct answer
 * goes to Oponente. Skipping or timing out spends one life and restarts this activity with a fresh
 * question, and with no lives left the game goes to Fin carrying the answer.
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
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.text.Normalizer;
import java.text.Normalizer.Form;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Pregunta extends Activity {

	TextView reloj, pregunta, pista, acum, livesText;
	EditText et;
	Button ok, pasar;
	MyCount counter;
	AlertDialog.Builder alertaCorrecto, alertaFallo, alertaTiempo;
	String resp, resp2, nombre, etres;
	/**
	 * Used-question flags indexed by 1-based row number; seleccionarPregunta sets an entry to 1
	 * when its row is chosen, and the array travels in every outgoing intent so a question is not
	 * drawn twice.
	 */
	int[] preguntas;
	int vidas, numhuec, num, tipo;
	private Cursor res;
	DataBaseHelperSqlFromFile myDbHelper;
	private Cursor cursor;
	SQLiteDatabase db2;
	AdView adView;
	HashMap<Integer, String> mapa2;
	/**
	 * Indices 0 to 9 mark prizes already drawn in Premio, and index 10 holds the running total
	 * shown in acum.
	 */
	int[] premios;
	private MainActivity cerrarMain = new MainActivity();
	private Nivel1 cerrarNivel1 = new Nivel1();
	ImageView characterImage;

	/**
	 * Set in onCreate to the current instance.
	 */
	public static Activity Pregunta;

	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1;

	/**
	 * 1-based row counter for the cursor scan in onCreate; it starts at 1 as a field, so the scan
	 * relies on running only once per instance.
	 */
	int cont = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Pregunta = this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pregunta);
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		Bundle bundle = getIntent().getExtras();
		nombre = bundle.getString("oponente");
		vidas = bundle.getInt("vidas");
		preguntas = bundle.getIntArray("preguntas");
		premios = bundle.getIntArray("premios");
		tipo = bundle.getInt("tipo");
		mapa2 = (HashMap<Integer, String>) getIntent().getSerializableExtra(
				"map2");
		System.out.println("contenido del hashmap en Pregunta...");
		for (Map.Entry<Integer, String> m : mapa2.entrySet()) {
			System.out.println("Key = " + m.getKey() + ", Value = "
					+ m.getValue());
		}

		System.out.println("Vidas en Pregunta....: " + vidas);
		pregunta = (TextView) findViewById(R.id.textViewPreg);
		reloj = (TextView) findViewById(R.id.textViewReloj);
		pista = (TextView) findViewById(R.id.textViewRes);
		livesText = (TextView) findViewById(R.id.textViewVidas);
		characterImage = (ImageView) findViewById(R.id.imageViewPregunta);
		CaigoAplicacion custom = (CaigoAplicacion) getApplication();
		// The character drawable is looked up by name from the application-wide choice;
		// getIdentifier yields 0 when no drawable has that name.
		int resID = getResources().getIdentifier(custom.getPersonaje(),
				"drawable", getPackageName());
		characterImage.setImageResource(resID);
		acum = (TextView) findViewById(R.id.textViewAcum);
		acum.setText(getResources().getString(R.string.gando2) + "\n"
				+ premios[10]);
		livesText.setText(getResources().getString(R.string.comodines) + "\n"
				+ vidas);

		et = (EditText) findViewById(R.id.editTextRes);
		// Thirty-second limit ticking once per second; onTick shows the seconds left and onFinish
		// treats running out like a skip.
		counter = new MyCount(30000, 1000);
		counter.start();

		alertaCorrecto = new AlertDialog.Builder(this);
		alertaCorrecto.setCancelable(false);
		alertaCorrecto.setTitle(getResources().getString(R.string.correcto));
		alertaCorrecto.setMessage(getResources().getString(R.string.letoca));
		alertaCorrecto.setPositiveButton(
				getResources().getString(R.string.continuar),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						// A correct answer carries lives unchanged and all shared state on to
						// Oponente.
						Intent i = new Intent(Pregunta.this, Oponente.class);
						i.putExtra("oponente", nombre);
						i.putExtra("vidas", vidas);
						i.putExtra("map2", mapa2);
						i.putExtra("preguntas", preguntas);
						i.putExtra("premios", premios);
						i.putExtra("tipo", tipo);
						startActivity(i);
						finish();
					}
				});

		// The helper must be built, its database created and then opened, in that order, before
		// getTestData can query it; an IOException aborts the activity with an Error.
		try {
			myDbHelper = new DataBaseHelperSqlFromFile(this);
			myDbHelper.createDataBase(this);
			myDbHelper.openDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}

		res = myDbHelper.getTestData("select * from caigo", null);

		// Picks a 1-based row number in 1..getCount(); with 50 rows, a random value of 0.999 gives
		// 50. The preguntas array needs more entries than there are rows for the lookup in
		// seleccionarPregunta to stay in bounds.
		num = (int) (Math.random() * res.getCount() + 1);
		System.out.println("numero total preguntas: " + res.getCount());

		// Redraws until it hits a row whose flag is still 0; the accepted row is marked used as a
		// side effect.
		while (seleccionarPregunta(preguntas, num) == false) {

			num = (int) (Math.random() * res.getCount() + 1);
		}
		System.out.println("numero aleatorio: " + num);
		res.moveToFirst();

		// Walks the whole cursor, taking column 1 as the question text and column 2 as the answer
		// when the counter equals the chosen row.
		while (!res.isAfterLast()) {

			if (cont == num) {
				System.out.println("Selecciono pregunta...:" + res.getString(1));
				pregunta.setText(res.getString(1));
				resp = res.getString(2);
				System.out.println("Respuesta: " + res.getString(2));
			}
			res.moveToNext();
			cont++;
		}
		// Closed after the scan because only resp and the displayed question are needed from here
		// on.
		res.close();
		myDbHelper.close();

		// Builds the hint by writing each answer character followed by a space, or '_ ' in its
		// place; b records whether any blank was made and max counts blanks starting from 1.
		String p = "";
		boolean b = false;
		int max = 1;

		System.out.println("Tamaño de la respuestaaaaa: " + resp.length());

		for (int x = 0; x < resp.length(); x++) {

			// A one-character answer is fully blanked. If no blank was made before the last
			// character, that character is blanked, so the hint hides at least one letter.
			if (resp.length() == 1 || (x == resp.length() - 1 && !b)) {
				p = p + "_ ";
				continue;
			}

			int hueco = (int) (Math.random() * 500 + 1);
			int ascii = resp.charAt(x);

			// Roughly half the characters become candidates, spaces are never blanked this way,
			// and for answers of three or more characters blanking stops once max reaches the
			// length minus two. With 'casa' (length 4), max stops at 2, which allows one random
			// blank plus the forced last one if none occurred.
			if (hueco % 2 == 0 && max != resp.length() - 2 && ascii != 32) {
				p = p + "_ ";
				max++;
				System.out.println("huecoooo");
				b = true;
			} else {

				// At the first character p is still empty, so assigning instead of appending gives
				// the same text.
				if (x == 0) {
					p = resp.charAt(x) + " ";
					continue;
				}

				p = p + (resp.charAt(x)) + " ";
			}
		}
		pista.setText(p);

		ok = (Button) findViewById(R.id.buttonOK);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Both sides lose their accents and are compared ignoring case, so 'cancion' typed
				// for 'Canción' matches.
				etres = removeDiacriticalMarks(et.getText().toString());

				if (etres.equalsIgnoreCase(removeDiacriticalMarks(resp))) {

					System.out.println("CORRECTO!!");
					// The timer is stopped before the dialog so onFinish cannot also fire.
					counter.cancel();
					try {
						alertaCorrecto.show();
					} catch (Exception e) {
						System.out.println("Excepcion en ok...");
					}

				} else {
					System.out.println("INCORRECTO!! Intentelo de nuevo");
					// A wrong guess only turns the hint red; the timer keeps running and the
					// player may try again.
					pista.setTextColor(Color.parseColor("#FF0000"));
				}

			}
		});

		pasar = (Button) findViewById(R.id.buttonPasar);
		pasar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Skipping stops the timer and spends a life if one is left; with none left it
				// ends the game at Fin with the answer.
				counter.cancel();
				if (vidas > 0) {
					vidas = vidas - 1;
					try {
						alertaFallo.show();
					} catch (Exception e) {
						System.out.println("Excepcion en pasar...");
					}
				} else {
					Intent fin = new Intent(Pregunta.this, Fin.class);
					fin.putExtra("respuesta", resp);
					fin.putExtra("tipo", tipo);
					startActivity(fin);
					finish();
				}

			}
		});

		
		// The failure and timeout dialogs are built here, after resp is known. Their message bakes
		// in vidas - 1 as it stands now, which matches the count after a skip or timeout
		// decrements vidas.
		alertaFallo = new AlertDialog.Builder(this);
		alertaFallo.setCancelable(false);
		alertaFallo.setTitle(getResources().getString(R.string.fallo));
		alertaFallo.setMessage(getResources().getString(
				R.string.respuesta_correcta)
				+ "\n"
				+ "\n"
				+ resp
				+ "\n" + "\n" + getResources().getString(R.string.tequedan)
				+ " " + (vidas - 1) + " "
				+ getResources().getString(R.string.comodines));
		alertaFallo.setPositiveButton(
				getResources().getString(R.string.continuar),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						
						// Restarts this activity with the reduced lives and updated question
						// flags, so a new question is drawn.
						Intent i = new Intent(Pregunta.this, Pregunta.class);
						i.putExtra("oponente", nombre);
						i.putExtra("map2", mapa2);
						i.putExtra("vidas", vidas);
						i.putExtra("preguntas", preguntas);
						i.putExtra("premios", premios);
						i.putExtra("tipo", tipo);
						startActivity(i);
						finish();

					}
				});
		
		// Same message and restart path as alertaFallo, but titled for running out of time.
		alertaTiempo = new AlertDialog.Builder(this);
		alertaTiempo.setCancelable(false);
		alertaTiempo.setTitle(getResources().getString(R.string.tiempo));
		alertaTiempo.setMessage(getResources().getString(
				R.string.respuesta_correcta)
				+ "\n"
				+ "\n"
				+ resp
				+ "\n" + "\n" + getResources().getString(R.string.tequedan)
				+ " " + (vidas - 1) + " "
				+ getResources().getString(R.string.comodines));
		alertaTiempo.setPositiveButton(
				getResources().getString(R.string.continuar),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						
						Intent i = new Intent(Pregunta.this, Pregunta.class);
						i.putExtra("oponente", nombre);
						i.putExtra("map2", mapa2);
						i.putExtra("vidas", vidas);
						i.putExtra("preguntas", preguntas);
						i.putExtra("premios", premios);
						i.putExtra("tipo", tipo);
						startActivity(i);
						finish();

					}
				});
		
	}

	@SuppressLint("NewApi")	
	public static String removeDiacriticalMarks(String string) {
	    // NFD splits accented letters into a base letter plus combining marks, and the regex then
	    // drops those marks; for example 'ñ' becomes 'n'.
	    return Normalizer.normalize(string, Form.NFD)
	        .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
	}
	
	/**
	 * Returns true and marks the entry used when preguntas[numero] is 0; otherwise returns false
	 * and changes nothing.
	 */
	public boolean seleccionarPregunta(int[] preguntas, int numero) {

		boolean aleatorio = true;

		if (preguntas[numero] == 0) {
			preguntas[numero] = 1;
		} else {
			aleatorio = false;
		}

		return aleatorio;
	}

	/**
	 * Back is intercepted to ask for confirmation instead of leaving directly; other keys get the
	 * default handling.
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

		constructor.setPositiveButton(
				getResources().getString(R.string.aceptar),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Log.i("Dialogos", "Confirmacion Aceptada.");
						// Confirming closes the activities held in MainActivity.Main and
						// Nivel1.Nivel1 as well as this one.
						MainActivity.Main.finish();
						Nivel1.Nivel1.finish();
						finish();
						dialog.cancel();
					}
				});

		constructor.setNegativeButton(
				getResources().getString(R.string.cancelar),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Log.i("Dialogos", "Confirmacion Cancelada.");
						dialog.cancel();
					}
				});

		return constructor.create();
	}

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
		// Cancelling the countdown keeps onFinish from showing a dialog or starting Fin after the
		// activity is gone.
		counter.cancel();
		adView.destroy();
		super.onDestroy();
	}

	public class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// A timeout follows the same rule as the skip button: one life is spent and
			// alertaTiempo is shown, or Fin starts when no lives remain.
			counter.cancel();
			if (vidas > 0) {
				vidas = vidas - 1;
				try {
					alertaTiempo.show();
				} catch (Exception e) {
					System.out.println("Excepcion en onFinish de MyCount");
				}
			} else {
				Intent fin = new Intent(Pregunta.this, Fin.class);
				fin.putExtra("respuesta", resp);
				fin.putExtra("tipo", tipo);
				startActivity(fin);
				finish();
			}

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division shows whole seconds left; 12500 ms displays 12.
			reloj.setText("" + millisUntilFinished / 1000);
		}
	}
	
	/**
	 * Takes a View so it can serve as a click handler; it launches the platform speech recognizer
	 * with a free-form language model and a Spanish prompt.
	 */
	public void irReconocimiento( View v ){
		
		Intent reconocimiento=new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		reconocimiento.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		reconocimiento.putExtra(RecognizerIntent.EXTRA_PROMPT, "Diga la palabra");
		startActivityForResult(reconocimiento, VOICE_RECOGNITION_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only a successful result of this request is used; its first candidate fills the answer
		// field, and the player still has to press OK to check it.
		if(requestCode==VOICE_RECOGNITION_REQUEST_CODE && resultCode==RESULT_OK){
			ArrayList<String> resultados = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			System.out.println("yeaaaa: " + resultados.get(0));
			et.setText(resultados.get(0));
		}
	}
}
