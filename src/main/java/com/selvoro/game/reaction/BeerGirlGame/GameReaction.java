/*
 * Runs one level as a 100 ms tick loop on the main thread's Handler, with the tap listeners and
 * the tick sharing the same state. That state is each field's tag and fieldTime, the objectsShown
 * and objectsVisible counters, and the playing flag. onStart posts the tick, and onStop removes
 * it, so a hidden screen pauses the level where it stood. The tick first counts down, then ages
 * the shown objects, cancels or misses them, and shows new ones within LevelPreferences' limits.
 * endLevel clears playing and removes the pending tick before showing the dialog, so after the end
 * neither taps nor ticks change anything.
 */
package com.selvoro.game.reaction.BeerGirlGame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

/**
 * Game screen of one level. After a countdown, white and black objects appear in 12 fields as
 * LevelPreferences sets them. Tapping every white one before it is cancelled clears the level; a
 * tapped black one or a white one left alone misses it.
 */
public class GameReaction extends Activity 
{
	/**
	 * onCreate looks up views ImageViewGameReactionField1 up to this count by name, so it must
	 * match the layout's field views.
	 */
	private static final int FIELDS = 12;
	// The intervals of LevelPreferences count in ticks of 100 ms.
	private static final int TICK = 100;
	
	private LevelPreferences levelPreferences;
	private Random random = new Random();
	private Handler handler = new Handler();
	
	// The tag of a field is the type of the object it shows, or null when it is empty.
	private ImageView[] imageViewField = new ImageView [FIELDS];
	/**
	 * Milliseconds since the field's object appeared: set to 0 by showObject and raised by TICK
	 * each tick while the field has a tag.
	 */
	private int[] fieldTime = new int [FIELDS];
	private TextView textViewScore;
	private TextView textViewCountdown;
	
	/**
	 * Index 0 pulses each countdown digit and index 1 plays on a tapped black object.
	 */
	private Animation[] animation = new Animation [2];
	private SoundPool soundPool;
	/**
	 * Index 0 plays when the countdown ends, index 1 on a white tap and index 2 on a black tap.
	 */
	private int[] sound = new int [3];
	
	/**
	 * The tick shows 3, 2 and 1. At 0 it starts play on the next tick, and -1 means play is
	 * running.
	 */
	private int countdown = 3;
	/**
	 * objectsShown counts every object shown so far, against getObjectsSummary(). objectsVisible
	 * counts the fields that have a tag and is kept by showObject and clearField.
	 */
	private int objectsShown = 0;
	private int objectsVisible = 0;
	/**
	 * Ticks until the next object may show; starting at 0 lets the first object appear on the
	 * first play tick.
	 */
	private int ticksNext = 0;
	private int score = 0;
	/**
	 * Cleared only by endLevel, after which taps return early and onStart no longer posts the
	 * tick.
	 */
	private boolean playing = true;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_reaction_game_reaction);
        
        // A missing extra plays level 1.
        levelPreferences = new LevelPreferences(this, getIntent().getIntExtra(Level.EXTRA_LEVEL, 1));
        
        ((ImageView)findViewById(R.id.ImageViewGameReactionBackground)).setImageResource(levelPreferences.getBackgroundImage());
        ((TextView)findViewById(R.id.TextViewGameReactionLevel)).setText(getString(R.string.game_reaction_game_reaction_level, levelPreferences.getLevel()));
        textViewScore = (TextView)findViewById(R.id.TextViewGameReactionScore);
        textViewScore.setText(String.valueOf(score));
        textViewCountdown = (TextView)findViewById(R.id.TextViewGameReactionCountdown);
        
        animation[0] = AnimationUtils.loadAnimation(this, R.anim.game_reaction_start);
        animation[1] = AnimationUtils.loadAnimation(this, R.anim.game_reaction_error);
        
        // The music stream, whose volume the Preferences screen sets
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        sound[0] = soundPool.load(this, R.raw.game_reaction_animation_launch, 1);
        sound[1] = soundPool.load(this, R.raw.game_reaction_animation_touch_white, 1);
        sound[2] = soundPool.load(this, R.raw.game_reaction_animation_touch_black, 1);
        
        for (int i = 0; i < FIELDS; i++)
        {
        	// The loop variable changes, so the listener captures this per-iteration copy to know
        	// its own field.
        	final int FIELD = i;
        	
        	imageViewField[i] = (ImageView)findViewById(this.getResources().getIdentifier("ImageViewGameReactionField" + (i+1), "id", this.getPackageName()));
        	imageViewField[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					// Taps on empty fields and after the end do nothing.
					if (!playing || v.getTag() == null)
						return;
					
					if (LevelPreferences.OBJECT_WHITE.equals(v.getTag()))
					{
						score++;
						textViewScore.setText(String.valueOf(score));
						soundPool.play(sound[1], 1, 1, 0, 0, 1);
						// clearField drops the tag, so a second tap on the same field hits the
						// null check and scores nothing.
						clearField(FIELD);
					}
					else
					{
						soundPool.play(sound[2], 1, 1, 0, 0, 1);
						v.startAnimation(animation[1]);
						// The black object stays in its field; endLevel stops play with the missed
						// dialog.
						endLevel(false);
					}
				}
			});
        }
    }
    
    @Override
    protected void onStart()
    {
    	super.onStart();
    	
    	// onStart posts at once, so "3" shows as soon as the screen starts.
    	if (playing)
    		handler.post(tick);
    }
    
    @Override
    protected void onStop()
    {
    	super.onStop();
    	// countdown, fieldTime and the counters are kept, so the next onStart resumes from the
    	// same point.
    	handler.removeCallbacks(tick);
    }
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	soundPool.release();
    }
    
    
    /**
     * Counts down 3, 2, 1 a second each, then runs the level a tick at a time: cancels the objects
     * shown for getObjectsTimeCancel() ms, shows the next one when its interval has passed, and ends
     * the level when every object has been shown and none is left.
     */
    private Runnable tick = new Runnable() {
    	
    	public void run()
    	{
    		// Each call shows the current digit and reposts after 1000 ms; the call after "1" runs
    		// 3000 ms after the first and falls through.
    		if (countdown > 0)
    		{
    			textViewCountdown.setText(String.valueOf(countdown));
    			textViewCountdown.startAnimation(animation[0]);
    			countdown--;
    			handler.postDelayed(this, 1000);
    			return;
    		}
    		
    		// Runs once, and that same call goes on into the first play tick.
    		if (countdown == 0)
    		{
    			textViewCountdown.setVisibility(View.GONE);
    			soundPool.play(sound[0], 1, 1, 0, 0, 1);
    			countdown--;
    		}
    		
    		for (int i = 0; i < FIELDS; i++)
    		{
    			// The && makes only occupied fields age. With getObjectsTimeCancel() of 4000, an
    			// object shown on one tick is cancelled 40 ticks (4 s) later.
    			if (imageViewField[i].getTag() != null && (fieldTime[i] += TICK) >= levelPreferences.getObjectsTimeCancel())
    			{
    				// A white object left alone misses the level. A black one is simply gone.
    				if (LevelPreferences.OBJECT_WHITE.equals(imageViewField[i].getTag()))
    				{
    					endLevel(false);
    					// Returning skips the repost at the end, so the loop stops.
    					return;
    				}
    				
    				clearField(i);
    			}
    		}
    		
    		// ticksNext is lowered before the check, so a value of N set now lets the next object
    		// show N ticks later.
    		if (ticksNext > 0)
    			ticksNext--;
    		
    		// If a limit blocks, ticksNext stays 0 and an object shows on the first tick the
    		// limits allow. showObject waits for a free field, so getObjectsAtSameTime() must be
    		// at most FIELDS.
    		if (ticksNext == 0 && objectsShown < levelPreferences.getObjectsSummary() && objectsVisible < levelPreferences.getObjectsAtSameTime())
    		{
    			showObject();
    			// For example, interval 10, random 5 drawing 3, and max 12 give min(13, 12) = 12
    			// ticks, or 1.2 s. nextInt needs getObjectsIntervalRandom() of at least 1.
    			ticksNext = Math.min(levelPreferences.getObjectsIntervalShow() + random.nextInt(levelPreferences.getObjectsIntervalRandom()), levelPreferences.getObjectsIntervalMax());
    		}
    		
    		// Reached only if no white object was cancelled, since that returns above; black
    		// objects expire without ending the level.
    		if (objectsShown == levelPreferences.getObjectsSummary() && objectsVisible == 0)
    		{
    			endLevel(true);
    			return;
    		}
    		
    		handler.postDelayed(this, TICK);
    	}
    };
    
    
    /**
     * In a random free field. getBlackPossibility() is the chance in per cent that it is black.
     */
    private void showObject()
    {
    	int field;
    	
    	do
    	{
    		// Draws fields at random until it finds one without a tag.
    		field = random.nextInt(FIELDS);
    	}
    	while (imageViewField[field].getTag() != null);
    	
    	// nextInt(100) gives 0 to 99, so a possibility of 5 makes draws 0 to 4 black, 5 in 100.
    	String type = random.nextInt(100) < levelPreferences.getBlackPossibility() ? LevelPreferences.OBJECT_BLACK : LevelPreferences.OBJECT_WHITE;
    	
    	imageViewField[field].setImageResource(levelPreferences.getObjectImage(type));
    	imageViewField[field].setTag(type);
    	fieldTime[field] = 0;
    	objectsShown++;
    	objectsVisible++;
    }
    
    private void clearField(int field)
    {
    	// Callers pass only occupied fields; clearing an empty one would still lower
    	// objectsVisible.
    	imageViewField[field].setImageDrawable(null);
    	imageViewField[field].setTag(null);
    	objectsVisible--;
    }
    
    
    /**
     * Stops the play and shows the cleared or missed dialog. Its button returns to Level, which
     * unlocks the next level after a cleared one.
     */
    private void endLevel(final boolean cleared)
    {
    	// Taps arriving while the dialog opens are ignored from here on.
    	playing = false;
    	handler.removeCallbacks(tick);
    	
    	new AlertDialog.Builder(this)
    		.setTitle(cleared ? R.string.game_reaction_game_reaction_alertdialog_level_cleared_title : R.string.game_reaction_game_reaction_alertdialog_level_missed_title)
    		.setMessage(cleared ? R.string.game_reaction_game_reaction_alertdialog_level_cleared_text : R.string.game_reaction_game_reaction_alertdialog_level_missed_text)
    		.setCancelable(false)
    		.setPositiveButton(R.string.all_ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if (cleared)
					{
						// Clears the Level under this screen, so a new one unlocks the next level
						// with its animation.
						Intent intent = new Intent(GameReaction.this, Level.class);
						// The test shows level 20 leading back to 20.
						intent.putExtra(Level.EXTRA_LEVEL, levelPreferences.nextLevel());
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					
					// A missed level starts nothing and only closes, revealing the Level screen
					// beneath.
					finish();
				}
			})
    		.show();
    }
}
