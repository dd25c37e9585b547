/*
 * Drives GameReaction under Robolectric, advancing the main looper's clock by hand so the 1 s
 * countdown and 100 ms ticks run on simulated time. play reaches the game through the Level
 * screen, so the intent carries the extra the app itself builds. The helpers read state only from
 * the views' tags and drawables, the score text and the latest AlertDialog.
 */
package com.selvoro.game.reaction.BeerGirlGame;

import static com.selvoro.game.reaction.BeerGirlGame.LevelTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvoro.marketing.YuMe;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameReactionTest
{
	/** Taps the released level on the Level screen and starts the game it opens. */
	private static GameReaction play(int level)
	{
		// Without the reset, a dialog from an earlier play would end tapWhites at once and be read
		// by ok.
		ShadowAlertDialog.reset();
		release(level);
		Level screen = start(null);
		// Drops the activities Level starts on its own at start, so started returns the intent of
		// the level tapped.
		shadowOf(screen).clearNextStartedActivities();
		button(screen, level).performClick();
		Intent intent = started(screen);
		// Level opens level 1 directly and higher levels through YuMe, which forwards the extra at
		// once.
		if (level > 1)
			intent = started(Robolectric.buildActivity(YuMe.class, intent).setup().get());
		return Robolectric.buildActivity(GameReaction.class, intent).setup().get();
	}

	private static void wait(int ms)
	{
		// idleFor moves the clock forward and runs every task that falls due; wait(0) runs only
		// those already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The field that shows an object of the type, read from the views, or null. */
	private static ImageView shown(GameReaction game, String type)
	{
		for (int n = 1; n <= 12; n++)
		{
			ImageView field = game.findViewById(game.getResources().getIdentifier("ImageViewGameReactionField" + n, "id", game.getPackageName()));
			if (type.equals(field.getTag()))
				return field;
		}
		return null;
	}

	private static String text(GameReaction game, int id)
	{
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	/**
	 * Ticks, tapping each white object as it appears, until the level ends (at most 10 minutes) or,
	 * when asked, a black object shows, which it returns.
	 */
	private static ImageView tapWhites(GameReaction game, boolean untilBlack)
	{
		// 6000 ticks of 100 ms make the 10 minutes; the loop also stops as soon as any end dialog
		// exists.
		for (int ticks = 0; ticks < 6000 && ShadowAlertDialog.getLatestAlertDialog() == null; ticks++)
		{
			wait(100);
			// Only the first white field found is tapped on each tick; any other waits for the
			// next one.
			ImageView white = shown(game, LevelPreferences.OBJECT_WHITE);
			if (white != null)
				white.performClick();
			ImageView black = shown(game, LevelPreferences.OBJECT_BLACK);
			if (untilBlack && black != null)
				return black;
		}
		return null;
	}

	/** Checks that the end dialog with the title shows, and taps its button. */
	private static void ok(GameReaction game, int title)
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(title), shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the button's click posted before the caller checks the started intent and
		// finishing.
		wait(0);
	}

	@Test
	public void countdownThenWhiteObjectsScoreWhenTapped()
	{
		GameReaction game = play(1);
		assertEquals("Level 1", text(game, R.id.TextViewGameReactionLevel));
		assertEquals(R.drawable.game_reaction_background_level1, drawn((ImageView) game.findViewById(R.id.ImageViewGameReactionBackground)));
		assertEquals("3", text(game, R.id.TextViewGameReactionCountdown));
		wait(1000);
		assertEquals("2", text(game, R.id.TextViewGameReactionCountdown));
		wait(1000);
		assertEquals("1", text(game, R.id.TextViewGameReactionCountdown));
		// No object appears before the countdown ends at 3000 ms.
		assertNull(shown(game, LevelPreferences.OBJECT_WHITE));

		wait(1000);
		// The tick at 3000 ms hides the countdown and, as ticksNext starts at 0, shows the first
		// object.
		ImageView white = shown(game, LevelPreferences.OBJECT_WHITE);
		assertEquals(R.drawable.game_reaction_white_level1, drawn(white));
		assertEquals("0", text(game, R.id.TextViewGameReactionScore));
		white.performClick();
		assertEquals("1", text(game, R.id.TextViewGameReactionScore));
		assertNull(white.getTag());
		// The field has lost its tag, so the second tap leaves the score at 1.
		white.performClick();
		assertEquals("1", text(game, R.id.TextViewGameReactionScore));
	}

	@Test
	public void clearedLevelUnlocksTheNextOneAndMissedLevelNone() throws InterruptedException
	{
		// A white object left alone
		GameReaction game = play(1);
		// 3000 ms of countdown and then 4000 ms, which this test takes as level 1's cancel time,
		// let the first white object expire.
		wait(3000 + 4000);
		ok(game, R.string.game_reaction_game_reaction_alertdialog_level_missed_title);
		assertNull(started(game));
		assertTrue(game.isFinishing());

		game = play(1);
		tapWhites(game, false);
		// All 10 objects of level 1 scored, so none of them was black.
		assertEquals("10", text(game, R.id.TextViewGameReactionScore));
		ok(game, R.string.game_reaction_game_reaction_alertdialog_level_cleared_title);
		Intent next = started(game);
		assertEquals(2, next.getIntExtra(Level.EXTRA_LEVEL, -1));
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(game.isFinishing());
		// Opens Level as the cleared dialog does, where level 2 fades in as active and level 1
		// shows as cleared.
		Level screen = Robolectric.buildActivity(Level.class, next).setup().get();
		awaitImage(screen, 2, "active");
		assertEquals(image(1, "clear"), drawn(button(screen, 1)));

		// Black objects left alone are simply gone, and the last level leads to itself.
		game = play(20);
		tapWhites(game, false);
		ok(game, R.string.game_reaction_game_reaction_alertdialog_level_cleared_title);
		assertEquals(20, started(game).getIntExtra(Level.EXTRA_LEVEL, -1));

		// A black object tapped. 5 % of level 20's objects are black: it is played again until one shows.
		ImageView black = null;
		// Only 5 % of objects are black, so up to 10 plays are tried before the assertion below.
		for (int plays = 0; black == null && plays < 10; plays++)
		{
			game = play(20);
			black = tapWhites(game, true);
		}
		assertEquals(R.drawable.game_reaction_black_level20, drawn(black));
		// Tapping the black object ends the level as missed, and nothing is started.
		black.performClick();
		ok(game, R.string.game_reaction_game_reaction_alertdialog_level_missed_title);
		assertNull(started(game));
	}
}
