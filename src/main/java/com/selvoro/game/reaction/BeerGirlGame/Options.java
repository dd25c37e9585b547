/*
 * Holds shared constants: an ad id string, twelve market detail links, and a publisher search link
 * that Level opens through ACTION_VIEW from its "more" button.
 */
package com.selvoro.game.reaction.BeerGirlGame;

public class Options
{
	public static final String ADMOB_ID = "YOUR_ADMOB_ID"; 
	
	/**
	 * Twelve entries, each a market details URI for one app.
	 */
	public static final String[] AD_FIRST_LINK = {
		"market://details?id=com.example.app01",
		"market://details?id=com.example.app02",
		"market://details?id=com.example.app03", 
		"market://details?id=com.example.app04",
		"market://details?id=com.example.app05", 
		"market://details?id=com.example.app06",
		"market://details?id=com.example.app07",
		"market://details?id=com.example.app08", 
		"market://details?id=com.example.app09",
		"market://details?id=com.example.app10", 
		"market://details?id=com.example.app11",
		"market://details?id=com.example.app12"
	};
	
	/**
	 * The escaped quotes wrap the publisher name in the search query.
	 */
	public static final String LINK_MARKET = "market://search?q=pub:\"" + "Example Publisher" + "\"";
}
