/*
 * Plays the game in Robolectric by sending taps to the BoardView that GameActivity lays out, after
 * writing the opponent, level, colour and order to the "demo" preferences. The board and players
 * are static and shared by the activity, so many tests set BoardView.pieces and the players'
 * fields directly and then tap. The main looper's clock is advanced by hand, so slides and the
 * computer's delayed turns finish between taps. play drives whole games with seeded random legal
 * taps and checks each computer turn with computerTurnFault.
 */
package com.braveren.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Games played by taps on the BoardView that GameActivity sets up, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private GameActivity activity;
	private BoardView board;
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
	private final Random random = new Random(7);

	private void start(String type, String level, String color, String order) {
		RuntimeEnvironment.getApplication().getSharedPreferences("demo", 0).edit().putString("player2type", type)
				.putString("player2level", level).putString("matchcolor", color).putString("matchorder", order)
				.putInt("timeout", 1).commit();
		// A result dialog still showing from an earlier game would be found by shownDialog and end
		// play at once, so it is dismissed first.
		if (shownDialog() != null)
			shownDialog().dismiss();
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		board = (BoardView) activity.findViewById(R.id.ChessBoard);
	}

	/** Lets the clock run, then draws the board: a slide ends when it is drawn after its 500 ms. */
	private void settle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		board.draw(canvas);
		// The second idle runs work posted while drawing, without moving the clock further.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(int row, int col) {
		// Rows run along x and columns along y, each at an eighth of the view. On a view 320 wide,
		// row 0 is at x=40 and row 6 at x=280.
		int x = (row + 1) * (board.getWidth() / 8);
		int y = (col + 1) * (board.getHeight() / 8);
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	private void tap(int row, int col) {
		touch(row, col);
		settle(600);
	}

	private static Cell at(int row, int col) {
		return ComputerPlayer.findCellAt(new Cell(row, col), BoardView.pieces);
	}

	/** Sets the board from 24 letters in boardPositions order (b, w, x for a cross, - for none); black plays. */
	private static void blackToPlay(String letters) {
		for (int i = 0; i < 24; i++)
			BoardView.pieces.get(i).state = "bwx".indexOf(letters.charAt(i)) < 0 ? CellState.none
					: new CellState[] {CellState.black, CellState.white, CellState.cross}["bwx".indexOf(letters.charAt(i))];
		BoardView.player1.myTurn = true;
		BoardView.player2.myTurn = false;
	}

	private static AlertDialog shownDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private static Player playerToMove() {
		return BoardView.player1.myTurn ? BoardView.player1 : BoardView.player2;
	}

	/** The points that the rules let the player tap now. */
	private static List<Cell> legalTaps(Player me) {
		List<Cell> taps = new ArrayList<Cell>();
		for (Cell c : BoardView.pieces) {
			// The branches follow HumanPlayer.playTurn's order: a pending take, then placing, then
			// the second and then the first tap of a move. Placing allows only none, so a cross is
			// never chosen.
			if (me.canRemove ? c.state == me.opponent.cellState && !Player.isEnclosed(c, BoardView.pieces)
					: me.piecesInHand > 0 ? c.state == CellState.none
					: me.pieceSelected ? me.canMoveOnto(c) && Player.isAdjacent(c, BoardView.focusCell)
					: c.state == me.cellState && me.canMoveFrom(c, false))
				taps.add(c);
		}
		return taps;
	}

	private static boolean free(CellState state) {
		return state == CellState.none || state == CellState.cross || state == CellState.temp;
	}

	/** What is wrong with the computer's turn from before to after, or null. */
	private static String computerTurnFault(List<Cell> before, List<Cell> after) {
		CellState mine = BoardView.player2.cellState;
		Cell from = null, to = null, taken = null;
		for (int i = 0; i < 24; i++) {
			CellState was = before.get(i).state, is = after.get(i).state;
			// A free point turning into none is only a mark being cleared, not part of the move,
			// so it is ignored.
			if (was == is || (free(was) && is == CellState.none))
				continue;
			// Each other change must be the computer's piece leaving a point, reaching a point, or
			// player1's piece being taken. There may be at most one of each; a second change of
			// the same kind falls through to the fault.
			if (was == mine && free(is) && from == null)
				from = after.get(i);
			else if (free(was) && is == mine && to == null)
				to = after.get(i);
			else if (was == BoardView.player1.cellState && free(is) && taken == null)
				taken = before.get(i);
			else
				return "point " + i + " went from " + was + " to " + is;
		}
		if (to == null)
			return "no piece placed or moved";
		// With no from, the turn was a placement and must land on a plain empty point; with a
		// from, it must move along one board line.
		if (from == null ? before.get(after.indexOf(to)).state != CellState.none : !Player.isAdjacent(from, to))
			return "illegal placement or move to " + to.row + "," + to.col;
		if (taken != null) {
			// beforeTake is the board after the move with the taken piece put back. The take is
			// faulted if the move closed no line or if the taken piece stood in a line.
			List<Cell> beforeTake = Player.copyCells(after);
			beforeTake.get(before.indexOf(taken)).state = taken.state;
			if (!Player.isEnclosed(to, after) || Player.isEnclosed(taken, beforeTake))
				return "took " + taken.row + "," + taken.col + " after the move to " + to.row + "," + to.col;
		}
		return null;
	}

	/**
	 * Taps seeded random legal points for the human players until a result dialog shows, and checks each
	 * turn of the phone on the way.
	 */
	private AlertDialog play(int maxTaps) {
		// The long first settle lets the computer finish its opening turn when it moves first, so
		// the loop starts on a human's turn.
		settle(4600);
		for (int tap = 0; tap < maxTaps && shownDialog() == null; tap++) {
			Player me = playerToMove();
			assertTrue("the phone did not answer", me instanceof HumanPlayer);
			List<Cell> taps = legalTaps(me);
			// Random is seeded with 7, so every run taps the same points and a failing game
			// replays the same way.
			Cell choice = taps.get(random.nextInt(taps.size()));
			tap(choice.row, choice.col);
			// Only computer turns are checked. The board is copied before the clock runs, so the
			// comparison covers exactly one computer turn.
			if (BoardView.player2.myTurn && BoardView.player2 instanceof ComputerPlayer && shownDialog() == null) {
				List<Cell> before = Player.copyCells(BoardView.pieces);
				settle(1600);
				assertNull(computerTurnFault(before, BoardView.pieces));
			}
		}
		return shownDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	private String string(int id) {
		return activity.getString(id);
	}

	/** Both hands empty: the players move pieces, player1 (black) first. */
	private static void movingPhase(String letters) {
		blackToPlay(letters);
		for (Player player : new Player[] {BoardView.player1, BoardView.player2}) {
			player.piecesInHand = 0;
			player.passed = true;
			player.piecesLeft = 3;
		}
	}

	@Test
	public void aGameAgainstThePhonePlaysThroughToItsResultAndItsButtonStartsANewGame() {
		start("computer", "advanced", "white", "before");
		AlertDialog result = play(300);
		assertNotNull("no result", result);
		// isGameOver is asked of the computer: if it has won, the dialog names its opponent as
		// lost; otherwise it names player1 as the winner.
		if (BoardView.player2.isGameOver())
			assertEquals(BoardView.player2.opponentName + "　" + string(R.string.msg_player_lost), message(result));
		else
			assertEquals(BoardView.player1.name + "　" + string(R.string.msg_player_win), message(result));

		// The positive button starts a new game, with every point empty, nine pieces in hand and
		// the counter reset.
		result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (Cell cell : BoardView.pieces)
			assertEquals(CellState.none, cell.state);
		assertEquals(9, BoardView.player1.piecesInHand);
		assertEquals("9", ((TextView) activity.findViewById(R.id.tvBlackNum)).getText().toString());
	}

	@Test
	public void eachLevelPlacesTakesAndMovesOnlyAsTheRulesAllow() {
		String[][] games = {{"beginner", "black", "after"}, {"intermediate", "white", "after"}, {"advanced", "black", "before"}};
		Class<?>[] strategies = {EasyComputerStrategy.class, HardComputerStrategy.class, AiPlayer.class};
		for (int i = 0; i < games.length; i++) {
			start("computer", games[i][0], games[i][1], games[i][2]);
			assertEquals(strategies[i], BoardView.player2.getClass());
			// matchcolor "white" gives player1 black, and matchorder "after" makes player1 move
			// first.
			assertEquals(games[i][1].equals("white") ? CellState.black : CellState.white, BoardView.player1.cellState);
			assertEquals(games[i][2].equals("after"), BoardView.player1.myTurn);
			play(80);
			activity.finish();
		}
	}

	@Test
	public void twoPeopleTapInTurnUntilTheDialogNamesTheWinner() {
		start("human", "beginner", "white", "after");
		AlertDialog result = play(600);
		assertNotNull("no result", result);
		Player winner = BoardView.player1.isGameOver() ? BoardView.player1 : BoardView.player2;
		assertTrue(winner.isGameOver());
		assertEquals(winner.name + "　" + string(R.string.msg_human_player_win), message(result));
	}

	@Test
	public void aSecondTapWhileThePlacedPieceSlidesIsRefused() {
		for (String type : new String[] {"computer", "human"}) {
			start(type, "beginner", "white", "after");
			touch(0, 0);
			// This touch comes before any settle, while the first piece is still sliding, so it
			// must be refused.
			touch(3, 0);
			settle(600);
			assertEquals(type, CellState.black, at(0, 0).state);
			assertEquals(CellState.none, at(3, 0).state);
			assertEquals(8, BoardView.player1.piecesInHand);
		}
	}

	@Test
	public void aLineClosesOnAPlainRowOrColumnAndOnEachHalfOfTheSplitMiddleRowAndColumn() {
		start("human", "beginner", "white", "after");
		int[][][] lines = {
				{{0, 0}, {3, 0}, {6, 0}}, {{0, 0}, {0, 3}, {0, 6}}, // plain column and row
				{{3, 0}, {3, 1}, {3, 2}}, {{3, 4}, {3, 5}, {3, 6}}, // both halves of the middle row
				{{0, 3}, {1, 3}, {2, 3}}, {{4, 3}, {5, 3}, {6, 3}}, // both halves of the middle column
				{{3, 1}, {3, 2}, {3, 4}}}; // across the centre: no line
		for (int i = 0; i < lines.length; i++) {
			// The lone white piece at index 23, (6,6), stands in no line, so closing a line always
			// leaves something to take.
			blackToPlay("-----------------------w");
			at(lines[i][0][0], lines[i][0][1]).state = CellState.black;
			at(lines[i][1][0], lines[i][1][1]).state = CellState.black;
			BoardView.player1.canRemove = false;
			// A nonzero hand makes the tap a placement.
			BoardView.player1.piecesInHand = 5;
			tap(lines[i][2][0], lines[i][2][1]);
			assertEquals(CellState.black, at(lines[i][2][0], lines[i][2][1]).state);
			// Only the last case, across the centre, closes no line, so only there does black's
			// turn pass.
			assertEquals("line " + i, i < 6, BoardView.player1.canRemove);
			assertEquals(i < 6, BoardView.player1.myTurn);
		}
	}

	@Test
	public void aTakeIsRefusedForAPieceInALineAndSkippedWhenAllStandInLines() {
		start("human", "beginner", "white", "after");
		blackToPlay("www-------bb----------w-");
		tap(0, 3); // closes the middle column's upper half
		assertTrue(BoardView.player1.canRemove);
		tap(0, 0);
		assertEquals("a piece in a line stays", CellState.white, at(0, 0).state);
		assertTrue(BoardView.player1.myTurn);
		tap(3, 6);
		// The take happens while placing, so the point keeps a cross.
		assertEquals(CellState.cross, at(3, 6).state);
		assertEquals(8, BoardView.player2.piecesLeft);
		assertTrue(BoardView.player2.myTurn);

		blackToPlay("www---bb----------------");
		tap(4, 2); // closes a line, but every white piece stands in one
		assertFalse(BoardView.player1.canRemove);
		assertTrue(BoardView.player2.myTurn);
	}

	@Test
	public void aTakenPointIsCrossedWhilePlacingAndClearedWhenBothHandsAreEmpty() {
		start("human", "beginner", "white", "after");
		blackToPlay("x-----------------------");
		// With one piece each, black's placement at (6,6) empties only black's hand, and white's
		// placement at (0,6) ends placing.
		BoardView.player1.piecesInHand = 1;
		BoardView.player2.piecesInHand = 1;
		tap(0, 0);
		assertEquals("nothing is placed on a cross", CellState.cross, at(0, 0).state);
		assertEquals(string(R.string.msg_it_is_a_hot_nest_eated_you_can_not_put_piece_here),
				((TextView) activity.findViewById(R.id.textView1)).getText().toString());
		assertEquals(1, BoardView.player1.piecesInHand);
		tap(6, 6);
		assertEquals(CellState.cross, at(0, 0).state);
		tap(0, 6);
		assertEquals("placing is over", CellState.none, at(0, 0).state);
		assertTrue(BoardView.player1.passed && BoardView.player2.passed);
	}

	@Test
	public void aMoveIsRefusedToATakenOrUnjoinedPoint() {
		start("human", "beginner", "white", "after");
		movingPhase("bw-w----------b------b--");
		tap(0, 0);
		assertEquals("lifted", CellState.blacktemp, at(0, 0).state);
		tap(3, 0);
		tap(6, 6);
		assertEquals(CellState.white, at(3, 0).state);
		assertEquals(CellState.none, at(6, 6).state);
		assertTrue(BoardView.player1.myTurn);
		tap(0, 3);
		assertEquals(CellState.none, at(0, 0).state);
		assertEquals(CellState.black, at(0, 3).state);
		assertTrue(BoardView.player2.myTurn);
	}

	@Test
	public void aPlayerLosesWithTwoPiecesLeftOrWhenItCannotMove() {
		start("computer", "intermediate", "white", "after");
		movingPhase("ww-b-------b--w-----b---");
		BoardView.player1.myTurn = false;
		BoardView.player2.myTurn = true;
		// Runs the computer's turn at once instead of waiting for a tap.
		board.delayHandler.scheduleMessage(0);
		settle(100);
		assertEquals(CellState.white, at(6, 0).state);
		// movingPhase gave each side three pieces, so one take leaves black with two and ends the
		// game.
		assertEquals(2, BoardView.player1.piecesLeft);
		assertEquals(BoardView.player2.opponentName + "　" + string(R.string.msg_player_lost), message(shownDialog()));

		shownDialog().dismiss();
		movingPhase("www-b----b---b----------");
		// Black moves from (5,3) to (6,3); the expected result is a win for black by blocking
		// white on white's turn.
		tap(5, 3);
		tap(6, 3);
		assertEquals(BoardView.player1.name + "　" + string(R.string.msg_player_win), message(shownDialog()));
	}
}
