/*
 * Opens SettingActivity with an "action" extra that picks the page and a "from" extra that names
 * the opener. It then checks which controls show, what the controls load from and save to the
 * "demo" preferences, and where saving returns. Later tests start GameActivity and MusicService to
 * check that the saved background, think time, music and game sounds take effect. Robolectric
 * shadows record started services, media players and sound pool plays so that they can be checked.
 */
package com.braveren.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The settings pages, and the game and its sounds reading what they save.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Lists every control a page can show, in the order that shown reports them, so expected lists
	 * must keep this order.
	 */
	private static final int[] CONTROLS = {R.id.radioGroup1, R.id.radioGroup2, R.id.lineTimeout, R.id.tvTimeMemo,
			R.id.radioGroup3, R.id.radioGroupColor, R.id.radioGroupOrder, R.id.radioLanguage, R.id.linearSound,
			R.id.linearScreenBrightness, R.id.linearAutoUpdate, R.id.tvHelp, R.id.tvAbout, R.id.btnSave};

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("demo", 0);
	}

	private static SettingActivity open(int action, String from) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
		intent.putExtra("action", action).putExtra("from", from);
		return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
	}

	private static List<Integer> shown(SettingActivity page) {
		List<Integer> shown = new ArrayList<Integer>();
		for (int id : CONTROLS)
			if (page.findViewById(id).getVisibility() == View.VISIBLE)
				shown.add(id);
		return shown;
	}

	private static boolean checked(SettingActivity page, int id) {
		return ((RadioButton) page.findViewById(id)).isChecked();
	}

	@Test
	public void eachPageShowsOnlyItsOwnControlsWithTheSavedValues() {
		// Each saved value here is later matched against the control that should load it.
		prefs().edit().putString("player2level", "intermediate").putInt("timeout", 20).putString("matchcolor", "black")
				.putString("matchorder", "after").putInt("backmusic", 0).putInt("gamesound", 1).putInt("auto_update", 0)
				.putFloat("brightness", 0.4f).commit();

		SettingActivity level = open(2, "startactivity");
		assertEquals(List.of(R.id.radioGroup2, R.id.lineTimeout, R.id.tvTimeMemo, R.id.btnSave), shown(level));
		// The level "intermediate" is shown by radioLevel1.
		assertTrue(checked(level, R.id.radioLevel1));
		assertEquals("20", ((Spinner) level.findViewById(R.id.spinnerTime)).getSelectedItem());

		SettingActivity sound = open(4, "startactivity");
		assertEquals(List.of(R.id.linearSound, R.id.btnSave), shown(sound));
		assertFalse(((CheckBox) sound.findViewById(R.id.cbBackMusic)).isChecked());
		assertTrue(((CheckBox) sound.findViewById(R.id.cbGameSound)).isChecked());

		SettingActivity help = open(5, "startactivity");
		assertEquals(List.of(R.id.tvHelp), shown(help));
		assertEquals(help.getString(R.string.help), ((TextView) help.findViewById(R.id.tvHelp)).getText().toString());

		SettingActivity about = open(6, "startactivity");
		assertEquals(List.of(R.id.tvAbout), shown(about));
		assertEquals(about.getString(R.string.about) + "1.0", ((TextView) about.findViewById(R.id.tvAbout)).getText().toString());

		SettingActivity other = open(10, "startactivity");
		assertEquals(List.of(R.id.radioGroupColor, R.id.radioGroupOrder, R.id.radioLanguage, R.id.linearScreenBrightness,
				R.id.linearAutoUpdate, R.id.btnSave), shown(other));
		assertTrue(checked(other, R.id.radioColor1) && checked(other, R.id.radioOrder1));
		assertFalse(((CheckBox) other.findViewById(R.id.cbAutoUpdate)).isChecked());
		// Brightness is stored as a fraction and shown in hundredths, so 0.4 gives progress 40.
		assertEquals(40, ((SeekBar) other.findViewById(R.id.seekBrightness)).getProgress());
	}

	@Test
	public void saveWritesEveryValueAndReturnsToTheOpenerWhileBackCloses() {
		SettingActivity other = open(10, "gameactivity");
		((RadioGroup) other.findViewById(R.id.radioGroupColor)).check(R.id.radioColor1);
		((RadioGroup) other.findViewById(R.id.radioGroupOrder)).check(R.id.radioOrder1);
		((CheckBox) other.findViewById(R.id.cbAutoUpdate)).setChecked(false);
		((SeekBar) other.findViewById(R.id.seekBrightness)).setProgress(75);
		other.findViewById(R.id.btnSave).performClick();
		assertEquals("black", prefs().getString("matchcolor", ""));
		assertEquals("after", prefs().getString("matchorder", ""));
		assertEquals(0, prefs().getInt("auto_update", 9));
		assertEquals(0.75f, prefs().getFloat("brightness", 0), 0.001f);
		// Values this page does not show are written as well; on fresh preferences they come out
		// as these defaults.
		assertEquals("computer", prefs().getString("player2type", ""));
		assertEquals("beginner", prefs().getString("player2level", ""));
		assertEquals(10, prefs().getInt("timeout", 0));
		assertEquals(9, prefs().getInt("background", 0));
		assertEquals(1, prefs().getInt("backmusic", 0));
		assertEquals(1, prefs().getInt("gamesound", 0));
		Intent back = shadowOf(other).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), back.getComponent().getClassName());
		// Opened from "gameactivity", saving returns there with CLEAR_TOP, so activities above the
		// existing game are cleared rather than a new one being stacked.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

		SettingActivity level = open(2, "startactivity");
		((RadioGroup) level.findViewById(R.id.radioGroup2)).check(R.id.radioLevel2);
		level.findViewById(R.id.btnSave).performClick();
		assertEquals("advanced", prefs().getString("player2level", ""));
		// Opened from "startactivity", saving returns to the main menu instead.
		assertEquals(LinkThreeStart.class.getName(), shadowOf(level).getNextStartedActivity().getComponent().getClassName());

		// Back closes the page without opening another.
		level.findViewById(R.id.btnBack).performClick();
		assertTrue(level.isFinishing());
	}

	@Test
	public void theLanguageButtonsSwitchTheStrings() {
		SettingActivity other = open(10, "startactivity");
		int[] buttons = {R.id.radioRCH, R.id.radioRTW, R.id.radioEnglish};
		// These are the level labels for each language, read on the same activity right after
		// saving.
		String[] levels = {"难度", "難度", "Level"};
		for (int i = 0; i < buttons.length; i++) {
			((RadioGroup) other.findViewById(R.id.radioLanguage)).check(buttons[i]);
			other.findViewById(R.id.btnSave).performClick();
			assertEquals(levels[i], other.getString(R.string.msg_level));
		}
	}

	@Test
	public void theBrightnessBarChangesTheWindowAndTheVolumeBarTheMusicStream() {
		SettingActivity other = open(10, "startactivity");
		((SeekBar) other.findViewById(R.id.seekBrightness)).setProgress(30);
		// Moving the bar changes the window brightness at once, without a save: progress 30 gives
		// 0.3.
		assertEquals(0.3f, other.getWindow().getAttributes().screenBrightness, 0.001f);

		SettingActivity sound = open(4, "startactivity");
		((SeekBar) sound.findViewById(R.id.seekVolume)).setProgress(3);
		AudioManager audio = (AudioManager) sound.getSystemService(Context.AUDIO_SERVICE);
		// The volume bar sets the music stream's volume directly.
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void theGameReadsTheBackgroundAndTheThinkTime() throws Exception {
		prefs().edit().putString("player2level", "advanced").putInt("timeout", 7).commit();
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// With no background saved, the layout gets the green drawable.
		assertEquals(R.drawable.green, shadowOf(game.findViewById(R.id.gameLayout).getBackground()).getCreatedFromResId());
		assertEquals(7, GameActivity.timeout);
		long started = System.currentTimeMillis();
		BoardView.player2.playTurn(null);
		// The advanced player's turn must return in under 7000 ms, with the saved timeout of 7.
		assertTrue(System.currentTimeMillis() - started < 7000);
	}

	private static SoundPool soundPool() throws Exception {
		// soundPool is a private static field of SoundManager, read by reflection so its shadow
		// can report which sounds played.
		Field field = SoundManager.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		return (SoundPool) field.get(null);
	}

	@Test
	public void withMusicOnTheGameStartsTheLoopingMusicThatStopsWithTheService() {
		prefs().edit().putInt("backmusic", 1).commit();
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		Intent music = shadowOf(game).getNextStartedService();
		assertEquals(MusicService.class.getName(), music.getComponent().getClassName());

		// ShadowMediaPlayer needs media info for a data source before it can prepare it; this
		// registers the music resource with a length of 1000 ms and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.braveren.world/" + R.raw.gsls),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Captures each MediaPlayer as it is created, since the service keeps its own.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Robolectric.buildService(MusicService.class, music).create().startCommand(0, 1).destroy();
		ShadowMediaPlayer shadow = shadowOf(players.get(0));
		assertTrue(players.get(0).isLooping());
		// END means the player was released when the service was destroyed.
		assertEquals(ShadowMediaPlayer.State.END, shadow.getState());

		prefs().edit().putInt("backmusic", 0).commit();
		GameActivity quiet = Robolectric.buildActivity(GameActivity.class).setup().get();
		assertNull(shadowOf(quiet).getNextStartedService());
		// With music off, the game stops the service instead of starting it.
		assertEquals(MusicService.class.getName(), shadowOf(quiet).getNextStoppedService().getComponent().getClassName());
	}

	private static void tap(BoardView board, int row, int col) {
		// Uses the same touch mapping as GameTest: rows along x and columns along y, in eighths of
		// the view.
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (row + 1) * (board.getWidth() / 8),
				(col + 1) * (board.getHeight() / 8), 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// Drawing after 600 ms ends the placement slide.
		board.draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void withSoundsOnPlacingTakingAndLiftingPlayTheirSoundsAndWithThemOffNothingPlays() throws Exception {
		for (int gameSound = 1; gameSound >= 0; gameSound--) {
			prefs().edit().putString("player2type", "human").putString("matchorder", "after").putInt("gamesound", gameSound).commit();
			GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
			BoardView board = (BoardView) game.findViewById(R.id.ChessBoard);
			BoardView.pieces.get(1).state = CellState.black; // (3,0)
			BoardView.pieces.get(2).state = CellState.black; // (6,0)
			BoardView.pieces.get(23).state = CellState.white; // (6,6)
			// With (3,0) and (6,0) black, this placement closes a line, so the next tap is a take.
			tap(board, 0, 0); // places black on (0,0), closing a line
			tap(board, 6, 6); // takes white
			// These fields put black straight into the moving phase on its own turn, so the next
			// tap lifts a piece.
			BoardView.player1.piecesInHand = 0;
			BoardView.player1.passed = true;
			BoardView.player1.myTurn = true;
			tap(board, 0, 0); // lifts
			assertEquals(CellState.blacktemp, BoardView.pieces.get(0).state);
			int[] sounds = {R.raw.xiaqi, R.raw.chiqi, R.raw.naqi};
			// All three sounds must play with game sound on, and none of them with it off.
			for (int sound : sounds)
				assertEquals(gameSound == 1, shadowOf(soundPool()).wasResourcePlayed(sound));
		}
	}
}
