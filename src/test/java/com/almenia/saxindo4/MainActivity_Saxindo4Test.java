/*
 * Drives MainActivity_Saxindo4 through Robolectric, with a freshly set-up activity for each test.
 * Tests tap grid entries, fire the video view's prepared and completion listeners by hand, click
 * buttons found by their text and press back. They then check the video URI, the title text,
 * highlight colours, started intents and dialogs. The helpers share the fields filled in by start.
 * The interstitial stub posts its close to the main looper, so tests idle that looper whenever the
 * exit dialog or an ad close has to take effect.
 */
package com.almenia.saxindo4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class MainActivity_Saxindo4Test {

	/**
	 * Expected video URIs are this prefix followed by a raw resource ID written in decimal, as in
	 * the tracks below.
	 */
	private static final String URI = "android.resource://com.almenia.saxindo4/";
	/**
	 * The text colour of the picked grid entry; every other entry is expected to be white.
	 */
	private static final int AMBER = Color.parseColor("#FFC107");

	/**
	 * Kept so that a test can drive further lifecycle steps after setup.
	 */
	private ActivityController<MainActivity_Saxindo4> controller;
	private MainActivity_Saxindo4 activity;
	private GridView grid;
	private TextView title;
	private ShadowVideoView video;

	@Before
	public void start() {
		// setup() runs the lifecycle through resume and makes the window visible, so the grid has
		// laid out its child views.
		controller = Robolectric.buildActivity(MainActivity_Saxindo4.class).setup();
		activity = controller.get();
		grid = activity.findViewById(R.id.gridView1);
		title = activity.findViewById(R.id.tv_message);
		video = shadowOf((VideoView) activity.findViewById(R.id.video_view1));
	}

	/**
	 * The position is an adapter position, but the grid holds children only for visible entries.
	 * The offset is therefore subtracted: with the first visible position at 4, tap(6) uses child
	 * 2. The position is also passed as the item id.
	 */
	private TextView tap(int position) {
		TextView entry = (TextView) grid.getChildAt(position - grid.getFirstVisiblePosition());
		grid.performItemClick(entry, position, position);
		return entry;
	}

	/**
	 * Robolectric plays no media, so the activity's prepared listener is called here with a new
	 * player. The player is returned so a test can read what the listener set on it, such as
	 * looping.
	 */
	private MediaPlayer prepare() {
		MediaPlayer player = new MediaPlayer();
		video.getOnPreparedListener().onPrepared(player);
		return player;
	}

	private void assertTrack(String id, String name) {
		assertEquals(URI + id, video.getVideoURIString());
		assertEquals("Title : Still loving you - " + name, title.getText().toString());
	}

	/**
	 * The match is a case-insensitive substring search over the whole window. Exactly one hit is
	 * required, so any second view containing the text fails the test.
	 */
	private void click(String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		found.get(0).performClick();
	}

	private void assertShareChooser() {
		// getNextStartedActivity removes the intent from the queue, so each call checks the next
		// activity that was started.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share STILL LOVING YOU", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("https://play.google.com/store/apps/details?id=com.example.still.loving.you",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * Idling runs the queued messages, so the dismissal and whatever the button's listener started
	 * have taken effect before the test checks them.
	 */
	private void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog pressBack() {
		// Down and up together form one full back press. The activity is required not to finish on
		// it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		// This is null when no dialog has been shown yet, as when an ad must close first.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void startShowsGridAndPlaysMusic1() {
		assertEquals(8, grid.getChildCount());
		for (int i = 0; i < 8; i++) {
			TextView entry = (TextView) grid.getChildAt(i);
			assertEquals(MainActivity_Saxindo4.titles[i], entry.getText().toString());
			assertEquals(Color.WHITE, entry.getCurrentTextColor());
		}
		// At startup Music 1 is playing, and its title reads "Saxophone" without a number.
		assertTrack("2131099652", "Saxophone");
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void pickTrackPlaysItLoopedAndMovesTheHighlight() {
		TextView music3 = tap(3);
		assertTrack("2131099648", "Electric guitar");
		assertEquals(AMBER, music3.getCurrentTextColor());
		MediaPlayer player = prepare();
		assertTrue(player.isLooping());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// The interstitial shown on the tap closes without an exit dialog.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// The second pick takes the highlight, and the first entry goes back to white.
		TextView music5 = tap(5);
		assertTrack("2131099650", "Flute");
		assertEquals(AMBER, music5.getCurrentTextColor());
		assertEquals(Color.WHITE, music3.getCurrentTextColor());
	}

	@Test
	public void pickTrackOnAScrolledGridResetsTheEarlierPick() {
		tap(5);
		// The grid shrinks to one entry's height, so setSelection(4) actually scrolls and first
		// visible position 4 is asserted.
		grid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				grid.getChildAt(0).getHeight()));
		grid.setSelection(4);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, grid.getFirstVisiblePosition());
		TextView music6 = tap(6);
		assertEquals(AMBER, music6.getCurrentTextColor());
		// Child 1 now shows position 5, the earlier pick, which must be white again after tap(6).
		assertEquals(Color.WHITE, ((TextView) grid.getChildAt(1)).getCurrentTextColor());
	}

	@Test
	public void playAllChainsEveryTrackAndWraps() {
		String[][] chain = { { "2131099654", "Violin" }, { "2131099648", "Electric guitar" },
				{ "2131099649", "Acoustic guitar" }, { "2131099650", "Flute" }, { "2131099651", "Harmonica" },
				{ "2131099653", "Saxophone 2" }, { "2131099652", "Saxophone 1" } };
		// Each step expects a non-looping player, and completion loads the next track. Violin
		// comes after the startup track, and the last step wraps back to Music 1, now titled
		// "Saxophone 1".
		for (String[] next : chain) {
			MediaPlayer player = prepare();
			assertFalse(player.isLooping());
			shadowOf(player).invokeCompletionListener();
			assertTrack(next[0], next[1]);
		}
		// Play All in the middle of the chain (now at Music 2) starts again at Music 1.
		shadowOf(prepare()).invokeCompletionListener();
		tap(0);
		assertTrack("2131099652", "Saxophone 1");
	}

	@Test
	public void shareAndOtherAppsButtons() {
		click("Share");
		assertShareChooser();
		click("Other apps");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://search?q=exampledev", view.getDataString());
	}

	@Test
	public void backShowsTheAdThenTheExitDialogWhoseShareSharesOn() {
		assertNull(pressBack());
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("STILL LOVING YOU", shadowOf(dialog).getTitle().toString());
		assertEquals("Do you want to EXIT or SHARE ?", shadowOf(dialog).getMessage().toString());
		// The positive button shares and leaves the activity running.
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		assertShareChooser();
		assertFalse(activity.isFinishing());
	}

	@Test
	public void backWhileAnAdShowsOpensTheDialogAtOnceAndExitFinishes() {
		// The tap uses up the loaded ad, and its close stays queued because the looper is not
		// idled. Back must then show the dialog without waiting.
		tap(1);
		AlertDialog dialog = pressBack();
		assertTrue(dialog.isShowing());
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void adSlotsFollowTheLifecycle() {
		// This passes if none of these steps throws while the activity pauses, resumes and
		// destroys its ads.
		controller.pause().resume().pause().stop().destroy();
		assertTrue(activity.isDestroyed());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void pixelsFromDpsAtDensity2() {
		// At xhdpi the density is 2, so 10 dp gives 20 px.
		assertEquals(20, MainActivity_Saxindo4.getPixelsFromDPs(activity, 10));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void pixelsFromDpsTruncateAtDensity1_5() {
		// At hdpi the density is 1.5, so 3 dp gives 4.5 px. Requiring 4 means the fraction is
		// dropped, not rounded.
		assertEquals(4, MainActivity_Saxindo4.getPixelsFromDPs(activity, 3));
	}
}
