package com.dradario.caigoo;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Base de datos de preguntas: la primera vez que se abre se llena con el fichero SQL de
 * assets (una sentencia por línea). Tabla caigo: id, pregunta, respuesta.
 */
public class DataBaseHelperSqlFromFile extends SQLiteOpenHelper {

	private static final String FICHERO_SQL = "caigo.sql";
	private final Context contexto;
	private SQLiteDatabase myDataBase;

	public DataBaseHelperSqlFromFile(Context contexto) {
		super(contexto, "caigo.db", null, 1);
		this.contexto = contexto;
	}

	// Crea la base de datos si aún no existe; un fallo al leer el fichero llega como IOException
	public void createDataBase(Context contexto) throws IOException {
		try {
			getWritableDatabase();
		} catch (SQLException e) {
			throw new IOException(e);
		}
	}

	public void openDataBase() {
		myDataBase = getReadableDatabase();
	}

	public Cursor getTestData(String sql, String[] args) {
		return myDataBase.rawQuery(sql, args);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			BufferedReader lector = new BufferedReader(new InputStreamReader(
					contexto.getAssets().open(FICHERO_SQL), "UTF-8"));
			String linea;
			while ((linea = lector.readLine()) != null) {
				if (linea.trim().length() > 0) {
					db.execSQL(linea);
				}
			}
			lector.close();
		} catch (IOException e) {
			throw new SQLException("No se pudo leer " + FICHERO_SQL, e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int versionAnterior, int versionNueva) {
		db.execSQL("DROP TABLE IF EXISTS caigo");
		onCreate(db);
	}
}
