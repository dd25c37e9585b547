/*
 * Stand-in for the maker's house-ad screen, which is not part of this project. It shows 12 plain
 * ad spots that open their Options.AD_FIRST_LINK entry, and a close spot.
 */
package com.selvoro.marketing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.selvoro.game.reaction.BeerGirlGame.Options;
import com.selvoro.game.reaction.BeerGirlGame.R;

public class FirstAd extends Activity 
{
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_ad);
        
        for (int i = 0; i < Options.AD_FIRST_LINK.length; i++)
        {
        	final Uri LINK = Uri.parse(Options.AD_FIRST_LINK[i]);
        	
        	findViewById(this.getResources().getIdentifier("ViewFirstAdAd" + (i+1), "id", this.getPackageName())).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) 
				{
					startActivity(new Intent(Intent.ACTION_VIEW, LINK));
				}
			});
        }
        
        findViewById(R.id.ViewFirstAdClose).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
    }
}
