/*
 * Turns a level number into fixed difficulty parameters and finds that level's drawables by name.
 * The constructor picks one row from the table; level 1 and any number without a row get the
 * default values. It then applies bounds, and the getters return the stored values without
 * changing them. From the table, as levels rise objectsTimeCancel falls from 4000 to 1000, while
 * objectsSummary and objectsAtSameTime mostly grow.
 */
package com.selvoro.game.reaction.BeerGirlGame;

import android.content.Context;

/**
 * Image names are built from the stored level, so a level that falls to the default row, such as
 * 0, still looks up images named for level 0.
 */
class LevelPreferences 
{
	public static final String OBJECT_WHITE = "white";
	public static final String OBJECT_BLACK = "black";
	
    private Context context;	

    private int level;
	private int objectsSummary;
	private int objectsAtSameTime;
	private int objectsIntervalShow;
	private int objectsIntervalRandom;
	private int objectsIntervalMax;
	private int objectsTimeCancel;
	private int blackPossibility;
	
	
	/**
	 * The parameters are set once here and cannot change afterwards.
	 */
	protected LevelPreferences(Context context, int level)
	{
		this.context = context;
		this.level = level;
		
		switch (level)
		{
			case 2:			
				objectsSummary = 15;
				objectsAtSameTime = 1;
				objectsIntervalShow = 20;
				objectsIntervalRandom = 3;
				objectsIntervalMax = 25;
				objectsTimeCancel = 3500;
				blackPossibility = 8;				
				break;
				
			case 3:			
				objectsSummary = 20;
				objectsAtSameTime = 2;
				objectsIntervalShow = 20;
				objectsIntervalRandom = 3;
				objectsIntervalMax = 25;				
				objectsTimeCancel = 3000;
				blackPossibility = 8;
				break;
				
			case 4:						
				objectsSummary = 25;				
				objectsAtSameTime = 2;				
				objectsIntervalShow = 20;
				objectsIntervalRandom = 3;
				objectsIntervalMax = 25;
				objectsTimeCancel = 2500;
				blackPossibility = 5;								
				break;
				
			case 5:			
				objectsSummary = 20;
				objectsAtSameTime = 3;
				objectsIntervalShow = 15;
				objectsIntervalRandom = 3;
				objectsIntervalMax = 20;
				objectsTimeCancel = 2500;
				blackPossibility = 5;
				break;
				
			case 6:			
				objectsSummary = 25;
				objectsAtSameTime = 3;
				objectsIntervalShow = 15;
				objectsIntervalRandom = 3;
				objectsIntervalMax = 20;
				objectsTimeCancel = 2500;
				blackPossibility = 10;
				break;
				
			case 7:			
				objectsSummary = 30;
				objectsAtSameTime = 3;
				objectsIntervalShow = 15;
				objectsIntervalRandom = 3;
				objectsIntervalMax = 20;
				objectsTimeCancel = 2500;
				blackPossibility = 10;
				break;
				
			case 8:
				objectsSummary = 40;
				objectsAtSameTime = 3;
				objectsIntervalShow = 10;
				objectsIntervalRandom = 3;
				objectsIntervalMax = 15;
				objectsTimeCancel = 2500;
				blackPossibility = 10;
				break;
				
			case 9:			
				objectsSummary = 30;
				objectsAtSameTime = 4;
				objectsIntervalShow = 10;
				objectsIntervalRandom = 3;
				objectsIntervalMax = 15;
				objectsTimeCancel = 2000;
				blackPossibility = 10;
				break;
				
			case 10:
				objectsSummary = 35;
				objectsAtSameTime = 4;
				objectsIntervalShow = 10;
				objectsIntervalRandom = 3;
				objectsIntervalMax = 15;
				objectsTimeCancel = 2000;
				blackPossibility = 10;
				break;
				
			case 11:
				objectsSummary = 40;
				objectsAtSameTime = 4;
				objectsIntervalShow = 10;
				objectsIntervalRandom = 3;
				objectsIntervalMax = 15;
				objectsTimeCancel = 2000;
				blackPossibility = 10;
				break;
			
			case 12:
				objectsSummary = 50;
				objectsAtSameTime = 4;
				objectsIntervalShow = 10;
				objectsIntervalRandom = 3;
				objectsIntervalMax = 15;
				objectsTimeCancel = 2000;
				blackPossibility = 10;
				break;
				
			case 13:
				objectsSummary = 40;
				objectsAtSameTime = 5;
				objectsIntervalShow = 8;
				objectsIntervalRandom = 3;
				objectsIntervalMax = 10;
				objectsTimeCancel = 1500;
				blackPossibility = 10;
				break;
				
			case 14:
				objectsSummary = 45;
				objectsAtSameTime = 5;
				objectsIntervalShow = 8;
				objectsIntervalRandom = 3;
				objectsIntervalMax = 10;
				objectsTimeCancel = 1500;
				blackPossibility = 10;
				break;				
				
			case 15:
				objectsSummary = 50;
				objectsAtSameTime = 5;
				objectsIntervalShow = 8;
				objectsIntervalRandom = 3;
				objectsIntervalMax = 10;
				objectsTimeCancel = 1500;
				blackPossibility = 10;
				break;	
				
			case 16:
				objectsSummary = 60;
				objectsAtSameTime = 5;
				objectsIntervalShow = 8;
				objectsIntervalRandom = 3;
				objectsIntervalMax = 10;
				objectsTimeCancel = 1500;
				blackPossibility = 10;
				break;
				
			case 17:
				objectsSummary = 70;
				objectsAtSameTime = 6;
				objectsIntervalShow = 5;
				objectsIntervalRandom = 2;
				objectsIntervalMax = 5;
				objectsTimeCancel = 1300;
				blackPossibility = 8;
				break;
			
			case 18:
				objectsSummary = 90;
				objectsAtSameTime = 6;
				objectsIntervalShow = 5;
				objectsIntervalRandom = 2;
				objectsIntervalMax = 5;
				objectsTimeCancel = 1300;
				blackPossibility = 8;
				break;	
				
			case 19:
				objectsSummary = 130;
				objectsAtSameTime = 7;
				objectsIntervalShow = 5;
				objectsIntervalRandom = 2;
				objectsIntervalMax = 5;
				objectsTimeCancel = 1200;
				blackPossibility = 5;
				break;		
				
			case 20:
				objectsSummary = 200;
				objectsAtSameTime = 8;
				objectsIntervalShow = 4;
				objectsIntervalRandom = 2;
				objectsIntervalMax = 4;
				objectsTimeCancel = 1000;
				blackPossibility = 5;
				break;
							
			// blackPossibility is 0 only in this row; every listed level from 2 to 20 uses 5, 8 or
			// 10.
			default:
				objectsSummary = 10;
				objectsAtSameTime = 1;
				objectsIntervalShow = 20;
				objectsIntervalRandom = 3;	
				objectsIntervalMax = 25;
				objectsTimeCancel = 4000;
				blackPossibility = 0;
				break;
		}

		// With the current table none of these bounds changes a value, since objectsAtSameTime is
		// at most 8, objectsSummary at least 10 and objectsIntervalRandom at least 2. They keep
		// objectsAtSameTime between objectsSummary and 12, and objectsIntervalRandom at least 1,
		// if rows change.
		if (objectsAtSameTime > 12)
			objectsAtSameTime = 12;
		
		// This check runs after the cap of 12, so the smaller of the two limits wins.
		if (objectsAtSameTime > objectsSummary)
			objectsAtSameTime = objectsSummary;		
		
		if (objectsIntervalRandom < 1)
			objectsIntervalRandom = 1;
	}

	protected int getLevel()
	{
		return level;
	}
	
	/**
	 * Returns level + 1 capped at LEVEL_MAX: level 5 gives 6, and both 19 and 20 give 20.
	 */
	protected int nextLevel()
	{
		int nextLevel = level + 1;
		
		if (nextLevel > Level.LEVEL_MAX)
			nextLevel = Level.LEVEL_MAX;
		
		return nextLevel;				
	}
		
	protected int getObjectsSummary()
	{
		return objectsSummary;
	}	
	
	protected int getObjectsAtSameTime()
	{
		return objectsAtSameTime;
	}
	
	protected int getObjectsIntervalShow()
	{
		return objectsIntervalShow;
	}
	
	protected int getObjectsIntervalRandom()
	{
		return objectsIntervalRandom;
	}
	
	protected int getObjectsIntervalMax()
	{
		return objectsIntervalMax;
	}
	
	protected int getObjectsTimeCancel()
	{
		return objectsTimeCancel;
	}
	
	protected int getBlackPossibility()
	{
		return blackPossibility;
	}
	
	
	/**
	 * getIdentifier returns 0 when no drawable has this name, for example
	 * game_reaction_background_level7 for level 7.
	 */
	protected int getBackgroundImage()
	{
		return context.getResources().getIdentifier("game_reaction_background_level" + level, "drawable", context.getPackageName());
	}

	/**
	 * type is meant to be OBJECT_WHITE or OBJECT_BLACK; level 3 with OBJECT_BLACK looks up
	 * game_reaction_black_level3.
	 */
	protected int getObjectImage(String type)
	{
		return context.getResources().getIdentifier("game_reaction_" + type + "_level" + level, "drawable", context.getPackageName());
	}
}
