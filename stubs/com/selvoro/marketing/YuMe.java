/*
 * Stand-in for the maker's video-ad screen, which is not part of this project. It plays no ad and
 * hands the level in Level.EXTRA_LEVEL on to GameReaction at once.
 */
package com.selvoro.marketing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selvoro.game.reaction.BeerGirlGame.GameReaction;
import com.selvoro.game.reaction.BeerGirlGame.Level;
import com.selvoro.game.reaction.BeerGirlGame.R;

public class YuMe extends Activity 
{
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yume);
        
        Intent intent = new Intent(this, GameReaction.class);
        intent.putExtra(Level.EXTRA_LEVEL, getIntent().getIntExtra(Level.EXTRA_LEVEL, 1));
        startActivity(intent);
        finish();
    }
}
