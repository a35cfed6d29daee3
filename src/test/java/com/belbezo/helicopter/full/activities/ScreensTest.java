/*
 * Robolectric tests that drive the menu screen and the screens it leads to, checking fonts,
 * started intents, the options dialog, saved preferences and the two level lists. Before each
 * test, openMenu builds a fresh Menu and puts every MediaPlayer the app creates into players, so
 * playing() can count sounds after idling the main looper. GameController.getInstance() is one
 * object shared by the menu, the lists, the game and the tests, so a setting changed through a
 * dialog is read straight from it. assertListOpensGame serves both list tests: it checks the first
 * row, taps it, then builds the game activity from the captured intent and reads its labels.
 */
package com.belbezo.helicopter.full.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbezo.helicopter.R;
import com.belbezo.helicopter.full.FlyingMachineGameActivity;
import com.belbezo.helicopter.full.GameController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Every MediaPlayer the app creates, added by the create listener set in openMenu; JUnit makes
	 * a new test object for each test, so the list starts empty each time.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	private ActivityController<Menu> menuController;
	private Menu menu;

	@Before
	public void openMenu() {
		// Each sound reports a length of 50 ms and no preparation delay, so a sound stops once the
		// looper clock has run 50 ms past its start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// setup() takes the menu through create, start and resume, and the controller is kept so
		// the options test can pause the menu later.
		menuController = Robolectric.buildActivity(Menu.class).setup();
		menu = menuController.get();
	}

	private long playing() {
		// Idles first, so sounds that posted work starts or ends are counted in their current
		// state.
		shadowOf(Looper.getMainLooper()).idle();
		return players.stream().filter(MediaPlayer::isPlaying).count();
	}

	@Test
	public void menuShowsItsButtonsInTheFontAndItsIconsOpenMarketAndAbout() {
		Typeface font = GameController.getTypeface(menu.getApplicationContext());
		// The three text buttons must hold the very Typeface object GameController hands out, not
		// just an equal one.
		for (int id : new int[] { R.id.button_advanture, R.id.button_survival, R.id.button_settings }) {
			assertSame(font, ((Button) menu.findViewById(id)).getTypeface());
		}
		menu.findViewById(R.id.button_about).performClick();
		Intent market = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://search?q=pub:BluepeakStudio", market.getDataString());
		// From here, an intent that no installed activity resolves makes startActivity throw, so
		// the second click checks that the menu survives the market search failing and records no
		// started activity.
		shadowOf(menu.getApplication()).checkActivities(true);
		menu.findViewById(R.id.button_about).performClick();
		assertNull(shadowOf(menu).getNextStartedActivity());

		// It is button_exit, not button_about, that opens AboutActivity.
		menu.findViewById(R.id.button_exit).performClick();
		Intent about = shadowOf(menu).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		// The shadow only records the intent, so the test builds it into a real activity to read
		// the about text and press return.
		AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertTrue(((TextView) aboutScreen.findViewById(R.id.about_text)).getText().toString().contains("How To play"));
		aboutScreen.findViewById(R.id.button_about_return).performClick();
		assertTrue(aboutScreen.isFinishing());
	}

	@Test
	public void optionsApplyAtOnceCancelRestoresAndThePauseSavesThem() throws Exception {
		GameController settings = GameController.getInstance();
		boolean vibration = settings.isVibrationEnabled();
		menu.findViewById(R.id.button_settings).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 0 toggles vibration at once, before either button is pressed.
		shadowOf(dialog).clickOnItem(0);
		assertEquals(!vibration, settings.isVibrationEnabled());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The dialog button posts its click to the main looper, so the cancel only takes effect
		// after idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(vibration, settings.isVibrationEnabled());

		menu.findViewById(R.id.button_settings).performClick();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(dialog).clickOnItem(0);
		// 200 ms is well past the 50 ms sound length set in openMenu, so any sound started so far
		// has ended; the count then goes from 0 to 1 only through the positive button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(0, playing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(1, playing());
		assertEquals(!vibration, settings.isVibrationEnabled());

		settings.updateBestScore(42);
		// Pausing the menu writes the settings into the menu's own preferences, which are read
		// straight afterwards; the best score lands inside the game_settings text, hence the
		// contains check.
		menuController.pause();
		SharedPreferences saved = menu.getPreferences(0);
		assertEquals(!vibration, saved.getBoolean("isVibratorAllowed", vibration));
		assertTrue(saved.getString("game_settings", "").contains("42"));
		// Resetting the in-memory flag and swapping 42 for 77 in the stored text means both
		// following assertions pass only if loadApplicationState reads these preferences:
		// vibration returns to the toggled value and level 0's best score becomes 77.
		settings.setVibrationEnabled(vibration);
		saved.edit().putString("game_settings", saved.getString("game_settings", "").replace("42", "77")).commit();
		settings.loadApplicationState();
		assertEquals(!vibration, settings.isVibrationEnabled());
		assertEquals(77, settings.getLevelBestScores()[0]);
	}

	@Test
	public void adventureListOpensTheTappedLevel() {
		// Adventure shows 2 rows; the first is named "Ice " with its trailing space, and its score
		// cell must match level 0's stored best.
		assertListOpensGame(ChooseLevelActivity.class, 2, "Ice ", GameController.getInstance().getLevelBestScores()[0]);
	}

	@Test
	public void survivalListOpensTheTappedMap() {
		assertListOpensGame(ChooseSurvivalActivity.class, 1, "Ice Cave Beginners", GameController.getInstance().getSurvivalBestScores()[0]);
	}

	private void assertListOpensGame(Class<? extends Activity> screen, int rows, String first, int best) {
		Activity list = Robolectric.buildActivity(screen).setup().get();
		ListView view = list.findViewById(R.id.ListView);
		// Idling lets the list lay out its rows; without it getChildAt(0) has no row to read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(rows, view.getAdapter().getCount());
		RelativeLayout row = (RelativeLayout) view.getChildAt(0);
		assertEquals(first, ((TextView) row.getChildAt(0)).getText().toString());
		assertEquals(String.valueOf(best), ((TextView) row.getChildAt(1)).getText().toString());
		// The first row must be tappable even though the adapter reports that not every row is
		// enabled.
		assertTrue(view.getAdapter().isEnabled(0));
		assertFalse(view.getAdapter().areAllItemsEnabled());

		shadowOf(view).performItemClick(0);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(FlyingMachineGameActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<FlyingMachineGameActivity> game = Robolectric.buildActivity(FlyingMachineGameActivity.class, next).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(first, ((TextView) game.get().findViewById(R.id.map_name_label)).getText().toString());
		assertEquals("Best: " + best, ((TextView) game.get().findViewById(R.id.best_score_label)).getText().toString());
		assertEquals("Paused - touch to go on", ((TextView) game.get().findViewById(R.id.text)).getText().toString());
		game.pause().stop().destroy();
	}
}
