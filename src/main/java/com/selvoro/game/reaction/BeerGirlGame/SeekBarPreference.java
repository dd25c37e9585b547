/*
 * A settings dialog shows a seek bar that sets the device's music stream volume live while it
 * moves. On confirm, the bar's position is saved as a string through this preference; on cancel,
 * the volume goes back to the level read when the dialog opened. The dialog view must be built
 * before the other methods run, since it sets the audio manager, seek bar and saved level they
 * use.
 */
package com.selvoro.game.reaction.BeerGirlGame;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
	//class variables
	private Context context;
	private SeekBar seekBar;
	private AudioManager audioManager;
	private SharedPreferences preferences;
	/**
	 * Volume captured when the dialog opens, restored on cancel.
	 */
	private Integer volumeLevel;
	
	//constructor
	public SeekBarPreference( Context context, AttributeSet attributeSet) {
		super( context, attributeSet);
		this.context = context;
	}
	
	//methods
	@Override
	protected View onCreateDialogView() {
		//get layout linearlayout
		LinearLayout linearLayout = new LinearLayout( context);
		linearLayout.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		linearLayout.setPadding( 20, 20, 20, 20);
		
		//initialize audioManager
		audioManager = (AudioManager) context.getSystemService( Context.AUDIO_SERVICE);
		
		//get preferences
		preferences = context.getSharedPreferences( context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
		
		//get preference volume level
		volumeLevel = Integer.valueOf( preferences.getString( Level.PREFERENCES_VOLUME, "-1"));
		
		//set volume level, if not set
		if ( volumeLevel == -1) {
			// The "-1" default marks that no level is stored, so the current stream volume is used
			// instead.
			volumeLevel = audioManager.getStreamVolume( AudioManager.STREAM_MUSIC);
		}
		
		//get seekbar
		seekBar = new SeekBar( context);
		seekBar.setOnSeekBarChangeListener( this);
		// Progress maps one-to-one to volume steps; a stream maximum of 15 allows progress 0 to
		// 15.
		seekBar.setMax( audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC));
		seekBar.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		seekBar.setProgress( volumeLevel);
		linearLayout.addView( seekBar);

		return linearLayout;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if( positiveResult){
			 // Progress 7 is stored as "7", the text form parsed back with Integer.valueOf.
			 persistString( seekBar.getProgress()+"");
		} else {
			// Undoes the live changes made while dragging.
			audioManager.setStreamVolume( AudioManager.STREAM_MUSIC, volumeLevel, AudioManager.FLAG_PLAY_SOUND);
		}
	}
	
	//seekBar methods
	@Override
	public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser) {
		//change device volume with seek bar
		audioManager.setStreamVolume( AudioManager.STREAM_MUSIC, seekBar.getProgress(), AudioManager.FLAG_PLAY_SOUND);
	}

	/**
	 * Touch start and stop need nothing, because the volume is applied on every progress change.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
