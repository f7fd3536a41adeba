package by.quavovio.chess.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.graphics.drawable.DrawableCompat;

import by.quavovio.Move;
import by.quavovio.Piece;
import by.quavovio.Position;
import by.quavovio.chess.util.Settings;

import java.util.Arrays;

/**
 * 
 * Draws the current state of the chess board on the screen.
 * 
 */
public class ChessBoardView extends View {

	// Constants for representing different types of moves, or cell move information
	public static final int MOVE_EMPTY = 0;
	public static final int MOVE_PLAYER_FIRST = 1;
	public static final int MOVE_PLAYER_SECOND = 2;
	public static final int MOVE_KILL = 3;
	boolean mPlayerWhite;
	private final int PADDING_FIGURE = 1;
	private boolean mDirtyResources = true; // True if resources need to be
											// rescaled
	public boolean mResume = false; // True if resources need to be loaded
	private Settings mSettings = Settings.getInstance();

	// Bitmaps for the chessmen, keyed by piece code
	protected SparseArray<Bitmap> mPieces = new SparseArray<>();
	// mChessBoardMoveInformation stores information about a cell allowed move here
	// : EMPTY (0), PLAYER_FIRST (1), PLAYER_SECOND (2), KILL (3)
	private int[][] mChessBoardMoveInformation = new int[8][8];

	// Delegate to a trackball listener
	OnTrackballListener mTrackballListener = null;
	private Position mPosition;
	private int mSelectedSquare; // Selected square not rotated
	private float mCursorY; // Coordinate for user movement
	private float mCursorX;
	private boolean mCursorVisible; // True if the trackball cursor is in use
	private int sqSize; // Square size

	private int y0; // Y-crd of (top,left) square
	private int x0; // X-crd of (top,left) square
	private boolean mFlipped; // true => top player is white
	private Paint mPiecePaint; // Just used for drawing the figure images
	private Paint mDarkPaint; // Color for black squares
	private Paint mBrightPaint; // Color for white squares
	private Paint mWhitePiecePaint; // Color for displaying white hints
	private Paint mBlackPiecePaint; // Color for displaying black hints
	private Paint mGreenOutline; // Color for displaying first player's moves
	private Paint mRedOutline; // Color for displaying are allowed to beat
	private Paint mBlueOutline; // Color for displaying second player's moves

	public ChessBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSettings.restore();
		mPosition = new Position();

		// Selection and move tracing
		mSelectedSquare = -1;
		mCursorY = 0;
		mCursorX = 0;
		mCursorVisible = false;

		sqSize = y0 = x0 = 0;
		mFlipped = false; // Normal up-down
		mPiecePaint = new Paint();
		// Prepare colors to draw square backgrounds:
		mDarkPaint = new Paint();
		// Alpha 0 makes these squares fully transparent, so the board colours come from the
		// background bitmap set in createCheckerBoard.
		mDarkPaint.setARGB(0, 128, 128, 128);
		mBrightPaint = new Paint();
		mBrightPaint.setARGB(0, 190, 190, 90);

		// Color for displaying white hints
		mWhitePiecePaint = new Paint();
		mWhitePiecePaint.setARGB(255, 255, 255, 255);
		mWhitePiecePaint.setAntiAlias(true);
		// Color for displaying black
		mBlackPiecePaint = new Paint();
		mBlackPiecePaint.setARGB(255, 0, 0, 0);
		mBlackPiecePaint.setAntiAlias(true);
		// Outlines
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setAntiAlias(true);
		mGreenOutline = new Paint(p);
		int playerColor = mSettings.getPlayerColor();
		// Unpacks the RGB bytes of a packed colour and forces alpha to 255, e.g. 0x336699 gives
		// r=0x33, g=0x66, b=0x99.
		mGreenOutline.setARGB(255, (playerColor >> 16) & 0xFF,
				(playerColor >> 8) & 0xFF, (playerColor >> 0) & 0xFF);
		mRedOutline = new Paint(p);
		mRedOutline.setARGB(255, 255, 0, 0);
		mBlueOutline = new Paint(p);
		int enemyColor = mSettings.getEnemyColor();
		mBlueOutline.setARGB(255, (enemyColor >> 16) & 0xFF,
				(enemyColor >> 8) & 0xFF, (enemyColor >> 0) & 0xFF);
	}

	/** Set the board to display this position. */
	public final void setPosition(Position pos) {
		mPosition = pos;
		invalidate();
	}

	/** Set whether the board is displayed with top at white. */
	public final void setFlipped(boolean flipped) {
		mFlipped = flipped;
		invalidate();
	}

	/** Set the selection. */
	public final void setSelection(int square) {
		if (square != mSelectedSquare) {
			mSelectedSquare = square;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Forces a square view using the shorter side, so the 8x8 grid fits either orientation.
		int minD = Math.min(getMeasuredWidth(), getMeasuredHeight());
		setMeasuredDimension(minD, minD);

		// Leaves a 4 px margin before dividing into 8 squares, e.g. a 804 px side gives sqSize
		// 100.
		int newSide = (Math.min(getMeasuredWidth(), getMeasuredHeight()) - 4) / 8;
		// Only a size change marks the piece bitmaps stale, and a second pass at the same size keeps
		// that mark; the rebuild itself waits for the next onDraw.
		mDirtyResources |= (sqSize != newSide);
		sqSize = newSide;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int wd = getWidth();
		int ht = getHeight();

		// Bitmaps must be rebuilt before any square is drawn, or pieces would be drawn at the old
		// size.
		if (mDirtyResources || mResume) { // Rescale images before drawing
			reloadResources();
			mDirtyResources = false;
			mResume = false;
		}

		// Compute dimensions
		x0 = (wd - 8 * sqSize) / 2;
		y0 = (ht - 8 * sqSize) / 2;
		// Loop over the squares, drawing each in turn
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 8; y++) {
				int sx = getXCrd(x);
				int sy = getYCrd(y);
				Paint background = Position.darkSquare(x, y) ? mDarkPaint : mBrightPaint;
				canvas.drawRect(sx, sy, sx + sqSize, sy + sqSize, background);
				int square = Position.getSquare(x, y);
				drawPiece(canvas, sx, sy, mPosition.getPiece(square));
				if (mSettings.isHintsOn())
					drawCellInformation(canvas, sx, sy, mChessBoardMoveInformation[y][x]);
			}
		}
	}

	// Draws a piece at coordinates (x,y).
	private final void drawPiece(Canvas canvas, int x, int y, int piece) {
		// Only codes 1..12 have bitmaps, so empty squares and drawing before the first reload land
		// here.
		if (mPieces.get(piece) == null)
			return; // May happen during initialization
		canvas.drawBitmap(mPieces.get(piece), x, y, mPiecePaint);
	}

	private final void drawCellInformation(Canvas canvas, int x, int y, int mode) {
		// Deciding colors of outlines
		Paint outline;
		// Any mode other than the three move constants draws no outline.
		switch (mode) {
		case MOVE_PLAYER_FIRST:
			outline = mGreenOutline;
			break;
		case MOVE_PLAYER_SECOND:
			outline = mBlueOutline;
			break;
		case MOVE_KILL:
			outline = mRedOutline;
			break;

		default:
			return;
		}
		// Draw the outline around the square
		canvas.drawRect(x, y, (x + sqSize), (y + sqSize), outline);
	}
 
	/**
	 * Renders the specified drawable resource into a bitmap, drawn at the square size.
	 * @param id
	 * @return the created bitmap
	 */
	public Bitmap getBitmap(int id) {
		Drawable drawable = AppCompatDrawableManager.get().getDrawable(getContext(), id);
		// Below Lollipop the drawable is wrapped and mutated so bounds set here do not change state
		// shared with other users of the same resource.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			drawable = DrawableCompat.wrap(drawable).mutate();
		}

		// The bitmap is one square, and the image is drawn scaled into all of it.
		Bitmap bitmap = Bitmap
				.createBitmap(sqSize, sqSize, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(new Rect(0, 0, sqSize, sqSize));
		drawable.draw(canvas);

		return bitmap;
	}

	public Bitmap getBitmapRotate(int id) {

		Bitmap src = getBitmap(id);

		Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(dest);

		Matrix matrix = new Matrix();
		// Half-turn about the centre; odd sizes round the pivot down by integer division.
		matrix.postRotate(180, src.getWidth() / 2, src.getHeight() / 2);
		canvas.drawBitmap(src, matrix, null);

		return dest;
	}

	/** Recycle old bitmaps and load the piece images for the current square size. */
	public void reloadResources() {
		// Old bitmaps are recycled before clear(), so any bitmap obtained earlier from mPieces
		// must not be drawn afterwards.
		for (int i = 0; i < mPieces.size(); i++) {
			Bitmap temp = mPieces.valueAt(i);
			if (!temp.isRecycled())
				temp.recycle();
		}

		mPieces.clear();
		// Same formula as onMeasure, so the bitmaps match the grid onDraw lays out.
		sqSize = (Math.min(getMeasuredWidth(), getMeasuredHeight()) - 4)
				/ 8;
		// Fill in the images with the correct resources
		mPieces.put(Piece.WKING, getBitmap(mSettings.getFigure(Piece.WKING)));
		mPieces.put(Piece.WQUEEN, getBitmap(mSettings.getFigure(Piece.WQUEEN)));
		mPieces.put(Piece.WROOK, getBitmap(mSettings.getFigure(Piece.WROOK)));
		mPieces.put(Piece.WBISHOP, getBitmap(mSettings.getFigure(Piece.WBISHOP)));
		mPieces.put(Piece.WKNIGHT, getBitmap(mSettings.getFigure(Piece.WKNIGHT)));
		mPieces.put(Piece.WPAWN, getBitmap(mSettings.getFigure(Piece.WPAWN)));
		Bitmap blackKing = getBitmap(mSettings.getFigure(Piece.BKING));
		Bitmap blackQueen = getBitmap(mSettings.getFigure(Piece.BQUEEN));
		Bitmap blackRock = getBitmap(mSettings.getFigure(Piece.BROOK));
		Bitmap blackBishop = getBitmap(mSettings.getFigure(Piece.BBISHOP));
		Bitmap blackKnight = getBitmap(mSettings.getFigure(Piece.BKNIGHT));
		Bitmap blackPawn = getBitmap(mSettings.getFigure(Piece.BPAWN));
		mSettings.restore();

		// Codes 7..12 hold the black set in the order king, queen, rook, bishop, knight, pawn.
		mPieces.put(Piece.BKING, blackKing);
		mPieces.put(Piece.BQUEEN, blackQueen);
		mPieces.put(Piece.BROOK, blackRock);
		mPieces.put(Piece.BBISHOP, blackBishop);
		mPieces.put(Piece.BKNIGHT, blackKnight);
		mPieces.put(Piece.BPAWN, blackPawn);

		// Outline width scales with the square, e.g. sqSize 100 gives 6.25 px.
		float lineW = sqSize / 16.0f;
		mRedOutline.setStrokeWidth(lineW);
		mGreenOutline.setStrokeWidth(lineW);
		mBlueOutline.setStrokeWidth(lineW);
	}

	/** Update board move information at a specific cell. */
	public void updateBoardCellMoveInformation(int x, int y, int mode) {
		// x and y must be 0..7; the array is indexed [y][x].
		mChessBoardMoveInformation[y][x] = mode;
	}

	/** Get board move information at a specific cell */
	public int getModeBoardCellMoveInformation(int x, int y) {
		return mChessBoardMoveInformation[y][x];
	}

	/** Clears mChessBoardMoveInformation cells moves allowed */
	public void clearCellMoveInformation() {
		for (int[] array : mChessBoardMoveInformation)
			Arrays.fill(array, MOVE_EMPTY);
	}

	/** Clears mChessBoardMoveInformation player cells moves allowed */
	public void clearPlayerCellMoveInformation(boolean bDarkPiece) {
		// Indexed [x][y] here, but every cell is visited and only its value is checked, so the
		// index order has no effect.
		for (int x = 0; x < 8; ++x)
			for (int y = 0; y < 8; ++y) {
				if (mChessBoardMoveInformation[x][y] == MOVE_PLAYER_FIRST && bDarkPiece)
					mChessBoardMoveInformation[x][y] = MOVE_EMPTY;
				if (mChessBoardMoveInformation[x][y] == MOVE_PLAYER_SECOND && !bDarkPiece)
					mChessBoardMoveInformation[x][y] = MOVE_EMPTY;
				if (mChessBoardMoveInformation[x][y] == MOVE_KILL)
					mChessBoardMoveInformation[x][y] = MOVE_EMPTY;
			}
	}

	// Compute the x,y coordinate of the upper left corner of the given square
	private final int getXCrd(int x) {
		// Unflipped, file 0 is at the left; flipped, it is at the right.
		x = mFlipped ? (7 - x) : x;
		return x0 + x * sqSize;
	}

	private final int getYCrd(int y) {
		// Unflipped, rank 0 is the bottom row, so screen rows count down from 7.
		y = mFlipped ? y : (7 - y);
		return y0 + y * sqSize;
	}

	/** Get the square corresponding to the coordinates in an event. */
	public final int eventToSquare(MotionEvent event) {
		int xCrd = (int) event.getX();
		int yCrd = (int) event.getY();
		// Negative offsets are rejected before dividing because integer division truncates toward
		// zero, e.g. -50/100 gives 0 and would hit column 0; sqSize <= 0 also avoids dividing by
		// zero before layout.
		if ((xCrd < x0) || (yCrd < y0) || (sqSize <= 0))
			return -1;
		int x = (xCrd - x0) / sqSize;
		int y = (yCrd - y0) / sqSize;
		// Screen rows count from the top, board ranks from the bottom.
		y = 7 - y;
		if ((x < 0) || (x >= 8) || (y < 0) || (y >= 8))
			return -1;
		// Applied after the range check, so a flipped board yields the same 0..7 range.
		if (mFlipped) {
			x = 7 - x;
			y = 7 - y;
		}
		return Position.getSquare(x, y);
	}

	public int getSelectedSquare(int square) {
		return mPosition.getPiece(square);
	}

	/**
	 * Handle a mouse press. This method implements the logic for selecting pieces and making moves.
	 * 
	 * @return The move to make (or null if no move)
	 */
	public final Move mousePressed(int square) {
		Move m = null;

		if (square < 0)
			return null;

		// Reached only for a valid square, so a tap off the board keeps the trackball cursor
		// visible.
		mCursorVisible = false;
		// Deselect currently selected piece if it is of the wrong color
		if (mSelectedSquare >= 0) {
			int piece = mPosition.getPiece(mSelectedSquare);
			// A selection that is now empty or belongs to the side not to move, e.g. after the
			// turn changed, is dropped first.
			if (piece == Piece.EMPTY || (Piece.isWhite(piece) != mPosition.whiteMove)) {
				setSelection(-1);
			}
		}

		// Check if we are trying to move a piece of the right color
		int newPiece = mPosition.getPiece(square);
		if (mSelectedSquare >= 0) {
			// Any empty or opposing target yields a move without a legality check; the selection
			// follows to the target square.
			if ((square != mSelectedSquare)
					&& (newPiece == Piece.EMPTY || (Piece.isWhite(newPiece) != mPosition.whiteMove))) { // Target is empty or an opponent's piece
				m = new Move(mSelectedSquare, square, 0);
				setSelection(square);
				return m;
			} else if (mSelectedSquare == square) {
				setSelection(-1);
				return m;
			}
			// Tapping another own piece switches the selection to it.
			setSelection(square);
			// Fall through; consider this mouse press as select the new
			// square.
		} else {
			// With no selection, only a piece of the side to move can be selected; other taps do
			// nothing.
			if (newPiece != Piece.EMPTY && (Piece.isWhite(newPiece) == mPosition.whiteMove)) {
				setSelection(square);
				return null;
			}
		}
		return null;
	}

	// == Implement interface to be able to track trackball events
	/** Simple interface for trackball clicks */
	public static class OnTrackballListener {
		public void onTrackballEvent(MotionEvent event) {
		}
	}

	/**
	 * Set the trackball listener to use. Pass null if no trackball-events should be handled.
	 */
	public void setOnTrackballListener(OnTrackballListener listener) {
		mTrackballListener = listener;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		// Consumes the event only when a listener is set, so the default trackball handling runs
		// otherwise.
		if (mTrackballListener != null) {
			mTrackballListener.onTrackballEvent(event);
			return true;
		} else
			return false;
	}

	/**
	 * Handle a trackball event by moving a cursor around the screen and trying to move a piece to
	 * the end point of the cursor if the trackball is clicked.
	 * 
	 * @return The move to make (or null if no move)
	 */
	public Move handleTrackballEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			invalidate();
			if (mCursorVisible) {
				// The cursor holds board x,y as floats; rounding snaps it to the nearest square,
				// and the clamp below keeps that within 0..7.
				int x = Math.round(mCursorX);
				int y = Math.round(mCursorY);
				mCursorX = x;
				mCursorY = y;
				return mousePressed(Position.getSquare(x, y));
			}
			return null;
		} else { // Trackball moved
			mCursorVisible = true;
			// On a flipped board the cursor direction is inverted so it follows the motion on
			// screen.
			int delta = mFlipped ? -1 : 1;
			mCursorX += (delta) * event.getX();
			// Track y downwards to get upwards
			mCursorY -= (delta) * event.getY();
			// Clamping keeps the cursor on the board however far the trackball rolls.
			if (mCursorX < 0)
				mCursorX = 0;
			if (mCursorX > 7)
				mCursorX = 7;
			if (mCursorY < 0)
				mCursorY = 0;
			if (mCursorY > 7)
				mCursorY = 7;
			invalidate();
		}
		return null;
	}

	public void createCheckerBoard(int squareSize) {
		// squareSize is in pixels, e.g. 100 gives an 800x800 bitmap.
		int targetSize = 8 * squareSize;
		Bitmap bmp = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888);
		int board = mSettings.getBoard();


		Paint darkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		darkPaint.setStyle(Paint.Style.FILL);
		darkPaint.setColor(board);

		Paint brightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		brightPaint.setStyle(Paint.Style.FILL);
		brightPaint.setColor(Color.WHITE);

		Rect rect;
		Canvas canvas;

		// Toggled once per row and once per cell, so row 0 starts bright and each row starts
		// opposite to the one above.
		boolean isDark = false;
		for (int i = 0; i < 8; i++) {
			isDark = !isDark;
			for (int j = 0; j < 8; j++) {
				isDark = !isDark;
				canvas = new Canvas(bmp);
				rect = new Rect(j * squareSize, i * squareSize, j * squareSize + squareSize, i
						* squareSize + squareSize);
				canvas.drawRect(rect, isDark ? darkPaint : brightPaint);
			}
		}
		// This bitmap becomes the view background; the transparent square paints in onDraw let it
		// show through.
		setBackgroundDrawable(new BitmapDrawable(getResources(), bmp));
	}

	public void setPlayerWhite(boolean playerWhite) {
		this.mPlayerWhite = playerWhite;
	}

	
	public Position getPosition() {
		return mPosition;
	}

	public int getSelectedSquare() {
		return mSelectedSquare;
	}

	public boolean isFlipped() {
		return mFlipped;
	}

	public int getSqSize() {
		return sqSize;
	}

}
