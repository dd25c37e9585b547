/*
 * Shows the settings screen, built from the game_reaction_preferences XML resource.
 */
package com.selvoro.game.reaction.BeerGirlGame;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class Preferences extends PreferenceActivity 
{
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.game_reaction_preferences);
    }
}
