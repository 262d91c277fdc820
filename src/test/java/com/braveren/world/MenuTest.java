/*
 * Taps the main menu list and the two activities' option menus under Robolectric. It checks which
 * activity, settings page or link each entry opens, using the started intents that Robolectric
 * records. Entries that end the process are run through exits, which turns System.exit into an
 * exception so the test can go on. Preferences are read from the same "demo" file the game uses.
 */
package com.braveren.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import java.security.Permission;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The main menu and the game's menu, tapped as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("demo", 0);
	}

	/** Runs an action that ends the process, and tells whether it asked to. */
	@SuppressWarnings("removal")
	private static boolean exits(Runnable action) {
		SecurityManager before = System.getSecurityManager();
		// The installed manager allows every permission but turns System.exit into a
		// SecurityException carrying the status, so the JVM keeps running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			action.run();
			// Queued main-looper work runs here too, so an exit made from posted work is caught as
			// well.
			shadowOf(Looper.getMainLooper()).idle();
			return false;
		} catch (SecurityException e) {
			// Only status 0 counts as the expected exit; any other status returns false.
			return e.getMessage().equals("exit 0");
		} finally {
			// The previous manager is restored even after a failure, so later tests run without
			// the exit trap.
			System.setSecurityManager(before);
		}
	}

	private static void assertOpensSettings(Activity from, int action) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
		// The page to open is passed as the "action" extra; 0 means none was set.
		assertEquals(action, next.getIntExtra("action", 0));
	}

	@Test
	public void theLauncherShowsTheSixEntriesAndLevelOpensItsSettingsPage() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.braveren.world");
		assertEquals(LinkThreeStart.class.getName(), launch.getComponent().getClassName());
		LinkThreeStart menu = Robolectric.buildActivity(LinkThreeStart.class, launch).setup().get();
		ListView list = menu.getListView();
		int[] labels = {R.string.msg_vs_computer, R.string.msg_vs_human, R.string.msg_level, R.string.msg_sound,
				R.string.msg_other, R.string.msg_help};
		assertEquals(labels.length, list.getCount());
		for (int i = 0; i < labels.length; i++)
			assertEquals(menu.getString(labels[i]), ((Map<?, ?>) list.getItemAtPosition(i)).get("user_name"));
		shadowOf(list).performItemClick(2);
		assertOpensSettings(menu, 2);
	}

	@Test
	public void theMainMenuSavesTheOpponentOpensThePagesAndBackCloses() {
		LinkThreeStart menu = Robolectric.buildActivity(LinkThreeStart.class).setup().get();
		String[] types = {"computer", "human"};
		for (int i = 0; i < 2; i++) {
			shadowOf(menu.getListView()).performItemClick(i);
			assertEquals(types[i], prefs().getString("player2type", ""));
			assertEquals(GameActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		// Entries 3 to 5, for sound, other and help, open pages 4, 10 and 5.
		int[] actions = {4, 10, 5};
		for (int i = 0; i < actions.length; i++) {
			shadowOf(menu.getListView()).performItemClick(3 + i);
			assertOpensSettings(menu, actions[i]);
		}
		shadowOf(menu).clickMenuItem(0);
		// Option menu item 0 closes the main menu.
		assertTrue(menu.isFinishing());
	}

	@Test
	public void theGameMenuRestartsOpensEachPageSharesAndGoesBack() {
		prefs().edit().putString("player2type", "human").commit();
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// A placed piece and a changed count show that restart resets both the board and the
		// counter label.
		BoardView.pieces.get(0).state = CellState.black;
		BoardView.player1.piecesInHand = 8;
		((TextView) game.findViewById(R.id.tvBlackNum)).setText("8");
		shadowOf(game).clickMenuItem(0);
		for (Cell cell : BoardView.pieces)
			assertEquals(CellState.none, cell.state);
		assertEquals(9, BoardView.player1.piecesInHand);
		assertEquals("9", ((TextView) game.findViewById(R.id.tvBlackNum)).getText().toString());

		// Items 1 to 5 open the level, sound, other, help and about pages.
		int[] actions = {2, 4, 10, 5, 6};
		for (int i = 0; i < actions.length; i++) {
			shadowOf(game).clickMenuItem(1 + i);
			assertOpensSettings(game, actions[i]);
		}
		shadowOf(game).clickMenuItem(6);
		assertEquals(MyUserFeedback.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		// Items 7 to 9 open these share pages with ACTION_VIEW.
		String[] shares = {"http://twitter.com/#!/example_game", "http://weibo.cn/example_game", "http://t.qq.com/example_game"};
		for (int i = 0; i < shares.length; i++) {
			shadowOf(game).clickMenuItem(7 + i);
			Intent view = shadowOf(game).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(Uri.parse(shares[i]), view.getData());
		}
		// Item 10 both exits with status 0 and finishes the activity.
		assertTrue(exits(() -> shadowOf(game).clickMenuItem(10)));
		assertTrue(game.isFinishing());
	}

	@Test
	public void theBackKeyAsksToContinueOrGoBackToTheMenu() {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.msg_continue_yes_no), shadowOf(ask).getMessage().toString());
		// The negative button only dismisses the dialog; the game keeps running.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertFalse(game.isFinishing());

		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button, labelled with the back-to-menu text, exits with status 0 and
		// finishes the game.
		assertEquals(game.getString(R.string.msg_back_menu), again.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertTrue(exits(() -> again.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
		assertTrue(game.isFinishing());
	}
}
