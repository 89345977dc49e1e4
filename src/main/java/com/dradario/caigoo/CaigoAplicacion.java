/*
 * Stores and reads the player's name and character as strings, one preference key each. Each
 * setter saves with commit(). Each getter returns an empty string when its key was never written.
 */
package com.dradario.caigoo;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * Player name and character are kept in the private "caigo" preferences file, so only this app
 * reads them.
 */
public class CaigoAplicacion extends Application {

	public void setNombre(String n){
		SharedPreferences settings = getSharedPreferences("caigo", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("nombre", n);
		editor.commit();
	}
	  public String getNombre(){
		  SharedPreferences settings = getSharedPreferences("caigo", MODE_PRIVATE);
		  String nombre = settings.getString("nombre","");
		  return nombre;
	  }
	  
	  public void setPersonaje(String p){
			SharedPreferences settings = getSharedPreferences("caigo", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("personaje", p);
			editor.commit();
		}
		  /**
		   * Nivel1 stores names such as per3 here, and MainActivity appends cir to this value to
		   * find the player's drawable.
		   */
		  public String getPersonaje(){
			  SharedPreferences settings = getSharedPreferences("caigo", MODE_PRIVATE);
			  String personaje = settings.getString("personaje","");
			  return personaje;
		  }
}
