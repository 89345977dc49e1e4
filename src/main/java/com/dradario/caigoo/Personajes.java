/*
 * Runs the character-selection screen: the player types a name and taps any of 21 portraits, and
 * each tap toggles that portrait between its normal and highlighted image. Each portrait has a
 * flag, and the handlers keep that flag, the shared counter and selectedMap in step. The continue
 * handler needs a non-empty name and at least one pick, and refuses more than ten. A selection of
 * fewer than ten is topped up with distinct random portraits until there are exactly ten. It then
 * writes a player row into the local SQLite database, stores the name in the application object,
 * and starts Nivel1 with the name, the map and the type this screen received, then finishes
 * itself. A banner ad is loaded on creation and follows the activity's pause, resume and destroy
 * calls.
 */
package com.dradario.caigoo;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Personajes extends Activity {

	EditText nameField;
	/**
	 * Application-wide object shared across screens; its name is read here to prefill the field
	 * and written back before leaving.
	 */
	CaigoAplicacion app;
	AdView adView;
	/**
	 * Maps portrait number (1..21) to the character tag sent onward; while the screen is open it
	 * holds exactly the portraits whose available flag is false, and continuar tops it up to ten
	 * entries before passing it in the intent.
	 */
	HashMap<Integer, String> selectedMap;
	HashMap<Integer, String> secondMap;
	/**
	 * type is copied from the launching intent and forwarded unchanged; selectedCount must always
	 * equal selectedMap.size(), because continuar branches on the count and then reads the map.
	 */
	int type,selectedCount=0;
	String playerName;	

	ImageView portrait1, portrait2, portrait3, portrait4, portrait5, portrait6, portrait7, 
	portrait8, portrait9, portrait10, portrait11, portrait12, portrait13, portrait14, portrait15, 
	portrait16, portrait17, portrait18, portrait19, portrait20, portrait21;

	Button button1, button2, button3, button4, button5, button6, button7, button8, button9, 
	button10, button11, button12, button13, button14, button15, button16, button17,
	button18, button19, button20, button21;
	
	/**
	 * A true flag means portrait N is not selected; all start true, so the screen opens with
	 * nothing picked and an empty map.
	 */
	boolean available1 = true, available2 = true, available3 = true, available4 = true, available5 = true, available6 = true, available7 = true, 
	available8 = true, available9 = true, available10 = true, available11 = true, available12 = true, available13 = true,
	available14 = true, available15 = true, available16 = true, available17 = true, available18 = true,
	available19 = true, available20 = true, available21 = true; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which is why these window calls
		// come before the layout is inflated below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	    // Keeps the soft keyboard closed when the screen opens, so the portrait grid is visible
	    // until the user taps the name field.
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personajes);
        // The cast only succeeds if the manifest declares CaigoAplicacion as the application
        // class.
        app = (CaigoAplicacion) getApplication(); // obtengo la variable global		
        adView = (AdView)findViewById(R.id.adView);
		
		//request a new Admob ad
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

        // The launching intent must carry extras, since getExtras() returns null without them;
        // getInt gives 0 if "tipo" is missing.
        Bundle extras = getIntent().getExtras();
		type = extras.getInt("tipo");
		
		selectedMap = new HashMap<Integer, String>();
		secondMap = new HashMap<Integer, String>();
	    
        nameField = (EditText)findViewById(R.id.editTextPer);
        // Prefills the name from a previous run of the screen; getNombre() must not return null
        // here, as equals is called on its result.
        if(!app.getNombre().equals(""))
        {
        	nameField.setText(app.getNombre());
        }

	    portrait1 = (ImageView)findViewById(R.id.Per1);
	    // Every portrait listener below follows this pattern, with its own number, flag, drawable
	    // pair and tag.
	    portrait1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first tap selects: it shows the highlighted drawable (name ending in 2),
				// clears the flag, counts up and records the tag. A second tap reverses all four
				// steps. Changing one step without the others breaks the count/map invariant.
				if(available1==true)
				{
					portrait1.setImageResource(R.drawable.ronaldo2);
					available1=false;
					selectedCount++;
					// The key must equal the portrait number, because continuar puts the random
					// fill-ins back under the same numbers and tags.
					selectedMap.put(1, "ronaldo");
				}
				else
				{
					portrait1.setImageResource(R.drawable.ronaldo);
					available1=true;
					selectedCount--;
					// Removing a key that is present shrinks the map by one, matching the
					// decrement above; the flag guarantees the key is present when this branch
					// runs.
					selectedMap.remove(1);
				}
			}
	    });

	    portrait2 = (ImageView)findViewById(R.id.Per2);
	    portrait2.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				if(available2==true)
				{
					portrait2.setImageResource(R.drawable.chaplin2);
					available2=false;
					selectedCount++;
					selectedMap.put(2, "chaplin");
				}
				else
				{
					portrait2.setImageResource(R.drawable.chaplin);
					available2=true;
					selectedCount--;
					selectedMap.remove(2);
				}
			}
	    }); 

	    portrait3 = (ImageView)findViewById(R.id.Per3);
	    portrait3.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				if(available3==true)
				{
					portrait3.setImageResource(R.drawable.clint2);
					available3=false;
					selectedCount++;
					selectedMap.put(3, "clint");
				}
				else
				{
					portrait3.setImageResource(R.drawable.clint);
					available3=true;
					selectedCount--;
					selectedMap.remove(3);
				}
			}
	    });
	    
	    portrait4 = (ImageView)findViewById(R.id.Per4);
	    portrait4.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				if(available4==true)
				{
					portrait4.setImageResource(R.drawable.elvis2);
					available4=false;
					selectedCount++;
					selectedMap.put(4, "elvis");
				}
				else
				{
					portrait4.setImageResource(R.drawable.elvis);
					available4=true;
					selectedCount--;
					selectedMap.remove(4);
				}
			}
	    });

	    portrait5 = (ImageView)findViewById(R.id.Per5);
	    portrait5.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				if(available5==true)
				{
					portrait5.setImageResource(R.drawable.gaga2);
					available5=false;
					selectedCount++;
					selectedMap.put(5, "gaga");
				}
				else
				{
					portrait5.setImageResource(R.drawable.gaga);
					available5=true;
					selectedCount--;
					selectedMap.remove(5);
				}
			}
	    });
	    
	    portrait6 = (ImageView)findViewById(R.id.Per6);
	    portrait6.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				if(available6==true)
				{
					portrait6.setImageResource(R.drawable.guetta2);
					available6=false;
					selectedCount++;
					selectedMap.put(6, "guetta");
				}
				else
				{
					portrait6.setImageResource(R.drawable.guetta);
					available6=true;
					selectedCount--;
					selectedMap.remove(6);
				}
			}
	    });

	    portrait7 = (ImageView)findViewById(R.id.Per7);
	    portrait7.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				if(available7==true)
				{
					portrait7.setImageResource(R.drawable.joker2);
					available7=false;
					selectedCount++;
					selectedMap.put(7, "joker");
				}
				else
				{
					portrait7.setImageResource(R.drawable.joker);
					available7=true;
					selectedCount--;
					selectedMap.remove(7);
				}
			}
	    });

	    portrait8 = (ImageView)findViewById(R.id.Per8);
	    portrait8.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				if(available8==true)
				{
					portrait8.setImageResource(R.drawable.jolie2);
					available8=false;
					selectedCount++;
					selectedMap.put(8, "jolie");
				}
				else
				{
					portrait8.setImageResource(R.drawable.jolie);
					available8=true;
					selectedCount--;
					selectedMap.remove(8);
				}
			}
	    });
	    
	    portrait9 = (ImageView)findViewById(R.id.Per9);
	    portrait9.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				if(available9==true)
				{
					portrait9.setImageResource(R.drawable.messi2);
					available9=false;
					selectedCount++;
					selectedMap.put(9, "messi");
				}
				else
				{
					portrait9.setImageResource(R.drawable.messi);
					available9=true;
					selectedCount--;
					selectedMap.remove(9);
				}
			}
	    });

	    portrait10 = (ImageView)findViewById(R.id.Per10);
	    portrait10.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				if(available10==true)
				{
					portrait10.setImageResource(R.drawable.obama2);
					available10=false;
					selectedCount++;
					selectedMap.put(10, "obama");
				}
				else
				{
					portrait10.setImageResource(R.drawable.obama);
					available10=true;
					selectedCount--;
					selectedMap.remove(10);
				}
			}
	    });

	    portrait11 = (ImageView)findViewById(R.id.Per11);
	    portrait11.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				if(available11==true)
				{
					portrait11.setImageResource(R.drawable.pitbull2);
					available11=false;
					selectedCount++;
					selectedMap.put(11, "pitbull");
				}
				else
				{
					portrait11.setImageResource(R.drawable.pitbull);
					available11=true;
					selectedCount--;
					selectedMap.remove(11);
				}
			}
	    });
	    
	    portrait12 = (ImageView)findViewById(R.id.Per12);
	    portrait12.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				if(available12==true)
				{
					portrait12.setImageResource(R.drawable.vendetta2);
					available12=false;
					selectedCount++;
					selectedMap.put(12, "vendetta");
				}
				else
				{
					portrait12.setImageResource(R.drawable.vendetta);
					available12=true;
					selectedCount--;
					selectedMap.remove(12);
				}
			}
	    });

	    portrait13 = (ImageView)findViewById(R.id.Per13);
	    portrait13.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				if(available13==true)
				{
					portrait13.setImageResource(R.drawable.borat2);
					available13=false;
					selectedCount++;
					selectedMap.put(13, "borat");
				}
				else
				{
					portrait13.setImageResource(R.drawable.borat);
					available13=true;
					selectedCount--;
					selectedMap.remove(13);
				}
			}
	    });

	    portrait14 = (ImageView)findViewById(R.id.Per14);
	    portrait14.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				if(available14==true)
				{
					portrait14.setImageResource(R.drawable.gandhi2);
					available14=false;
					selectedCount++;
					selectedMap.put(14, "gandhi");
				}
				else
				{
					portrait14.setImageResource(R.drawable.gandhi);
					available14=true;
					selectedCount--;
					selectedMap.remove(14);
				}
			}
	    });
	    
	    portrait15 = (ImageView)findViewById(R.id.Per15);
	    portrait15.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				if(available15==true)
				{
					portrait15.setImageResource(R.drawable.harry2);
					available15=false;
					selectedCount++;
					selectedMap.put(15, "harry");
				}
				else
				{
					portrait15.setImageResource(R.drawable.harry);
					available15=true;
					selectedCount--;
					selectedMap.remove(15);
				}
			}
	    });

	    portrait16 = (ImageView)findViewById(R.id.Per16);
	    portrait16.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				if(available16==true)
				{
					portrait16.setImageResource(R.drawable.jesus2);
					available16=false;
					selectedCount++;
					selectedMap.put(16, "jesus");
				}
				else
				{
					portrait16.setImageResource(R.drawable.jesus);
					available16=true;
					selectedCount--;
					selectedMap.remove(16);
				}
			}
	    });

	    portrait17 = (ImageView)findViewById(R.id.Per17);
	    portrait17.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				if(available17==true)
				{
					portrait17.setImageResource(R.drawable.lennon2);
					available17=false;
					selectedCount++;
					selectedMap.put(17, "lennon");
				}
				else
				{
					portrait17.setImageResource(R.drawable.lennon);
					available17=true;
					selectedCount--;
					selectedMap.remove(17);
				}
			}
	    });
	    
	    portrait18 = (ImageView)findViewById(R.id.Per18);
	    portrait18.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				if(available18==true)
				{
					portrait18.setImageResource(R.drawable.puyol2);
					available18=false;
					selectedCount++;
					selectedMap.put(18, "puyol");
				}
				else
				{
					portrait18.setImageResource(R.drawable.puyol);
					available18=true;
					selectedCount--;
					selectedMap.remove(18);
				}
			}
	    });

	    portrait19 = (ImageView)findViewById(R.id.Per19);
	    portrait19.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				if(available19==true)
				{
					portrait19.setImageResource(R.drawable.rocky2);
					available19=false;
					selectedCount++;
					selectedMap.put(19, "rocky");
				}
				else
				{
					portrait19.setImageResource(R.drawable.rocky);
					available19=true;
					selectedCount--;
					selectedMap.remove(19);
				}
			}
	    });

	    portrait20 = (ImageView)findViewById(R.id.Per20);
	    portrait20.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				if(available20==true)
				{
					portrait20.setImageResource(R.drawable.steve2);
					available20=false;
					selectedCount++;
					selectedMap.put(20, "steve");
				}
				else
				{
					portrait20.setImageResource(R.drawable.steve);
					available20=true;
					selectedCount--;
					selectedMap.remove(20);
				}
			}
	    });
	    
	    portrait21 = (ImageView)findViewById(R.id.Per21);
	    portrait21.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				if(available21==true)
				{
					portrait21.setImageResource(R.drawable.torrente2);
					available21=false;
					selectedCount++;
					selectedMap.put(21, "torrente");
				}
				else
				{
					portrait21.setImageResource(R.drawable.torrente);
					available21=true;
					selectedCount--;
					selectedMap.remove(21);
				}
			}
	    });
     }

	public void continuar(View v) {
		// The checks nest in this order: name, then at least one pick, then at most ten. Each
		// failure shows a short toast and leaves the screen and the selection unchanged.
		playerName = nameField.getText().toString();

		// Only an empty field is rejected; a name of just spaces has non-zero length and passes.
		if (playerName.length() != 0) {
			
					if(selectedCount > 0)
					{
						// More than ten picks is refused rather than trimmed, so the user must
						// deselect portraits before continuing.
						if(selectedCount > 10)
						{
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.solo10), Toast.LENGTH_SHORT).show();
						}
						else if(selectedCount==10)
						{
							// Guardo el nombre de jugador en una base de datos local
							CrearBaseDeDatos(playerName);
							// On the exact-ten path the map is already complete and is sent as-is.
							app.setNombre(nameField.getText().toString()); // guardo nombre en la variable global
							
							Intent i = new Intent(this, Nivel1.class);
							i.putExtra("nom", playerName);
	    					i.putExtra("map",selectedMap); 
	    					i.putExtra("tipo", type); 
							// finish() removes this screen from the back stack, so Back from
							// Nivel1 does not return to the selection.
							startActivity(i);
							finish();
						}
						else
						{
							// Holds the ten portrait numbers that will make up the final set.
							// Slots 0..selectedCount-1 get the chosen keys in map iteration order,
							// so aux ends equal to selectedCount.
							int[] vector = new int[10];
							int aux = 0;
							
							Iterator it2 = selectedMap.entrySet().iterator();
							while (it2.hasNext()) 
							{
								Map.Entry pairs2 = (Map.Entry)it2.next();
								int jugadorK = (Integer) pairs2.getKey();
								vector[aux] = jugadorK;
								aux++;
							}
							
							// Completo hasta 10 personajes con otros al azar, sin repetir
							for(int h=selectedCount;h<10;h++)
							{
								// Math.random() is in [0,1), so this gives 1..21 with equal
								// chance. For example, 0.5 gives 0.5*21+1 = 11.5, truncated to 11.
								vector[h] = (int)(Math.random() * 21 + 1); 
								for(int j=0;j<h;j++)
								{
									if(vector[h] == vector[j])
									{
										// On a duplicate, h is lowered so the outer loop's h++
										// redraws the same slot. For example, with 7 picks, if
										// slot 8 draws a number already in slot 2, h becomes 7,
										// then 8 again, and slot 8 is redrawn. Later inner
										// comparisons then check the earlier slot, which is
										// already distinct, so nothing else changes. The loop ends
										// because 21 numbers are enough for 10 distinct ones.
										h--;
									}
								}
							}
							
							// Turns the numbers back into entries using the same number-to-tag
							// pairs as the click handlers. Keys already chosen are overwritten
							// with their same tag, so the map ends with exactly ten distinct
							// entries.
							for(int g=0;g<10;g++)
							{
								if(vector[g]==1)
								{
									selectedMap.put(1, "ronaldo");
								}
								else if(vector[g]==2)
								{
									selectedMap.put(2, "chaplin");
								}
								else if(vector[g]==3)
								{
									selectedMap.put(3, "clint");
								}
								else if(vector[g]==4)
								{
									selectedMap.put(4, "elvis");
								}
								else if(vector[g]==5)
								{
									selectedMap.put(5, "gaga");
								}
								else if(vector[g]==6)
								{
									selectedMap.put(6, "guetta");
								}
								else if(vector[g]==7)
								{
									selectedMap.put(7, "joker");
								}
								else if(vector[g]==8)
								{
									selectedMap.put(8, "jolie");
								}	
								else if(vector[g]==9)
								{
									selectedMap.put(9, "messi");
								}
								else if(vector[g]==10)
								{
									selectedMap.put(10, "obama");
								}
								else if(vector[g]==11)
								{
									selectedMap.put(11, "pitbull");
								}
								else if(vector[g]==12)
								{
									selectedMap.put(12, "vendetta");
								}
								else if(vector[g]==13)
								{
									selectedMap.put(13, "borat");
								}
								else if(vector[g]==14)
								{
									selectedMap.put(14, "gandhi");
								}
								else if(vector[g]==15)
								{
									selectedMap.put(15, "harry");
								}
								else if(vector[g]==16)
								{
									selectedMap.put(16, "jesus");
								}
								else if(vector[g]==17)
								{
									selectedMap.put(17, "lennon");
								}
								else if(vector[g]==18)
								{
									selectedMap.put(18, "puyol");
								}
								else if(vector[g]==19)
								{
									selectedMap.put(19, "rocky");
								}
								else if(vector[g]==20)
								{
									selectedMap.put(20, "steve");
								}
								else if(vector[g]==21)
								{
									selectedMap.put(21, "torrente");
								}
							}
							
							// Guardo el nombre de jugador en una base de datos local
							CrearBaseDeDatos(playerName);
							// The name is saved to the application object only after validation
							// passes, so a rejected attempt keeps the previous stored name.
							app.setNombre(nameField.getText().toString()); // guardo nombre en la variable global
							
							Intent i = new Intent(this, Nivel1.class);
							i.putExtra("nom", playerName);
	    					// HashMap is Serializable, so the whole map travels as one extra under
	    					// "map", next to the name and type.
	    					i.putExtra("map",selectedMap); 
	    					i.putExtra("tipo", type); 
							startActivity(i);
							finish();
							
						}
					}
					else
					{
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.almenosuno), Toast.LENGTH_SHORT).show();
					}
		} 
		else {
			// This message covers only the empty-name case; the case of no portraits is handled by
			// the inner branch above.
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.nombre_y_personajes), Toast.LENGTH_SHORT).show();
		}
	}
	
	// CREO LA BASE DE DATOS Y ALMACENO EL NOMBRE DEL USUARIO
	public void CrearBaseDeDatos (String userName)
	{
		// Abro la base de datos 'DBUsuarios' en modo escritura
		UsuariosSQLiteHelper usdbh = 
				new UsuariosSQLiteHelper(this, "DBUsuarios", null, 1);
		
		// Opens (or creates) the "DBUsuarios" file at schema version 1 through the helper. The
		// helper's onCreate is then called directly on the open database, so the table setup runs
		// on every call, not only on first creation.
		SQLiteDatabase db = usdbh.getWritableDatabase(); 
		
		usdbh.onCreate(db);
		
		//Si hemos abierto correctamente la base de datos
		if(db != null)
		{
			// The player starts with id 1, 3 lives, and zero prizes and zero questions.
			int _id = 1;
			int vidas = 3;
			int premios = 0;
			int preguntas = 0;
			// The insert lists no columns, so the five values must match the Usuarios table's
			// column order. Binding them as arguments keeps the typed name from being parsed as
			// SQL.
			db.execSQL("INSERT INTO Usuarios VALUES (?, ?, ?, ?, ?)",
							new Object[] { _id, userName, vidas,
							premios, preguntas }); 
						
			// Closing here releases the connection; each call to this method opens a new helper
			// and database.
			db.close();
			
			System.out.println("Base de datos local creada...");

		}
	}
	
	@Override
	public void onPause() {
		// The ad is paused before the superclass call and resumed after it, so it runs only while
		// the activity is in the foreground.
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
		// Destroys the ad view before the activity is torn down, so the ad's resources are
		// released together with the screen.
		adView.destroy();
		super.onDestroy();
	}


}
