/*
 * Tests the character picker. Tapping a portrait toggles it in selectedMap and swaps its image.
 * continuar checks the name and the number of picks and shows a toast when they fail. A valid
 * choice saves the player to the Usuarios table, sends the name, type and map to Nivel1 and
 * finishes the screen. Fewer than ten picks are padded to ten distinct characters, keeping the
 * keys that were picked.
 */
package com.dradario.caigoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class PersonajesTest {

	static Personajes abrir() {
		return Robolectric.buildActivity(Personajes.class, new Intent().putExtra("tipo", 1)).setup().get();
	}

	static void elegir(Personajes p, int cuantos) {
		for (int k = 1; k <= cuantos; k++) {
			// The Per1..PerN ids are found by name, so this taps characters 1..N in order.
			p.findViewById(p.getResources().getIdentifier("Per" + k, "id", p.getPackageName())).performClick();
		}
	}

	static int imagen(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tocarUnRetratoLoEligeYOtraVezLoQuita() {
		Personajes p = abrir();
		ImageView ronaldo = (ImageView) p.findViewById(R.id.Per1);
		assertEquals(R.drawable.ronaldo, imagen(ronaldo));
		ronaldo.performClick();
		assertEquals(R.drawable.ronaldo2, imagen(ronaldo));
		assertEquals("ronaldo", p.selectedMap.get(1));
		ronaldo.performClick();
		assertEquals(R.drawable.ronaldo, imagen(ronaldo));
		assertTrue(p.selectedMap.isEmpty());
	}

	@Test
	public void continuarSinNombreSinRetratosOConMasDeDiezAvisa() {
		Personajes p = abrir();
		// Three picks and no name: the name-and-characters warning.
		elegir(p, 3);
		p.continuar(null);
		assertEquals(p.getString(R.string.nombre_y_personajes), ShadowToast.getTextOfLatestToast());
		// Tapping the same three again deselects them, so the named player has none picked and
		// gets the at-least-one warning.
		elegir(p, 3);
		p.nameField.setText("Ana");
		p.continuar(null);
		assertEquals(p.getString(R.string.almenosuno), ShadowToast.getTextOfLatestToast());
		// Eleven picks go over the limit of ten.
		elegir(p, 11);
		p.continuar(null);
		assertEquals(p.getString(R.string.solo10), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(p).getNextStartedActivity());
	}

	@Test
	public void conDiezGuardaAlJugadorYAbreNivel1() {
		Personajes p = abrir();
		p.nameField.setText("Ana");
		elegir(p, 10);
		p.continuar(null);
		Intent i = shadowOf(p).getNextStartedActivity();
		assertEquals(Nivel1.class.getName(), i.getComponent().getClassName());
		assertEquals("Ana", i.getStringExtra("nom"));
		assertEquals(1, i.getIntExtra("tipo", 0));
		assertEquals(p.selectedMap, i.getSerializableExtra("map"));
		assertTrue(p.isFinishing());
		// el nombre guardado rellena el campo la próxima vez
		assertEquals("Ana", abrir().nameField.getText().toString());

		// Segunda partida: el jugador se guarda de nuevo sin error, en una sola fila
		p = abrir();
		p.nameField.setText("Luis");
		elegir(p, 10);
		p.continuar(null);
		// Two saves leave one row, holding the latest name and three lives in column 2 (vidas).
		Cursor c = new UsuariosSQLiteHelper(p, "DBUsuarios", null, 1).getReadableDatabase()
				.rawQuery("select * from Usuarios", null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("Luis", c.getString(1));
		assertEquals(3, c.getInt(2));
	}

	@Test
	public void conMenosDeDiezCompletaHastaDiezDistintos() {
		// Every count from 1 to 9 must grow to ten entries with ten distinct names and keep keys
		// 1..elegidos.
		for (int elegidos = 1; elegidos <= 9; elegidos++) {
			Personajes p = abrir();
			p.nameField.setText("Ana");
			elegir(p, elegidos);
			p.continuar(null);
			HashMap<Integer, String> mapa = (HashMap<Integer, String>) shadowOf(p).getNextStartedActivity()
					.getSerializableExtra("map");
			assertEquals(10, mapa.size());
			assertEquals(10, new HashSet<String>(mapa.values()).size());
			for (int k = 1; k <= elegidos; k++) {
				assertTrue(mapa.containsKey(k));
			}
		}
	}
}
