package com.dradario.caigoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Pantalla de partida perdida: muestra la respuesta correcta; su botón empieza una partida nueva.
 */
public class Fin extends Activity {

	int tipo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fin);
		tipo = getIntent().getIntExtra("tipo", 0);
		TextView t = (TextView) findViewById(R.id.textViewFin);
		t.setText(mensaje());
	}

	String mensaje() {
		return getResources().getString(R.string.has_perdido) + "\n\n"
				+ getResources().getString(R.string.respuesta_correcta) + "\n"
				+ getIntent().getStringExtra("respuesta");
	}

	//vuelta a la elección de personajes con el mismo tipo de juego
	public void nuevaPartida(View v) {
		Intent i = new Intent(this, Personajes.class);
		i.putExtra("tipo", tipo);
		startActivity(i);
		finish();
	}
}
