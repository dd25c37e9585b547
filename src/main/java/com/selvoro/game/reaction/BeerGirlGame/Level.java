/*
 * Shows the twenty-level selection screen, stores each level's unlocked flag in shared preferences
 * and starts the game screens. onCreate binds the level and navigation views, looks up three
 * drawables per level by name, applies the saved or a default music volume, and wires the click
 * handlers; it can also start the info screen once and the FirstAd activity. Each onStart repaints
 * all levels from the stored flags, then unlocks the level named by the intent's level extra,
 * which defaults to 1. That unlock is animated by a Timer whose ticks are posted to the UI thread,
 * and onStop cancels that timer.
 */
package com.selvoro.game.reaction.BeerGirlGame;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.selvoro.marketing.FirstAd;
import com.selvoro.marketing.YuMe;

import java.util.Timer;
import java.util.TimerTask;

public class Level extends Activity 
{	
	/**
	 * The level number fills the placeholder, so level 3 uses the key GameReaction_Level3Released.
	 */
	private static final String PREFERENCES_LEVEL_RELEASED = "GameReaction_Level%1dReleased";
	private static final String PREFERENCES_SHOW_INFO = "GameReaction_ShowInfo"; 
	/**
	 * Stored as a string and parsed with Integer.valueOf; a missing value reads as -1, meaning no
	 * volume has been chosen.
	 */
	public static final String PREFERENCES_VOLUME = "GameReaction_Volume";
	private SharedPreferences preferences;
	
	public static final int LEVEL_MAX = 20;
	public static final String EXTRA_LEVEL = "Level";
	
	/**
	 * Index i of each of these arrays belongs to level i+1.
	 */
	private ImageView[] imageViewLevel = new ImageView [LEVEL_MAX];
	private int[] imagePoolLevelLocked = new int[LEVEL_MAX];	
	private int[] imagePoolLevelClear = new int[LEVEL_MAX];
	private int[] imagePoolLevelActive = new int[LEVEL_MAX];
	private ImageView[] imageViewNav = new ImageView [3];
	
	private Animation[] animation = new Animation [2];
	/**
	 * A one-slot array so the anonymous TimerTask in unlockLevel can reach and cancel its own
	 * timer, and onStop can cancel it too.
	 */
	private Timer[] timer = new Timer [1];
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_reaction_level);
        
        for (int i = 0; i < LEVEL_MAX; i++)
        {
        	// The layout must define ids ImageViewLevelLevel1 to ImageViewLevelLevel20, because
        	// the listener loop below uses every entry.
        	imageViewLevel[i] = (ImageView)findViewById(this.getResources().getIdentifier("ImageViewLevelLevel" + (i+1), "id", this.getPackageName()));
        }
        
        imageViewNav[0] = (ImageView)findViewById(R.id.ImageViewLevelMore);
        imageViewNav[1] = (ImageView)findViewById(R.id.ImageViewLevelInfo);
        imageViewNav[2] = (ImageView)findViewById(R.id.ImageViewLevelPreferences);
        
        for (int i = 0; i < LEVEL_MAX; i++)
        {
       	 imagePoolLevelLocked[i] = this.getResources().getIdentifier("game_reaction_level_level" + (i+1) + "_locked", "drawable", this.getPackageName());
       	 imagePoolLevelClear[i] = this.getResources().getIdentifier("game_reaction_level_level" + (i+1) + "_clear", "drawable", this.getPackageName());
       	 imagePoolLevelActive[i] = this.getResources().getIdentifier("game_reaction_level_level" + (i+1) + "_active", "drawable", this.getPackageName());
        }
        
        // This name matches the default shared preferences file, so values written by the settings
        // screen are read here.
        preferences = this.getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        
        // Index 0 fades out and index 1 fades in; unlockLevel plays them in that order.
        animation[0] = AnimationUtils.loadAnimation(this, R.anim.game_reaction_fade_out);
        animation[1] = AnimationUtils.loadAnimation(this, R.anim.game_reaction_fade_in);
        
        
        // Without a stored volume, raise the music volume to at least 80 % of the maximum
        AudioManager audioManager = (AudioManager)this.getSystemService(AUDIO_SERVICE);
		int volumePreference = Integer.valueOf(preferences.getString(PREFERENCES_VOLUME, "-1"));
		int volumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);		
		
		if (volumePreference == -1)
		{
			int volumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Integer arithmetic: a maximum of 15 gives 15 * 80 / 100 = 12.
			int volumeStandard = volumeMax * 80 / 100;
			
			if (volumeCurrent < volumeStandard)
			{
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeStandard, AudioManager.FLAG_PLAY_SOUND);
			}
        }
		else if (volumePreference != volumeCurrent)
		{			
			// A stored volume is applied whenever it differs from the current one, whether higher
			// or lower.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumePreference, AudioManager.FLAG_PLAY_SOUND);
		}
        
        
        for (int i = 0; i < LEVEL_MAX; i++)
        {
        	// A final copy, so each listener keeps its own level number.
        	final int LEVEL = i+1;
        	
    		imageViewLevel[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					// Taps on locked levels do nothing.
					if (preferences.getBoolean(String.format(PREFERENCES_LEVEL_RELEASED, LEVEL), false))
					{
						Intent intent;
						
						switch (LEVEL)
						{
							// Level 1 starts GameReaction; every other released level starts the
							// activity imported from the marketing package.
							default:
								intent = new Intent(v.getContext(), YuMe.class);
								break;

							case 1:
								intent = new Intent(v.getContext(), GameReaction.class);
								break;
						}
						
						// The started activity gets the level number through this extra.
						intent.putExtra(EXTRA_LEVEL, LEVEL);
						startActivity(intent);
					}
				}           		 
           	 });
        }
        
        for (ImageView iView : imageViewNav)
        {
        	iView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) 
				{
					switch (v.getId())
					{
						case R.id.ImageViewLevelMore:
							startActivity(new Intent(android.content.Intent.ACTION_VIEW, 
				        			Uri.parse(Options.LINK_MARKET)));
							break;
						case R.id.ImageViewLevelInfo:
							startActivity(new Intent(v.getContext(), Info.class));
							break;
						case R.id.ImageViewLevelPreferences:
							startActivity(new Intent(v.getContext(), Preferences.class));
							break;
					}
				}
			});
        }
        
        
		// On first launch the flag is cleared before the info screen starts, so it is shown only
		// once.
		if (preferences.getBoolean(PREFERENCES_SHOW_INFO, true))
        {	
        	SharedPreferences.Editor editor = preferences.edit();	
			editor.putBoolean(PREFERENCES_SHOW_INFO, false);
			editor.commit();			
			startActivity(new Intent(this, Info.class));
        }
        
        Intent intentLevel = this.getIntent();
        
        // When this activity's intent has no level extra, the FirstAd activity is started.
        if (intentLevel.getIntExtra(Level.EXTRA_LEVEL, -1) == -1)
        {
		    startActivity(new Intent(this, FirstAd.class));
        }
    }
    
    @Override
    protected void onStart()
    {
    	super.onStart();    
    	
    	this.showLevels();	    	
    	
    	// Without the extra, level 1 is unlocked, so a new player always has a playable level.
    	int lastRaisedLevel = getIntent().getIntExtra(EXTRA_LEVEL, 1);
    	this.unlockLevel(lastRaisedLevel);
    }
    
    
    @Override
    protected void onStop()
    {
    	super.onStop();
    	
    	// Stops a pending unlock animation from touching views while the screen is hidden.
    	for (Timer t : timer)
    	{
    		if (t != null)
        		t.cancel();
    	}
    }
    
    
    /**
     * A level is locked if its flag is unset, clear if the next level is also released, and active
     * otherwise. With levels 1 to 3 released, 1 and 2 show clear, 3 shows active and 4 to 20 show
     * locked. Level 20 checks the key for level 21.
     */
    private void showLevels()
    {
    	for (int i = 0; i < LEVEL_MAX; i++)
		{
    		int level = i+1;
			
			if (!preferences.getBoolean(String.format(PREFERENCES_LEVEL_RELEASED, level), false))
			{
				imageViewLevel[i].setImageResource(imagePoolLevelLocked[i]);
			}
			else if (preferences.getBoolean(String.format(PREFERENCES_LEVEL_RELEASED, level+1), false))
			{
				imageViewLevel[i].setImageResource(imagePoolLevelClear[i]);
			}
			else
			{
				imageViewLevel[i].setImageResource(imagePoolLevelActive[i]);
			}
		}
    }
    
    
    /**
     * Does nothing if the level is already released; otherwise it commits the flag and runs the
     * animation. showLevels runs first, so the new level still shows its locked image until tick
     * two swaps it. level must be between 1 and 20, or the array indexes fail.
     */
    private void unlockLevel(final int level)
    {
    	if (!preferences.getBoolean(String.format(PREFERENCES_LEVEL_RELEASED, level), false))
    	{
    		SharedPreferences.Editor editor = preferences.edit();
    		editor.putBoolean(String.format(PREFERENCES_LEVEL_RELEASED, level), true);
    		editor.commit();
    		
    		// Created on the calling UI thread, so posted Runnables can change views while the
    		// Timer thread itself does not touch them.
    		final Handler handler = new Handler();
    		
    		timer[0] = new Timer();
    		// The first tick fires at 800 ms and the next ones every 200 ms after it: fade out at
    		// 800, swap images and fade in at 1000, cancel at 1200.
    		timer[0].schedule(new TimerTask() {
    		
    		    final int levelPosition = level - 1;	
        		int timerRun = 0;
        		
    			public void run()
    			{
    				handler.post(new Runnable() {
    	
    					public void run()
    					{
    						// Fade out, swap to the unlocked images and fade in, then stop the timer
    						switch (timerRun)
    						{
    							case 0:
    								imageViewLevel[levelPosition].startAnimation(animation[0]);
    								timerRun++;
    								break;
    								
    							case 1:
    								// Level 1 has no previous level to mark as clear.
    								if (levelPosition > 0)
    								{
    									imageViewLevel[levelPosition-1].setImageResource(imagePoolLevelClear[levelPosition-1]);
    								}
    								
    								imageViewLevel[levelPosition].setImageResource(imagePoolLevelActive[levelPosition]);
    								imageViewLevel[levelPosition].startAnimation(animation[1]);
    								timerRun = -1;
    								break;
    								
    							case -1:
    								timer[0].cancel();
    								// Moving to -2 matches no case, so any tick already queued
    								// does nothing.
    								timerRun--;
    								break;
    						}
    					}
    				});
    			}
    		}, 800, 200);
    	}
    }
}
