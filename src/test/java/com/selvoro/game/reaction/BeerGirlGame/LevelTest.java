/*
 * Tests the Level screen and the screens it opens under Robolectric, and holds the static helpers
 * that GameReactionTest imports. Released levels are stored as booleans named
 * GameReaction_Level<n>Released in the default shared preferences, and release writes them there
 * directly. start builds Level from the launcher intent, and started takes the next intent
 * Robolectric recorded. drawn and image compare an ImageView's drawable with a drawable resource
 * looked up by name.
 */
package com.selvoro.game.reaction.BeerGirlGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.selvoro.marketing.FirstAd;
import com.selvoro.marketing.YuMe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LevelTest
{
	static SharedPreferences preferences()
	{
		// The same store the tests show Level reading its released levels and volume from.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static void release(int... levels)
	{
		for (int level : levels)
			preferences().edit().putBoolean("GameReaction_Level" + level + "Released", true).commit();
	}

	/** Starts Level as the launcher does, with the level extra when one is given. */
	static Level start(Integer level)
	{
		Context app = RuntimeEnvironment.getApplication();
		// Gives Level the launcher's intent, as when opened from the home screen; buildActivity
		// still fixes the class to Level.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (level != null)
			intent.putExtra(Level.EXTRA_LEVEL, level);
		return Robolectric.buildActivity(Level.class, intent).setup().get();
	}

	static Intent started(Activity activity)
	{
		// Removes and returns the oldest intent the activity started, or null when there is none.
		return shadowOf(activity).getNextStartedActivity();
	}

	static ImageView button(Level screen, int level)
	{
		// Level buttons are found by name, from ImageViewLevelLevel1 upward.
		return screen.findViewById(screen.getResources().getIdentifier("ImageViewLevelLevel" + level, "id", screen.getPackageName()));
	}

	static int drawn(ImageView view)
	{
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	static int image(int level, String state)
	{
		Context app = RuntimeEnvironment.getApplication();
		// Names such as game_reaction_level_level2_active; a name with no drawable gives 0, which
		// no drawn image matches.
		return app.getResources().getIdentifier("game_reaction_level_level" + level + "_" + state, "drawable", app.getPackageName());
	}

	/** Lets the unlock timer, which runs on real time, fade the button in. */
	static void awaitImage(Level screen, int level, String state) throws InterruptedException
	{
		// Tries for at most 100 × 50 ms, about 5 s of real time, running the main looper's tasks
		// after each sleep.
		for (int i = 0; i < 100 && drawn(button(screen, level)) != image(level, state); i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(image(level, state), drawn(button(screen, level)));
	}

	@Test
	public void firstStartShowsLockedLevelsAndUnlocksLevelOne() throws InterruptedException
	{
		Level screen = start(null);

		// Right after creation every button shows as locked, before the unlock animation runs.
		for (int level = 1; level <= Level.LEVEL_MAX; level++)
			assertEquals(image(level, "locked"), drawn(button(screen, level)));

		// A first start releases level 1 and fades it in as active; level 2 stays locked.
		awaitImage(screen, 1, "active");
		assertEquals(image(2, "locked"), drawn(button(screen, 2)));

		shadowOf(screen).clearNextStartedActivities();
		button(screen, 2).performClick();
		// A locked level starts nothing when tapped.
		assertNull(started(screen));
	}

	@Test
	public void infoOpensOnFirstStartOnlyAndFirstAdWithoutLevelExtra()
	{
		ShadowActivity first = shadowOf(start(null));
		// Intents come out in the order they were started: FirstAd first, then Info.
		assertEquals(FirstAd.class.getName(), first.getNextStartedActivity().getComponent().getClassName());
		assertEquals(Info.class.getName(), first.getNextStartedActivity().getComponent().getClassName());

		ShadowActivity second = shadowOf(start(null));
		assertEquals(FirstAd.class.getName(), second.getNextStartedActivity().getComponent().getClassName());
		// The second start opens FirstAd only, so Info's first-start state persists in
		// preferences.
		assertNull(second.getNextStartedActivity());

		// With a level extra, as after a cleared level, Level starts neither FirstAd nor Info.
		assertNull(started(start(2)));
	}

	@Test
	public void releasedLevelsOpenTheGameDirectlyOrThroughYuMe()
	{
		release(1, 2, 3);
		Level screen = start(null);
		shadowOf(screen).clearNextStartedActivities();

		button(screen, 1).performClick();
		Intent game = started(screen);
		assertEquals(GameReaction.class.getName(), game.getComponent().getClassName());
		assertEquals(1, game.getIntExtra(Level.EXTRA_LEVEL, -1));

		button(screen, 3).performClick();
		Intent ad = started(screen);
		// Level 3 goes through YuMe, which starts the game with the same level and finishes
		// itself.
		assertEquals(YuMe.class.getName(), ad.getComponent().getClassName());
		YuMe yuMe = Robolectric.buildActivity(YuMe.class, ad).setup().get();
		game = started(yuMe);
		assertEquals(GameReaction.class.getName(), game.getComponent().getClassName());
		assertEquals(3, game.getIntExtra(Level.EXTRA_LEVEL, -1));
		assertTrue(yuMe.isFinishing());
	}

	@Test
	public void navButtonsOpenStoreInfoAndPreferences()
	{
		Level screen = start(null);
		shadowOf(screen).clearNextStartedActivities();

		screen.findViewById(R.id.ImageViewLevelMore).performClick();
		Intent more = started(screen);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(Uri.parse(Options.LINK_MARKET), more.getData());

		screen.findViewById(R.id.ImageViewLevelInfo).performClick();
		assertEquals(Info.class.getName(), started(screen).getComponent().getClassName());

		screen.findViewById(R.id.ImageViewLevelPreferences).performClick();
		assertEquals(Preferences.class.getName(), started(screen).getComponent().getClassName());
	}

	static int volume(Activity activity)
	{
		return activity.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	@Test
	public void volumeIsRaisedWithoutStoredOneAndStoredOneApplied()
	{
		Level screen = start(null);
		int max = screen.getSystemService(AudioManager.class).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Without a stored volume, Level sets the music stream to 80 % of its maximum, with
		// integer division: a maximum of 15 gives 12.
		assertEquals(max * 80 / 100, volume(screen));

		// The volume is stored as a string and applied on the next start of Level.
		preferences().edit().putString(Level.PREFERENCES_VOLUME, "4").commit();
		assertEquals(4, volume(start(null)));
	}

	/** Opens the volume dialog and moves its seek bar. */
	static AlertDialog moveVolume(Preferences screen, SeekBarPreference volume, int progress)
	{
		volume.performClick(screen.getPreferenceScreen());
		AlertDialog dialog = (AlertDialog) volume.getDialog();
		((SeekBar) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setProgress(progress);
		return dialog;
	}

	@Test
	public void volumeDialogMovesVolumeKeepsItOnOkAndRestoresOnCancel()
	{
		Level level = start(null);
		shadowOf(level).clearNextStartedActivities();
		level.findViewById(R.id.ImageViewLevelPreferences).performClick();
		Preferences screen = Robolectric.buildActivity(Preferences.class, started(level)).setup().get();
		SeekBarPreference volume = (SeekBarPreference) screen.findPreference(Level.PREFERENCES_VOLUME);

		AlertDialog dialog = moveVolume(screen, volume, 3);
		// Moving the bar changes the stream volume at once, before any button is tapped.
		assertEquals(3, volume(screen));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// OK stores the new value as the string "3".
		assertEquals("3", preferences().getString(Level.PREFERENCES_VOLUME, null));

		dialog = moveVolume(screen, volume, 10);
		assertEquals(10, volume(screen));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancel puts the stream back to the stored 3 and leaves the store unchanged.
		assertEquals(3, volume(screen));
		assertEquals("3", preferences().getString(Level.PREFERENCES_VOLUME, null));

		// A new Level applies the stored value.
		assertEquals(3, volume(start(null)));
	}

	@Test
	public void infoShowsManualAndClosesOnTap()
	{
		Level level = start(null);
		level.findViewById(R.id.ImageViewLevelInfo).performClick();
		Info info = Robolectric.buildActivity(Info.class, started(level)).setup().get();
		ImageView manual = info.findViewById(R.id.ImageViewInfoManual);
		assertEquals(R.drawable.game_reaction_background_info, drawn(manual));

		manual.performClick();
		assertTrue(info.isFinishing());
	}

	@Test
	public void firstAdSpotsOpenTheirLinksAndCloseSpotCloses()
	{
		// Opens FirstAd from the intent that the first start of Level sends.
		FirstAd ad = Robolectric.buildActivity(FirstAd.class, started(start(null))).setup().get();

		ad.findViewById(R.id.ViewFirstAdAd1).performClick();
		// Spot names count from 1, so ViewFirstAdAd1 opens AD_FIRST_LINK[0] and ViewFirstAdAd12
		// opens AD_FIRST_LINK[11].
		assertEquals(Uri.parse(Options.AD_FIRST_LINK[0]), started(ad).getData());
		ad.findViewById(R.id.ViewFirstAdAd12).performClick();
		Intent link = started(ad);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(Uri.parse(Options.AD_FIRST_LINK[11]), link.getData());

		assertFalse(ad.isFinishing());
		ad.findViewById(R.id.ViewFirstAdClose).performClick();
		assertTrue(ad.isFinishing());
	}

	@Test
	public void releasedLevelsAreKeptAndShownAfterRestart()
	{
		start(null);
		// The first start alone writes level 1's released flag.
		assertTrue(preferences().getBoolean("GameReaction_Level1Released", false));

		release(2, 3);
		Level screen = start(null);
		// The highest released level shows as active, the released ones below it as clear, and the
		// rest as locked.
		assertEquals(image(1, "clear"), drawn(button(screen, 1)));
		assertEquals(image(2, "clear"), drawn(button(screen, 2)));
		assertEquals(image(3, "active"), drawn(button(screen, 3)));
		assertEquals(image(4, "locked"), drawn(button(screen, 4)));
	}
}
