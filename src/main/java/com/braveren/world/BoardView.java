/*
 * Custom Android view that draws and runs a two-player board game on 24 points set on three nested
 * squares: players first place pieces from a hand, then move them, and can take the opponent's
 * pieces. The constructor reads saved settings, builds the players, loads message strings and
 * fills the shared point list with empty cells. Each lifted tap is matched to a point and passed
 * to the Player methods: one path for play against the computer, one for two humans taking turns
 * on the same screen. After each tap the hand counters, turn flags and canvas are refreshed.
 * Pieces are drawn as 30x30 bitmaps, and 500 ms sprite slides show a piece travelling from the
 * hand to its point.
 */
package com.braveren.world;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.braveren.world.animation.AnimatedDrawable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Game state, views, sprites and messages sit in static fields, so all BoardView instances and any
 * other class share one board and one pair of players, and the most recently constructed view
 * overwrites them.
 */
public class BoardView extends View {
	
	/**
	 * Set only in onSizeChanged; until the first layout it is 0, so the touch range is 0 and no
	 * tap can match a point.
	 */
	private static int cellWidth; 	// 棋盘格宽度, 视图宽度的1/8
	private static int cellHeight;	// 棋盘格高度, 视图高度的1/8
	/**
	 * This slot carries the placement slide of either colour, and it also carries the parked black
	 * hand icon. onDraw draws blackSprite only while this is non-null, so setting it to null hides
	 * that sprite.
	 */
	public static Animation blackMoveAnim = null;    // 移动动画，黑子
	public static Animation whiteMoveAnim = null;	 // 移动动画，白子
	private static AnimatedDrawable blackSprite = null;   // 黑色图标
	private static AnimatedDrawable whiteSprite = null;	  // 白色图标
	private static Drawable blackDrawable = null;   // 移动动画中使用的黑色Drawable
	private static Drawable whiteDrawable = null;	  // 移动动画中使用的白色Drawable

	public static Cell selectedCell = null;
	
	/* 以下用于处理动画变量 */
	
	private static int blackStartX = 15;    // 黑色图标的x坐标 
	private static int blackStartY = 5;    // 黑色图标的y坐标  
	private static int hiddenX = -15;    // 另一颜色图标的x偏移
	private static int hiddenY = -15;    // 另一颜色图标的y偏移
	/**
	 * These are view pixels. startMoveAnimation starts a slide from the mover's corner, and
	 * clearFinishedAnimations parks the sprite of the colour to move there while it still has
	 * pieces in hand.
	 */
	private static int whiteStartX = 30;    // 白色图标的x坐标 
	private static int whiteStartY = 5;    // 白色图标的y坐标
	
	
	/**
	 * Used for the board lines and also as the paint for every piece bitmap; its stroke style only
	 * affects the lines and rectangles.
	 */
	private final Paint linePaint = new Paint();
	/**
	 * All six bitmaps are rendered once at 30x30 by drawableToBitmap. onDraw subtracts 15 from a
	 * point's centre so that each bitmap sits centred on the point.
	 */
	private static Bitmap whiteBitmap = null; // 白子的Bitmap
	private static Bitmap blackBitmap = null; // 黑子的Bitmap
	private static Bitmap crossBitmap = null; // 标记为cross的棋子
	private static Bitmap tempBitmap = null; // 标记为temp的棋子
	private static Bitmap blackTempBitmap = null; // 标记为blacktemp的棋子
	private static Bitmap whiteTempBitmap = null; // 标记为whitetemp的棋子
	
	/**
	 * These views are filled only through the static setters and are used without null checks, so
	 * the host must set them before the first tap, updateCountViews or restartGame.
	 */
	private static MarqueeTextView messageView = null;		// 状态栏写消息使用
	private static TextView blackCountView = null;    // 记录黑色棋子使用
	private static TextView whiteCountView = null;    // 记录白色棋子使用
	private static ImageView blackWinImage = null;	  // 黑色旗子图标
	private static ImageView whiteWinImage = null;	  // 白色旗子图标
	
	/**
	 * Filled from preferences by loadPreferences and read only by setupPlayers.
	 */
	private String player2Type = "";	// human or computer
	private String player2Level = "";  // Level only matters for computer
	private String matchColor = ""; // white or black
	private String matchOrder = ""; // before or after
	/**
	 * player1 is always a HumanPlayer. humanPlayer or computerPlayer is pointed at player2
	 * depending on the mode, and the mode checks elsewhere compare player2 with them by identity.
	 */
	public static Player player1 = null;    // 玩家1
	public static Player player2 = null;	// 玩家2
	public static Player humanPlayer = null;    // 人类对手
	public static Player computerPlayer = null;   // 电脑
	
	// 棋盘上的所有落点
	public static List<Cell> pieces = new ArrayList<Cell>();
	public static Cell focusCell = null;
	
	/**
	 * The 24 points as (row, col) on a 7x7 grid, eight on each square: outer coordinates 0 and 6,
	 * middle 1 and 5, inner 2 and 4. resetBoard makes one Cell per entry in this order, so pieces
	 * always holds every point, with empty ones in state none.
	 */
	private static int [][] boardPositions = { 
		{0,0}, {3,0}, {6,0}, {1,1}, {3,1}, {5,1},{2,2}, {3,2}, {4,2},
		{0,3}, {1,3}, {2,3}, {4,3}, {5,3}, {6,3},{2,4}, {3,4}, {4,4},
		{1,5}, {3,5}, {5,5}, {0,6}, {3,6}, {6,6} 
	};
	
	/**
	 * Each pair is two neighbouring points joined by a board line: 32 pairs, 16 with a fixed
	 * second coordinate and 16 with a fixed first coordinate.
	 */
	public static Cell[][] boardLines = {
		{new Cell(0,0), new Cell(3,0)}, {new Cell(3,0), new Cell(6,0)}, // row 1       
		{new Cell(1,1), new Cell(3,1)}, {new Cell(3,1), new Cell(5,1)}, // row 2
		{new Cell(2,2), new Cell(3,2)}, {new Cell(3,2), new Cell(4,2)}, // row 3
		{new Cell(0,3), new Cell(1,3)}, {new Cell(1,3), new Cell(2,3)}, // row 4a
		{new Cell(4,3), new Cell(5,3)}, {new Cell(5,3), new Cell(6,3)}, // row 4b
		{new Cell(2,4), new Cell(3,4)}, {new Cell(3,4), new Cell(4,4)}, // row 5
		{new Cell(1,5), new Cell(3,5)}, {new Cell(3,5), new Cell(5,5)}, // row 6
		{new Cell(0,6), new Cell(3,6)}, {new Cell(3,6), new Cell(6,6)}, // row 7
		
		{new Cell(0,0), new Cell(0,3)}, {new Cell(0,3), new Cell(0,6)}, // col a
		{new Cell(1,1), new Cell(1,3)}, {new Cell(1,3), new Cell(1,5)}, // col b
		{new Cell(2,2), new Cell(2,3)}, {new Cell(2,3), new Cell(2,4)}, // col c
		{new Cell(3,0), new Cell(3,1)}, {new Cell(3,1), new Cell(3,2)}, // col d
		{new Cell(3,4), new Cell(3,5)}, {new Cell(3,5), new Cell(3,6)}, // col e
		{new Cell(4,2), new Cell(4,3)}, {new Cell(4,3), new Cell(4,4)}, // col f
		{new Cell(5,1), new Cell(5,3)}, {new Cell(5,3), new Cell(5,5)}, // col g
		{new Cell(6,0), new Cell(6,3)}, {new Cell(6,3), new Cell(6,6)}  // col h
	};
	
    public static List history = new ArrayList();

	
	/**
	 * Filled from string resources by loadMessages when a view is built; they are public static so
	 * code outside this view can read them.
	 */
	public static String msgPlayerLost="";
	public static String msgPlayerWin="";
	private static String msgHumanPlayerWin="";
	public static String pendingMessage="";
	public static String msgEatChess="";
	private static String lastMessage="";
	public static String msgSelectToMoveChess="";
	public static String msgChessCannotMove="";
	public static String msgNoChessCanEat="";
	public static String msgEatOneChess="";
	public static String msgCannotPutChessHere="";
	public static String msgNoChessToPut="";
	public static String msgPieceHere="";
	public static String msgHotNestEaten="";
	public static String msgPlayerThinking="";
	public static String msgPhoneThinking = "";
	
	/**
	 * The constructor's context; both dialogs are built on it.
	 */
	private static Context appContext = null;

	/**
	 * Delays passed to scheduleMessage are in milliseconds: 4000 before a computer's opening move
	 * and 1000 after a human's turn hands over to the computer.
	 */
	BoardHandler delayHandler = new BoardHandler(this);
	
	/**
	 * The order matters: setupPlayers needs the preference fields, and the last check needs the
	 * myTurn values that setupPlayers sets. resetBoard refills the shared pieces list with 24
	 * empty points.
	 */
	public BoardView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setFocusable(true);
		appContext = context;

		linePaint.setColor(Color.BLACK);
		linePaint.setStyle(Paint.Style.STROKE);

		Resources res = this.getContext().getResources();
		whiteBitmap = drawableToBitmap(res.getDrawable(R.drawable.white));
		blackBitmap = drawableToBitmap(res.getDrawable(R.drawable.black));
		crossBitmap = drawableToBitmap(res.getDrawable(R.drawable.cross));
		tempBitmap =  drawableToBitmap(res.getDrawable(R.drawable.temp));
		blackTempBitmap =  drawableToBitmap(res.getDrawable(R.drawable.blacktemp));
		whiteTempBitmap =  drawableToBitmap(res.getDrawable(R.drawable.whitetemp));
		// These are separate Drawable objects used by the sprites. Their bounds are set to 30x30
		// to match the bitmaps, so a slide ends on the same square where the placed bitmap is
		// drawn.
		blackDrawable = this.getResources().getDrawable(R.drawable.black);
		whiteDrawable = this.getResources().getDrawable(R.drawable.white);
		
		whiteDrawable.setBounds(0, 0,30, 30);
		blackDrawable.setBounds(0, 0,30, 30);

		
		loadPreferences();
		setupPlayers(); 
		loadMessages();
		resetBoard();
		// When the computer opens, its first move is scheduled 4 seconds after the view is built.
		if (player2 == computerPlayer && player2.myTurn)
        	delayHandler.scheduleMessage(4000); 
	}
	
	/**
	 * Same setup as the two-argument constructor, for inflation with a default style.
	 */
	public BoardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setFocusable(true);
		appContext = context;

		linePaint.setColor(Color.BLACK);
		linePaint.setStyle(Paint.Style.STROKE);

		Resources res = this.getContext().getResources();
		whiteBitmap = drawableToBitmap(res.getDrawable(R.drawable.white));
		blackBitmap = drawableToBitmap(res.getDrawable(R.drawable.black));
		crossBitmap = drawableToBitmap(res.getDrawable(R.drawable.cross));
		tempBitmap =  drawableToBitmap(res.getDrawable(R.drawable.temp));
		blackTempBitmap =  drawableToBitmap(res.getDrawable(R.drawable.blacktemp));
		whiteTempBitmap =  drawableToBitmap(res.getDrawable(R.drawable.whitetemp));
		blackDrawable = this.getResources().getDrawable(R.drawable.black);
		whiteDrawable = this.getResources().getDrawable(R.drawable.white);
		
		whiteDrawable.setBounds(0, 0,30, 30);
		blackDrawable.setBounds(0, 0,30, 30);

		
		loadPreferences();
		setupPlayers(); 
		loadMessages();
		resetBoard();
		if (player2 == computerPlayer && player2.myTurn)
        	delayHandler.scheduleMessage(4000); 
	}


	
	/**
	 * Strings are resolved through the view's context, so they follow the locale in effect when
	 * the view is built.
	 */
	private void loadMessages() {
		msgPlayerLost = getContext().getString(R.string.msg_player_lost);
		msgPlayerWin = getContext().getString(R.string.msg_player_win);
		msgHumanPlayerWin = getContext().getString(R.string.msg_human_player_win);
		msgEatChess = getContext().getString(R.string.msg_eat_chess);
		msgSelectToMoveChess = getContext().getString(R.string.msg_select_to_move_chess);
		msgChessCannotMove=getContext().getString(R.string.msg_the_chess_selected_can_not_move);
		msgNoChessCanEat=getContext().getString(R.string.msg_no_chess_of_the_match_can_eat);
		msgEatOneChess=getContext().getString(R.string.msg_please_eat_one_chess_of_the_match);
		msgCannotPutChessHere=getContext().getString(R.string.msg_it_can_not_put_chess_here);
		msgNoChessToPut=getContext().getString(R.string.msg_it_have_not_chess_to_put_please_move_your_chess);
		msgPieceHere=getContext().getString(R.string.msg_it_is_a_piece_here);
		msgHotNestEaten=getContext().getString(R.string.msg_it_is_a_hot_nest_eated_you_can_not_put_piece_here);
		msgPlayerThinking=getContext().getString(R.string.msg_player_thinking);
		msgPhoneThinking = getContext().getString(R.string.msg_phone_thinking);
	}

	/**
	 * With the defaults (computer, beginner, white, before), player2 is the easy computer playing
	 * white and it moves first.
	 */
	private void loadPreferences() {
		// Get prefs.
		SharedPreferences prefs = getContext().getSharedPreferences(
				"demo", Context.MODE_PRIVATE);
		player2Type = prefs.getString("player2type", "computer");
		player2Level = prefs.getString("player2level", "beginner"); 
		matchColor = prefs.getString("matchcolor", "white"); 
		matchOrder = prefs.getString("matchorder", "before");
	}
	
	/**
	 * Makes new player objects on every call, so restartGame starts with fresh hands and flags.
	 * The level values beginner, intermediate and advanced pick three strategies, and any other
	 * level picks ComputerPlayer. An unknown type falls back to the easy strategy.
	 */
	private void setupPlayers() {
		player1 = new HumanPlayer();
		if (player2Type.equals("human")) {
			player2 = new HumanPlayer();
			humanPlayer = player2;
		}
		else if (player2Type.equals("computer")) {
			if (player2Level.equals("beginner"))
				computerPlayer = new EasyComputerStrategy();
			else if (player2Level.equals("intermediate"))
				computerPlayer = new HardComputerStrategy();
			else if (player2Level.equals("advanced"))
				computerPlayer = new AiPlayer();
			else
				computerPlayer = new ComputerPlayer();
			player2 = computerPlayer;
		}
		else {
			computerPlayer = new EasyComputerStrategy();		
			player2 = computerPlayer;
		}
		player1.opponent = player2;
		player2.opponent = player1;
		
		String player1Name = getContext().getString(R.string.player_name_white);
		String player2Name = getContext().getString(R.string.player_name_black);
		// matchColor names player2's colour: "white" makes player1 black. Each player's name
		// string follows its own colour, so player1 playing black gets player_name_black.
		if (matchColor.equals("white")) {
			player1.cellState = CellState.black;
			player1.tempState = CellState.blacktemp;
			player1.opponentState = CellState.white;
			player1.name = player2Name;
			player1.opponentName = player1Name;
			player2.cellState = CellState.white;
			player2.tempState = CellState.whitetemp;
			player2.opponentState = CellState.black;
			player2.name = player1Name;
			player2.opponentName = player2Name;
		}
		else if(matchColor.equals("black")) {
			player1.cellState = CellState.white;
			player1.tempState = CellState.whitetemp;
			player1.opponentState = CellState.black;
			player1.name = player1Name;
			player1.opponentName = player2Name;
			player2.cellState = CellState.black;
			player2.tempState = CellState.blacktemp;
			player2.opponentState = CellState.white;
			player2.name = player2Name;
			player2.opponentName = player1Name;
		}
		
		// "after" lets player1 move first and "before" lets player2 move first; any other value
		// leaves myTurn as the new player objects set it.
		if (matchOrder.equals("after")) {
			player1.myTurn = true;
			player2.myTurn = false;
		}
		else if(matchOrder.equals("before")) {
			player1.myTurn = false;
			player2.myTurn = true;
		}
	}
	
	/**
	 * Writes each player's piecesInHand into the counter of its own colour, and a zero or negative
	 * count shows as "0". Because player1 is tested for black and player2 for white, the two
	 * opposite colours write to the two counters.
	 */
	public static void updateCountViews() {
		if (player1.cellState == CellState.black) {
			if (player1.piecesInHand > 0)
				blackCountView.setText(String.valueOf(player1.piecesInHand));
			else
				blackCountView.setText("0");
		}
		else {
			if (player1.piecesInHand > 0)
				whiteCountView.setText(String.valueOf(player1.piecesInHand));
			else
				whiteCountView.setText("0");
		}

		if (player2.cellState == CellState.white) {
			if (player2.piecesInHand > 0)
				whiteCountView.setText(String.valueOf(player2.piecesInHand));
			else
				whiteCountView.setText("0");
		}
		else {
			if (player2.piecesInHand > 0)
				blackCountView.setText(String.valueOf(player2.piecesInHand));
			else
				blackCountView.setText("0");
		}
	}
	
	/**
	 * Always renders at 30 px whatever the cell size. As a side effect it sets the source
	 * drawable's bounds to 30x30.
	 */
	private static Bitmap drawableToBitmap(Drawable drawable) {
		int width = 30;
		int height = 30;
		
		Bitmap bitmap = Bitmap.createBitmap(
				width, 
				height, 
				Bitmap.Config.ARGB_8888);	
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		
		return bitmap;
	}
	
	
	/**
	 * Example with cellWidth and cellHeight 60: the squares span 60–420, 120–360 and 180–300, and
	 * the four connectors join their midpoints along x=240 and y=240.
	 */
	@Override
	// Invoked by Android OS when a View needs to be redrawn.	
	protected void onDraw(Canvas canvas) {		

		// 画连接线和三个方框
		canvas.drawLine(cellWidth * 4,cellHeight, cellWidth * 4, cellHeight * 3,linePaint);
		canvas.drawLine(cellWidth * 4, cellHeight * 5, cellWidth * 4, cellHeight * 7,linePaint);
		canvas.drawLine(cellWidth,cellHeight * 4, cellWidth * 3,cellHeight * 4,linePaint);
		canvas.drawLine(cellWidth * 5,cellHeight * 4, cellWidth * 7,cellHeight * 4,linePaint);
		
		canvas.drawRect(cellWidth,cellHeight, cellWidth * 7,cellHeight * 7,linePaint);
		canvas.drawRect(cellWidth * 2,cellHeight * 2, cellWidth * 6,cellHeight * 6,linePaint);
		canvas.drawRect(cellWidth * 3,cellHeight * 3, cellWidth * 5,cellHeight * 5,linePaint);
		
		Cell counter;
		int x, y;		
		// Draw the pieces
		Iterator iter = pieces.iterator();
		while (iter.hasNext()) {
			counter = (Cell) iter.next();
			// The first coordinate (row) gives the horizontal position, so cell (3,0) with 60-px
			// cells has its bitmap corner at (225, 45).
			x = (counter.row + 1) * cellWidth - 15;
			y = (counter.col + 1) * cellHeight - 15;

			// A point in state none draws nothing, so empty points show only as line crossings.
			if (counter.state == CellState.black)
				canvas.drawBitmap(blackBitmap, x, y, linePaint);
			else if (counter.state == CellState.white)
				canvas.drawBitmap(whiteBitmap, x, y, linePaint);
			else if (counter.state == CellState.cross)
				canvas.drawBitmap(crossBitmap, x, y, linePaint);
			else if (counter.state == CellState.temp)
				canvas.drawBitmap(tempBitmap, x, y, linePaint);
			else if (counter.state == CellState.blacktemp)
				canvas.drawBitmap(blackTempBitmap, x, y, linePaint);
			else if (counter.state == CellState.whitetemp)
				canvas.drawBitmap(whiteTempBitmap, x, y, linePaint);
			
		}
		
		// 动画画在棋子之上
		if (blackSprite != null && blackMoveAnim != null)
			blackSprite.draw(canvas);
		if (whiteSprite != null && whiteMoveAnim != null)
			whiteSprite.draw(canvas);	
		
		// Invalidating inside onDraw asks for another frame at once, so the view keeps redrawing
		// and the sprites are drawn again on every pass.
		invalidate();
	}
	
	// Invoked during init to give the Views a chance to set their sizes.
	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH) {
	    // The board spans 7 of the 8 cells: one full cell of margin on each side of the
	    // 6-cell-wide outer square.
	    cellWidth = w / 8;
	    cellHeight = h / 8;
	    
	    invalidate();
	}
	
	// 电脑先走时, 计划4秒后执行动作
	private void scheduleComputerTurn() {
		if (player2 == computerPlayer && player2.myTurn)
        	delayHandler.scheduleMessage(4000);
	}


	// 轮到玩家点击屏幕
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// we're only interested in ACTION_UP events
		if (event.getAction() == MotionEvent.ACTION_UP) {	
			// Only lift events act. Returning true for down and move events keeps the gesture
			// coming to this view.
			float touchX = event.getX();
			float touchY = event.getY();

			float range;
			// This is half the smaller cell side, using integer division: cells of 60x80 give a
			// range of 30.
			if (cellWidth >= cellHeight)
				range = cellHeight / 2;
			else
				range = cellWidth / 2;
			
			Cell counter;
			Cell matchedCell = null;
			float offsetX = 0;
			float offsetY = 0;						
									
			// 找到最集中落点的格子
			Iterator iter = pieces.iterator();
			while (iter.hasNext()) {
				counter = (Cell) iter.next();
				// A tap must be strictly within range of a point's centre on both axes. Since
				// points are at least one cell apart on some axis, at most one point can match.
				offsetX = Math.abs((counter.row + 1) * cellWidth - touchX);
				offsetY = Math.abs((counter.col + 1) * cellHeight - touchY);
				if (offsetX < range && offsetY < range)
					matchedCell = counter;														
			}
			// Taps that miss every point change nothing, not even the message bar.
			if (matchedCell != null) {
				// One cell was matched for the current touch action.
				messageView.setText("");
				// In computer mode only player1's taps act; a tap during the computer's turn only
				// clears the message bar.
				if (player2 == computerPlayer) {
					try {
						if (player1.myTurn) {
							if(player1.canRemove)
							{
								player1.takePiece(matchedCell);

								// myTurn turning false is what shows the turn ended. While it
								// stays true, nothing is scheduled and the player taps again.
								if (!player1.myTurn) // 轮到对方时
								{
									// 这里检查player1输赢, 只有player1对面是电脑时才会显示
									if(player1.isGameOver())
									{
										// The win dialog here appears only when the opponent is a
										// ComputerPlayer instance; otherwise a game-over state
										// leaves the board waiting.
										if (player1.opponent instanceof ComputerPlayer ) // 若是电脑
										{
											showRestartDialog(player1.name+"　"+msgPlayerWin);
										}
									}
									else // 游戏没结束
									{
										delayHandler.scheduleMessage(1000);
									}
								}
							}
							else
							{
								// 若手头还有棋子可以放
								if (player1.piecesInHand > 0)
								{
									// Only the first sprite, blackMoveAnim, is used here whatever
									// the colour. ComputerAnimationListener receives the target
									// cell and completes the placement when the 500 ms slide ends,
									// so the placement is not committed at the moment of the tap,
									// and a tap while the slide runs places nothing.
									if(!isSliding() && Player.canPlaceAt(matchedCell))
									{
										// The hand is decremented at the tap, before the slide
										// starts, so the counters refreshed below already show the
										// new count.
										player1.piecesInHand = player1.piecesInHand - 1;
										startMoveAnimation(player1, matchedCell);
										blackMoveAnim.setAnimationListener(new ComputerAnimationListener(this, matchedCell));
									}
								}	
								else // 已经不用放子了
								{
									// The first tap after the pieces in hand run out only shows a
									// notice and sets this flag. Later taps go to movePiece, so a
									// player has to tap twice before the first move.
									if(player1.passed == true)
									{
										// Moving needs two taps handled inside movePiece, one to
										// select and one for the target, so the handover check
										// below only fires once the move completes.
										player1.movePiece(matchedCell);
										
										if (!player1.myTurn) // 轮到player2了
										{
											// 这里检查player1输赢, 只有player1对面是电脑时才会显示
											if(player1.isGameOver())
											{
												if (player1.opponent instanceof ComputerPlayer )
												{
													showRestartDialog(player1.name+"　"+msgPlayerWin);
												}
											}
											else // 游戏没结束
											{						 
												messageView.setText(msgPhoneThinking);
												delayHandler.scheduleMessage(1000);
											}
										}									
									}
									else
									{
										// The full-width space joins the name and the message in
										// the same way as every other message built here.
										messageView.setText(player1.name+"　"+msgNoChessToPut);
										player1.passed = true;
									}
								}
							}
							
						}
					} catch (IOException e) {						
						// Exceptions are only printed, and the counter, flag and redraw refresh
						// after the branch still runs.
						e.printStackTrace();
					} catch (ClassNotFoundException e) {						
						e.printStackTrace();
					}// 与电脑交战catch			
				}// 电脑分支
				else if (player2 == humanPlayer)	// 另一个玩家 分支
				{
					try {
						// In two-player mode both players share the same touch input; myTurn tells
						// whose tap it is.
						if(player1.myTurn)
						{ 
							player1.playTurn(matchedCell);	
							
							// The game-over check runs after every tap, whether or not the turn
							// changed.
							if(player1.isGameOver())
								showRestartDialog(player1.name+"　"+msgHumanPlayerWin);
						}
						else if ( player2.myTurn )
						{
							player2.playTurn(matchedCell);	
							
							if(player2.isGameOver())
								showRestartDialog(player2.name+"　"+msgHumanPlayerWin);
						}// player1,2分支
					} catch (IOException e) {						
						e.printStackTrace();
					} catch (ClassNotFoundException e) {						
						e.printStackTrace();
					}
				}// 另一个玩家 分支		
				
				// Runs for every matched tap in both modes, so the counters and flags reflect the
				// state after the Player call.
				updateCountViews();
				updateWinImages();
				invalidate();				
			}// 找到落点格子
			
			return true;
		}
		return true;
	}	

	
	/**
	 * Once both hands are empty the counters stay hidden until restartGame shows them again. If
	 * neither player has myTurn set, the flags are left as they were.
	 */
	protected static void updateWinImages() {

		// The flags appear only when both players have no pieces left in hand. The visible flag
		// marks the colour whose turn it is.
		if (player1.piecesInHand==0 && player2.piecesInHand==0) // 子用完了
		{
			whiteCountView.setVisibility(View.GONE);
			blackCountView.setVisibility(View.GONE);
			
			// Example: player1 plays white and it is player1's turn, so the black flag hides and
			// the white one shows.
			if(player1.myTurn && player1.cellState!=CellState.black)
			{
				blackWinImage.setVisibility(View.GONE);
				whiteWinImage.setVisibility(View.VISIBLE);
			}
			else if(player1.myTurn)
			{
				whiteWinImage.setVisibility(View.GONE);
				blackWinImage.setVisibility(View.VISIBLE);
			}
			else if(player2.myTurn && player2.cellState==CellState.white)
			{
				blackWinImage.setVisibility(View.GONE);
				whiteWinImage.setVisibility(View.VISIBLE);
			}
			else if(player2.myTurn)
			{
				whiteWinImage.setVisibility(View.GONE);
				blackWinImage.setVisibility(View.VISIBLE);
			}	
		}

		
	}
	
	/**
	 * Adds a full-width space between the name and msgPlayerWin. The OK button has no listener, so
	 * it only closes the dialog.
	 */
	protected static void showWinDialog(String winnerName) {
		
		winnerName+="　";
		String msg=winnerName+msgPlayerWin;
		
		// Obtain parent context.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(appContext);
		dialogBuilder.setMessage(msg);
		dialogBuilder.setTitle(appContext.getString(R.string.alert_dialog));

		// Configure "OK" button.
		dialogBuilder.setPositiveButton(appContext.getString(R.string.msg_ok), null);

		// Create and show the dialog. It will be destroyed when the user dismisses it.
		dialogBuilder.create().show();
	}
	
	/**
	 * The argument is shown as the whole message. The Yes button hands this view to
	 * BoardDismissListener, which is what gets the board going again.
	 */
	protected final void showRestartDialog(String winnerName) {
		// Obtain parent context.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(appContext);
		dialogBuilder.setMessage(winnerName);
		dialogBuilder.setTitle(appContext.getString(R.string.alert_dialog));

		// Configure "Yes" button.
		dialogBuilder.setPositiveButton(appContext.getString(R.string.msg_yes), new BoardDismissListener(this));

		// Create and show the dialog. It will be destroyed when the user dismisses it.
		dialogBuilder.create().show();
	}
	
	// 重新开始游戏.
	public final void restartGame() throws IOException, ClassNotFoundException
	{
		// resetBoard runs before setupPlayers, so the board is empty before new players exist.
		// clearFinishedAnimations must run after setupPlayers because it reads the new players'
		// myTurn and piecesInHand.
		resetBoard();
		// With both slots null, onDraw draws no sprite until clearFinishedAnimations builds new
		// ones.
		blackMoveAnim = null;
		whiteMoveAnim = null;
		invalidate();
		
		// Recreate players.
		setupPlayers();
		
		// 显示旗子图标和子数量
		blackWinImage.setVisibility(View.VISIBLE);
		whiteWinImage.setVisibility(View.VISIBLE);
		blackCountView.setVisibility(View.VISIBLE);
		whiteCountView.setVisibility(View.VISIBLE);
		// The counters are set as text directly rather than read from the new players' hands.
		blackCountView.setText("9");
		whiteCountView.setText("9");
		messageView.setText("");
		
		// 重设待放棋子的图标
		clearFinishedAnimations();
		
		// At most one of these four branches fires when exactly one player has myTurn; if more
		// than one did, the later one would overwrite the earlier message.
		if (player1.myTurn && player2 == humanPlayer) // 玩家1
			messageView.setText(player1.name+"　"+msgPlayerThinking);
		
		if (player2.myTurn && player2 == humanPlayer) // 玩家2
			messageView.setText(player2.name+"　"+msgPlayerThinking);
		
		if (player2.myTurn && player2 == computerPlayer) // 电脑先走
			messageView.setText(msgPhoneThinking);
		
		if (player1.myTurn && player2 == computerPlayer) // 玩家先走
			messageView.setText(msgPlayerThinking);
		

				
		scheduleComputerTurn();
	}

	/**
	 * Builds new Cell objects on every call, so any Cell reference kept from the old board no
	 * longer belongs to pieces.
	 */
	private static void resetBoard() {
		pieces.clear();
		for (int i = 0; i < boardPositions.length; i++)
			pieces.add(new Cell(boardPositions[i][0], boardPositions[i][1], CellState.none));
	}
	

	public static void setMessageView(MarqueeTextView tv) {
		messageView = tv;
	}
	
	public static void setBlackCountView(TextView tv) {
		blackCountView = tv;
	}
	public static void setBlackWinImage(ImageView tv) {
		blackWinImage = tv;
	}
	public static void setWhiteWinImage(ImageView tv) {
		whiteWinImage = tv;
	}

	
	public static void setWhiteCountView(TextView tv) {
		whiteCountView = tv;
	}
	
	/**
	 * Replaces the whole message bar text; there is no queue.
	 */
	public static void showMessage(String msg) {
		messageView.setText(msg);

	}
	
	/**
	 * Starts a sprite animation that moves a piece of the player's color to the specified cell.
	 */
	public static void startMoveAnimation(Player player, Cell matchedCell) {
		// If the player's colour is neither black nor white, the slide starts at (0,0) and
		// blackSprite keeps its old drawable.
		int fromX = 0;
		int fromY = 0;
		if (player.cellState == CellState.black) { 
			fromX = blackStartX;
			fromY = blackStartY;
		}
		else if (player.cellState == CellState.white) {
			fromX = whiteStartX;
			fromY = whiteStartY;
		}

		// Example: 60-px cells, black placing on (3,0) slides from (15,5) to (225,45) over 500 ms.
		FloatPoint o = pieceCorner(matchedCell);
		// The four-float constructor takes absolute pixel deltas, so initializing with zero sizes
		// does not change the path.
		blackMoveAnim = new TranslateAnimation(fromX, o.x, fromY, o.y);
		blackMoveAnim.setDuration(500);
		blackMoveAnim.setRepeatMode(Animation.RESTART);
		blackMoveAnim.initialize(0, 0, 0, 0);			
		if (player.cellState == CellState.black)
			blackSprite = new AnimatedDrawable(blackDrawable, blackMoveAnim);
		else if (player.cellState == CellState.white)
			blackSprite = new AnimatedDrawable(whiteDrawable, blackMoveAnim);
		blackMoveAnim.startNow();
		
	}
	
	/**
	 * 放子的滑动还没结束: 它的监听器尚未落子
	 */
	static boolean isSliding() {
		// The zero-duration offset animations from clearFinishedAnimations never count as a slide,
		// so a parked hand icon does not block a placement tap.
		return blackMoveAnim != null && blackMoveAnim.getDuration() > 0 && !blackMoveAnim.hasEnded();
	}

	/**
	 * Same slide as startMoveAnimation, but it uses the second slot, whiteMoveAnim and
	 * whiteSprite, so two slides can run at once.
	 */
	public static void startSecondMoveAnimation(Player player, Cell matchedCell) {
		int fromX = 0;
		int fromY = 0;
		if (player.cellState == CellState.black) { 
			fromX = blackStartX;
			fromY = blackStartY;
		}
		else if (player.cellState == CellState.white) {
			fromX = whiteStartX;
			fromY = whiteStartY;
		}

		FloatPoint o = pieceCorner(matchedCell);
		whiteMoveAnim = new TranslateAnimation(fromX, o.x, fromY, o.y);
		whiteMoveAnim.setDuration(500);
		whiteMoveAnim.setRepeatMode(Animation.RESTART);
		whiteMoveAnim.initialize(0, 0, 0, 0);			
		if (player.cellState == CellState.black)
			whiteSprite = new AnimatedDrawable(blackDrawable, whiteMoveAnim);
		else if (player.cellState == CellState.white)
			whiteSprite = new AnimatedDrawable(whiteDrawable, whiteMoveAnim);
		whiteMoveAnim.startNow();
	}
	
	/**
	 * 按轮到的玩家摆好待放棋子的图标; 双方的子都放完时清除动画.
	 */
	public static void clearFinishedAnimations() {
			// For the player to move with pieces left, its colour's sprite is parked at its start
			// corner and the other colour's sprite is moved to (hiddenX, hiddenY). A colour whose
			// hand is empty has its slot set to null, so its sprite stops drawing. If both players
			// have myTurn set, player2's section runs last and wins.
			if (player1.myTurn) {
				if (player1.cellState == CellState.black) {
					if (player1.piecesInHand > 0) {
						startBlackOffsetAnimation(blackStartX, blackStartY);
						startWhiteOffsetAnimation(hiddenX, hiddenY);
					}
					else
					{
						blackMoveAnim = null;
					}
				}
				if (player1.cellState == CellState.white) {
					if (player1.piecesInHand > 0) {
						startWhiteOffsetAnimation(whiteStartX, whiteStartY);
						startBlackOffsetAnimation(hiddenX, hiddenY);
					}
					else
					{
						whiteMoveAnim = null;
					}
				}
			}
			if (player2.myTurn) {
				if (player2.cellState == CellState.black) {
					if (player2.piecesInHand > 0) {
						startBlackOffsetAnimation(blackStartX, blackStartY);
						startWhiteOffsetAnimation(hiddenX, hiddenY);
					}
					else
					{
						blackMoveAnim = null;
					}
				}
				if (player2.cellState == CellState.white) {
					if (player2.piecesInHand > 0) {
						startWhiteOffsetAnimation(whiteStartX, whiteStartY);
						startBlackOffsetAnimation(hiddenX, hiddenY);
					}
					else
					{
						whiteMoveAnim = null;
					}
				}
			}
			
			// Once both hands are empty no hand icon is left on screen.
			if(player1.piecesInHand ==0 && player2.piecesInHand ==0)
			{
				whiteMoveAnim = null;
				blackMoveAnim = null;
			}

	}
	

	
	private static void startWhiteOffsetAnimation(int toX, int toY) {
		
		// With zero duration the translation acts as a fixed offset from the origin rather than a
		// slide.
		whiteMoveAnim = new TranslateAnimation(0, toX, 0, toY);
		whiteMoveAnim.setDuration(0);
		whiteMoveAnim.setRepeatMode(Animation.RESTART);
		whiteMoveAnim.initialize(0, 0, 0, 0);			
		whiteSprite = new AnimatedDrawable(whiteDrawable, whiteMoveAnim);
		whiteMoveAnim.startNow();
		
	}
	
	private static void startBlackOffsetAnimation(int toX, int toY) {
		
		blackMoveAnim = new TranslateAnimation(0, toX, 0, toY);
		blackMoveAnim.setDuration(0);
		blackMoveAnim.setRepeatMode(Animation.RESTART);
		blackMoveAnim.initialize(0, 0, 0, 0);			
		blackSprite = new AnimatedDrawable(blackDrawable, blackMoveAnim);
		blackMoveAnim.startNow();
		
		
	}
	// 由棋子(x, y)算出其30x30图标左上角的坐标
	private static FloatPoint pieceCorner(Cell cell) {
		// Uses the same formula as onDraw, so a slide ends exactly where the placed bitmap will be
		// drawn: cell (6,6) with 60-px cells gives (405, 405).
		FloatPoint result = new FloatPoint();
		result.x = cellWidth * (cell.row + 1) -15;
		result.y = cellHeight * (cell.col + 1)-15;
		return result;
	}
}
