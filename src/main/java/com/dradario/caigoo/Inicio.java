package com.dradario.caigoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Actividad de arranque: abre Personajes con el tipo de juego y se cierra.
 */
public class Inicio extends Activity {

	/** Tipo de juego que viaja de pantalla en pantalla */
	static final int TIPO_NORMAL = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = new Intent(this, Personajes.class);
		i.putExtra("tipo", TIPO_NORMAL);
		startActivity(i);
		finish();
	}
}
