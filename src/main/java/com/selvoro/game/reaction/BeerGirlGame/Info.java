/*
 * Shows the manual layout, and a tap on the manual image closes the screen, returning to the one
 * that opened it.
 */
package com.selvoro.game.reaction.BeerGirlGame;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Manual screen. Tapping the manual closes it.
 */
public class Info extends Activity 
{
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_reaction_info);
        
        findViewById(R.id.ImageViewInfoManual).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
    }
}
