/*
 * Drives each screen of a match under Robolectric, opens it with the Intent the screen before
 * would send, and checks the Intent it starts next. juego builds that shared payload: opponent,
 * lives, a three-entry opponent map, the question and prize usage vectors, and the type. siguiente
 * drains the main looper before it reads the next started activity, so posted and delayed work has
 * run. libres steers which question or prize a screen takes by marking every slot used except the
 * ones given. The last test chains the screens from the launcher to Ganado, and each screen gets
 * the Intent the one before it started.
 */
package com.dradario.caigoo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Cada pantalla de la partida, abierta con el Intent que le manda la pantalla anterior. Las
 * preguntas y premios se eligen dejando libre una sola casilla de sus vectores.
 */
@RunWith(RobolectricTestRunner.class)
public class PartidaTest {

	/**
	 * Opponent tags in key order: mapa(n) maps keys 1..n to the first n tags, so mapa(3) is
	 * {1=ronaldo, 2=chaplin, 3=clint}.
	 */
	static final String[] TAGS = { "ronaldo", "chaplin", "clint", "elvis", "gaga", "guetta", "joker",
			"jolie", "messi", "obama" };

	static HashMap<Integer, String> mapa(int cuantos) {
		HashMap<Integer, String> m = new HashMap<Integer, String>();
		for (int k = 1; k <= cuantos; k++) {
			m.put(k, TAGS[k - 1]);
		}
		return m;
	}

	/** Vector de casillas todas usadas menos las libres */
	static int[] libres(int tam, int... libres) {
		// Example: libres(5, 1, 3) fills {1,1,1,1,1} and clears indices 1 and 3, giving
		// {1,0,1,0,1}; an index at or past tam throws ArrayIndexOutOfBoundsException.
		int[] v = new int[tam];
		Arrays.fill(v, 1);
		for (int k : libres) {
			v[k] = 0;
		}
		return v;
	}

	/**
	 * The map is always mapa(3) here; a caller that needs the full board puts map2 again
	 * afterwards, and the later value replaces this one under the same key.
	 */
	static Intent juego(Class<?> pantalla, String oponente, int vidas, int[] preguntas, int[] premios) {
		return new Intent(RuntimeEnvironment.getApplication(), pantalla).putExtra("oponente", oponente)
				.putExtra("vidas", vidas).putExtra("map2", mapa(3)).putExtra("preguntas", preguntas)
				.putExtra("premios", premios).putExtra("tipo", 1);
	}

	/** Pregunta sobre Francia (fila 1, respuesta París) */
	static Pregunta pregunta(int vidas) {
		// Of the 400 question flags only slot 1 is free, which steers the screen to that question;
		// the 11 prize slots are all zero.
		return abrir(Pregunta.class, juego(Pregunta.class, "chaplin", vidas, libres(400, 1), new int[11]));
	}

	static <T extends Activity> T abrir(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static Intent siguiente(Activity a, Class<?> esperada) {
		// Idling first runs what was posted to the main looper, such as the hand-off after a
		// dialog button or a click, before the started Intent is read.
		shadowOf(getMainLooper()).idle();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(esperada.getName(), i.getComponent().getClassName());
		return i;
	}

	static void pulsar(int boton) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(boton).performClick();
		// Idling after the click lets the button's consequences run before the caller checks them.
		shadowOf(getMainLooper()).idle();
	}

	static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int imagen(Activity a, int id) {
		// Gives the resource id Robolectric recorded for the drawable, so tests can compare it
		// with R.drawable constants.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static Nivel1 nivel1() {
		// Name, a full ten-opponent map and type 1: the extras Personajes sends to Nivel1.
		return abrir(Nivel1.class, new Intent().putExtra("nom", "Ana").putExtra("map", mapa(10)).putExtra("tipo", 1));
	}

	@Test
	public void nivel1SaludaAnimaYAbreElTablero() {
		Nivel1 n = nivel1();
		assertEquals("Hola Ana ¡prepárate para el concurso!", texto(n, R.id.textViewn1));
		n.findViewById(R.id.imagenPresent).performClick();
		// Tapping the portrait starts a set of two animations; tapping the greeting starts an
		// animation of its own.
		assertEquals(2, ((AnimationSet) n.findViewById(R.id.imagenPresent).getAnimation()).getAnimations().size());
		n.findViewById(R.id.textViewn1).performClick();
		assertNotNull(n.findViewById(R.id.textViewn1).getAnimation());

		n.continuar(null);
		Intent i = siguiente(n, MainActivity.class);
		assertEquals(mapa(10), i.getSerializableExtra("map2"));
		// The board starts with three lives, 400 question flags and 11 prize slots, and keeps the
		// map and the type.
		assertEquals(3, i.getIntExtra("vidas", 0));
		assertEquals(400, i.getIntArrayExtra("preguntas").length);
		assertEquals(11, i.getIntArrayExtra("premios").length);
		assertEquals(1, i.getIntExtra("tipo", 0));
		// The chosen character is stored on the application object as per1 to per5.
		assertTrue(((CaigoAplicacion) n.getApplication()).getPersonaje().matches("per[1-5]"));

		n = nivel1();
		atras(n);
		// Back on a fresh Nivel1 returns to Personajes with the type kept.
		assertEquals(1, siguiente(n, Personajes.class).getIntExtra("tipo", 0));
	}

	@Test
	public void elTableroMuestraLosDiezYQuitaAlVencido() {
		((CaigoAplicacion) RuntimeEnvironment.getApplication()).setPersonaje("per4");
		// A null opponent marks the entry straight from Nivel1; the second map2 replaces mapa(3)
		// with all ten.
		Intent desdeNivel1 = juego(MainActivity.class, null, 3, new int[400], new int[11]).putExtra("map2", mapa(10));
		MainActivity m = abrir(MainActivity.class, desdeNivel1);
		assertEquals(R.drawable.per4cir, imagen(m, R.id.concursante));
		for (int k = 1; k <= 10; k++) {
			int id = m.getResources().getIdentifier("circulo" + k, "id", m.getPackageName());
			assertTrue(m.findViewById(id).isEnabled());
			// Circle k shows the drawable named TAGS[k-1] plus "3", looked up by name; circle 3
			// shows clint3, for example.
			assertEquals(m.getResources().getIdentifier(TAGS[k - 1] + "3", "drawable", m.getPackageName()), imagen(m, id));
		}
		RoboMenu menu = new RoboMenu(m);
		assertTrue(m.onCreateOptionsMenu(menu));
		assertNotNull(menu.findItem(R.id.action_settings));

		// vuelta desde Premio tras vencer a chaplin
		m = abrir(MainActivity.class, juego(MainActivity.class, "chaplin", 2, new int[400], new int[11]));
		// Coming back with chaplin (key 2) disables circle 2. Tapping circle 3 challenges clint
		// with the two lives carried over and a map one entry smaller.
		assertFalse(m.findViewById(R.id.circulo2).isEnabled());
		assertEquals(R.drawable.clint3, imagen(m, R.id.circulo3));
		m.findViewById(R.id.circulo3).performClick();
		Intent i = siguiente(m, Pregunta.class);
		assertEquals("clint", i.getStringExtra("oponente"));
		assertEquals(2, i.getIntExtra("vidas", 0));
		assertEquals(mapa(3).size() - 1, ((HashMap<?, ?>) i.getSerializableExtra("map2")).size());
	}

	@Test
	public void respuestaCorrectaSinTildesAbreOponente() {
		((CaigoAplicacion) RuntimeEnvironment.getApplication()).setPersonaje("per2");
		Pregunta p = pregunta(3);
		assertEquals("¿Cuál es la capital de Francia?", texto(p, R.id.textViewPreg));
		// The answer hint hides letters as underscores.
		assertTrue(texto(p, R.id.textViewRes).contains("_"));
		assertTrue(texto(p, R.id.textViewVidas).endsWith("3"));
		assertEquals(R.drawable.per2, imagen(p, R.id.imageViewPregunta));
		p.et.setText("Roma");
		p.ok.performClick();
		// A wrong answer turns the answer text red and keeps the screen open.
		assertEquals(Color.RED, ((TextView) p.findViewById(R.id.textViewRes)).getCurrentTextColor());
		// "PARIS" is accepted for París, so the check ignores case and accents.
		p.et.setText("PARIS");
		p.ok.performClick();
		pulsar(AlertDialog.BUTTON_POSITIVE);
		// The confirm dialog's positive button leads to Oponente, with question slot 1 now marked
		// used.
		Intent i = siguiente(p, Oponente.class);
		assertEquals("chaplin", i.getStringExtra("oponente"));
		assertEquals(1, i.getIntArrayExtra("preguntas")[1]);
	}

	@Test
	public void pasarGastaUnComodinYSinComodinesAcaba() {
		Pregunta p = pregunta(3);
		// With lives left, passing asks for confirmation and then opens a new Pregunta, so 3 lives
		// become 2.
		p.pasar.performClick();
		assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
		pulsar(AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, siguiente(p, Pregunta.class).getIntExtra("vidas", 0));

		p = pregunta(0);
		p.pasar.performClick();
		// With 0 lives, passing goes to Fin with the correct answer and no dialog is confirmed
		// first.
		assertEquals("París", siguiente(p, Fin.class).getStringExtra("respuesta"));
	}

	@Test
	public void alAcabarseElTiempoPasaLoMismo() {
		Pregunta p = pregunta(1);
		// Letting 31 seconds pass runs the timer out; with 1 life this acts like a pass and leaves
		// 0.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
		pulsar(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, siguiente(p, Pregunta.class).getIntExtra("vidas", -1));

		p = pregunta(0);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals("París", siguiente(p, Fin.class).getStringExtra("respuesta"));

		// una pantalla cerrada no sigue contando
		Intent i = juego(Pregunta.class, "chaplin", 0, libres(400, 1), new int[11]);
		// The screen is destroyed before the time is up, so nothing may start once the time has
		// passed.
		p = Robolectric.buildActivity(Pregunta.class, i).setup().pause().stop().destroy().get();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertNull(shadowOf(p).getNextStartedActivity());
	}

	@Test
	public void laVozRellenaLaRespuesta() {
		Pregunta p = pregunta(3);
		p.irReconocimiento(null);
		// irReconocimiento starts speech recognition for a result; the first recognised string,
		// "parís", fills the answer field.
		Intent voz = shadowOf(p).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voz.getAction());
		ArrayList<String> oido = new ArrayList<String>(Arrays.asList("parís", "paris"));
		shadowOf(p).receiveResult(voz, Activity.RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, oido));
		assertEquals("parís", p.et.getText().toString());
	}

	@Test
	public void elOponenteAciertaOFallaYSeSigueSegunEso() {
		boolean acierto = false, fallo = false;
		// The opponent's outcome varies between openings, so the loop tries up to 60 times until
		// both a hit and a miss are seen; the final assert fails if one never happens.
		for (int k = 0; k < 60 && !(acierto && fallo); k++) {
			Oponente o = abrir(Oponente.class, juego(Oponente.class, "chaplin", 3, libres(400, 0), new int[11]));
			assertEquals("¿Cuál es la capital de Francia?", texto(o, R.id.textViewOpPre));
			assertEquals(R.drawable.chaplin, imagen(o, R.id.ImgOponente));
			o.continuar(null);
			if (o.acierto) {
				acierto = true;
				assertEquals("París", texto(o, R.id.textViewOpRes));
				assertEquals(R.drawable.correcto, imagen(o, R.id.imageViewCorFal));
				siguiente(o, Pregunta.class);
			} else {
				fallo = true;
				assertEquals(R.drawable.error, imagen(o, R.id.imageViewCorFal));
				// A miss leads to Premio with question slot 0 marked used; a hit sends the player
				// on to another Pregunta.
				assertEquals(1, siguiente(o, Premio.class).getIntArrayExtra("preguntas")[0]);
			}
		}
		assertTrue(acierto && fallo);
	}

	@Test
	public void elPremioSeSumaYElDecimoDaLaVictoria() {
		// Prize slots 8 and 9 are free, and slot 10 holds a running total of 600.
		int[] premios = libres(11, 8, 9);
		premios[10] = 600;
		Premio p = abrir(Premio.class, juego(Premio.class, "chaplin", 3, new int[400], premios));
		Button boton = (Button) p.findViewById(R.id.botonPremio);
		boton.performClick();
		// The prize revealed is 5000, the amount for index 8 or 9 in reglasDeLosPremios.
		// Continuing returns to the board with the total at 600 + 5000 = 5600.
		assertEquals("5000 €", boton.getText().toString());
		assertEquals(0xFF04B404, ((ColorDrawable) boton.getBackground()).getColor());
		p.findViewById(R.id.btn_continuar).performClick();
		Intent i = siguiente(p, MainActivity.class);
		assertEquals("chaplin", i.getStringExtra("oponente"));
		assertEquals(5600, i.getIntArrayExtra("premios")[10]);

		// The updated vector leaves one slot free. Taking it makes the total 10600, and with all
		// ten slots used the next screen is Ganado, not the board.
		p = abrir(Premio.class, juego(Premio.class, "clint", 3, new int[400], i.getIntArrayExtra("premios")));
		p.findViewById(R.id.botonPremio).performClick();
		p.findViewById(R.id.btn_continuar).performClick();
		assertEquals(10600, p.premios[10]);
		assertEquals(1, siguiente(p, Ganado.class).getIntExtra("tipo", 0));
	}

	@Test
	public void finYGanadoEmpiezanOtraPartida() {
		// Fin shows the answer from its Intent, while Ganado shows only the fixed win text. Both
		// restart at Personajes with the type kept.
		Fin f = abrir(Fin.class, new Intent().putExtra("respuesta", "París").putExtra("tipo", 1));
		assertTrue(texto(f, R.id.textViewFin).endsWith("París"));
		f.nuevaPartida(null);
		assertEquals(1, siguiente(f, Personajes.class).getIntExtra("tipo", 0));
		Ganado g = abrir(Ganado.class, new Intent().putExtra("tipo", 1));
		assertEquals(g.getString(R.string.has_ganado), texto(g, R.id.textViewFin));
		g.nuevaPartida(null);
		assertEquals(1, siguiente(g, Personajes.class).getIntExtra("tipo", 0));
	}

	/** Pulsa y suelta la tecla atrás */
	static void atras(Activity a) {
		// Sends a full press, down then up, as a real tap of the back key would.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void salirCierraLasPantallasDelJuego() {
		Nivel1 n = nivel1();
		n.continuar(null);
		MainActivity m = abrir(MainActivity.class, siguiente(n, MainActivity.class));
		// Each game screen asks before it closes: the negative button keeps it open and the
		// positive one finishes it.
		Activity[] pantallas = { m, pregunta(3),
				abrir(Oponente.class, juego(Oponente.class, "chaplin", 3, new int[400], new int[11])),
				abrir(Premio.class, juego(Premio.class, "chaplin", 3, new int[400], new int[11])) };
		for (Activity a : pantallas) {
			atras(a);
			assertFalse(a.isFinishing());
			pulsar(AlertDialog.BUTTON_NEGATIVE);
			assertFalse(a.isFinishing());
			atras(a);
			pulsar(AlertDialog.BUTTON_POSITIVE);
			assertTrue(a.isFinishing());
		}
		assertTrue(m.isFinishing());
		// Nivel1 is finishing too once the board has been opened from it.
		assertTrue(n.isFinishing());
	}

	@Test
	public void elAnuncioSigueLaVidaDeLaPantalla() {
		// create alone loads the banner. Starting, pausing and destroying the screen then move the
		// banner's tag through its life-cycle states.
		ActivityController<Nivel1> c = Robolectric.buildActivity(Nivel1.class, nivel1().getIntent()).create();
		AdView anuncio = (AdView) c.get().findViewById(R.id.adView);
		assertEquals("cargado", anuncio.getTag());
		c.start().resume();
		assertEquals("activo", anuncio.getTag());
		c.pause();
		assertEquals("pausado", anuncio.getTag());
		c.stop().destroy();
		assertEquals("destruido", anuncio.getTag());
	}

	@Test
	public void reglasDeLosPremios() {
		Premio p = new Premio();
		// Expected amount per prize index: two each of 1, 100, 500, 1000 and 5000, then 0 for
		// index 10.
		int[] cantidades = { 1, 1, 100, 100, 500, 500, 1000, 1000, 5000, 5000, 0 };
		for (int k = 0; k < cantidades.length; k++) {
			assertEquals(cantidades[k], p.comprobarPremio(k));
		}
		// NoTerminar is true while a prize slot below 10 is free, and false when only the total
		// slot is free.
		assertTrue(p.NoTerminar(libres(11, 9)));
		// premios[10] es el total, no un premio por sacar
		assertFalse(p.NoTerminar(libres(11, 10)));
	}

	@Test
	public void reglasDeLaRespuesta() {
		// Tildes, accents and diaeresis are removed; letter case is kept.
		assertEquals("Nandu arbol Pinguino", Pregunta.removeDiacriticalMarks("Ñandú árbol Pingüino"));
		// la pista de una respuesta de dos letras ("Au", fila 34) siempre esconde alguna
		for (int k = 0; k < 20; k++) {
			// Twenty fresh openings must each hide at least one letter of the two-letter answer.
			Pregunta p = abrir(Pregunta.class, juego(Pregunta.class, "chaplin", 3, libres(400, 34), new int[11]));
			assertTrue(texto(p, R.id.textViewRes).contains("_"));
		}
	}

	/** Del lanzador a Ganado, acertando siempre y retando al primer círculo libre */
	@Test
	public void unaPartidaEnteraDesdeElLanzador() throws Exception {
		// Each round opens the screen named by the last started Intent, using that Intent, and
		// plays it until Ganado is requested.
		Activity a = abrir(Inicio.class, new Intent());
		Intent i = shadowOf(a).getNextStartedActivity();
		while (!i.getComponent().getClassName().equals(Ganado.class.getName())) {
			a = abrir(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
			if (a instanceof Personajes) {
				((Personajes) a).nameField.setText("Ana");
				// Picking only Per3 is enough, since Personajes fills the selection up to ten
				// opponents.
				a.findViewById(R.id.Per3).performClick();
				((Personajes) a).continuar(null);
			} else if (a instanceof Nivel1) {
				((Nivel1) a).continuar(null);
			} else if (a instanceof MainActivity) {
				MainActivity m = (MainActivity) a;
				// Challenges the first enabled circle, in order c1 to c10.
				for (View c : new View[] { m.c1, m.c2, m.c3, m.c4, m.c5, m.c6, m.c7, m.c8, m.c9, m.c10 }) {
					if (c.isEnabled()) {
						c.performClick();
						break;
					}
				}
			} else if (a instanceof Pregunta) {
				((Pregunta) a).et.setText(((Pregunta) a).resp);
				((Pregunta) a).ok.performClick();
				// Typing the screen's own resp field always gives a right answer, which is then
				// confirmed.
				pulsar(AlertDialog.BUTTON_POSITIVE);
			} else if (a instanceof Oponente) {
				((Oponente) a).continuar(null);
			} else {
				// By elimination this screen is Premio: reveal the prize, then continue.
				a.findViewById(R.id.botonPremio).performClick();
				a.findViewById(R.id.btn_continuar).performClick();
			}
			shadowOf(getMainLooper()).idle();
			i = shadowOf(a).getNextStartedActivity();
		}
		// All ten prize slots below index 10 end up marked 1, so they sum to 10.
		assertEquals(10, Arrays.stream(((Premio) a).premios, 0, 10).sum());
	}
}
