package com.dradario.caigoo;

/**
 * Pantalla de partida ganada (los diez premios); como Fin, su botón empieza una partida nueva.
 */
public class Ganado extends Fin {

	@Override
	String mensaje() {
		return getResources().getString(R.string.has_ganado);
	}
}
