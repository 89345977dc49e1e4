package com.dradario.caigoo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base de datos local del jugador: una fila por jugador en la tabla Usuarios
 * (id, nombre, vidas, premios, preguntas).
 */
public class UsuariosSQLiteHelper extends SQLiteOpenHelper {

	// Personajes llama a onCreate en cada partida nueva: la tabla se crea solo si falta
	// y una fila con el mismo id sustituye a la anterior
	String sqlCreate = "CREATE TABLE IF NOT EXISTS Usuarios (id INTEGER PRIMARY KEY ON CONFLICT REPLACE, "
			+ "nombre TEXT, vidas INTEGER, premios INTEGER, preguntas INTEGER)";

	public UsuariosSQLiteHelper(Context contexto, String nombre, CursorFactory factory, int version) {
		super(contexto, nombre, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(sqlCreate);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int versionAnterior, int versionNueva) {
		db.execSQL("DROP TABLE IF EXISTS Usuarios");
		onCreate(db);
	}
}
