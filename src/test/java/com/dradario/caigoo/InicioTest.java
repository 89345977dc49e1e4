/*
 * Finds the launcher activity the way the Android launcher does, through the manifest's
 * MAIN/LAUNCHER filter for this package. It builds that activity under Robolectric and checks that
 * it starts Personajes at once with the normal game type. It then opens Personajes with that same
 * Intent and prints every text on its window, so a run shows what the player sees first.
 */
package com.dradario.caigoo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Arranque como el lanzador de Android: abre la actividad MAIN/LAUNCHER del manifiesto y
 * muestra lo que se abre (la orden de arranque del README).
 */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

	@Test
	public void elLanzadorAbrePersonajesConElTipo() throws Exception {
		// setPackage keeps the lookup inside this app, so get(0) is its own launcher entry; with
		// no such entry in the manifest, get(0) throws IndexOutOfBoundsException.
		Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(lanzador, 0).get(0);
		Activity inicio = Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(Activity.class), lanzador).setup().get();
		Intent abierto = shadowOf(inicio).getNextStartedActivity();
		assertEquals(Personajes.class.getName(), abierto.getComponent().getClassName());
		assertEquals(Inicio.TIPO_NORMAL, abierto.getIntExtra("tipo", 0));

		Personajes personajes = Robolectric.buildActivity(Personajes.class, abierto).setup().get();
		System.out.println("Abierta: " + personajes.getClass().getSimpleName());
		imprimirTextos(personajes.getWindow().getDecorView());
	}

	static void imprimirTextos(View v) {
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// An empty field prints its hint in brackets instead, so an input box still shows what
			// it asks for.
			System.out.println("  " + (t.getText().length() > 0 ? t.getText() : "[" + t.getHint() + "]"));
		} else if (v instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				imprimirTextos(((ViewGroup) v).getChildAt(k));
			}
		}
	}
}
