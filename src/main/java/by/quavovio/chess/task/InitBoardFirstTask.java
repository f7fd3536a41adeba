/*
 * Prepares the first chess game in the background and tells registered listeners when it is ready.
 * The caller registers listeners with addListener and then calls initFirstBoard, which stores the
 * controller and board view and runs the single RequestTask. Off the main thread, that task flips
 * the board, starts a new game, constructs a Book and an Evaluate, and draws each piece image once
 * at the board's square size. Afterwards onPostExecute calls every listener on the main thread.
 * The one AsyncTask instance can run only once, so each InitBoardFirstTask serves one
 * initialisation.
 */
package by.quavovio.chess.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.graphics.drawable.DrawableCompat;

import by.quavovio.Book;
import by.quavovio.Evaluate;
import by.quavovio.Piece;
import by.quavovio.chess.handlers.OnCompliteInitBoard;
import by.quavovio.chess.util.Settings;
import by.quavovio.chess.view.ChessBoardView;

import guibase.ChessController;

import java.util.ArrayList;
import java.util.List;

public class InitBoardFirstTask {

    /**
     * Passed as the second argument of newGame.
     */
    private static final int TT_LOG_SIZE = 16;
    private Context mContext;
    private RequestTask mRequestTask;
    private ChessController mChessController;
    private ChessBoardView mChessBoard;
    private Settings mSettings = Settings.getInstance();
    /**
     * Listeners are called in registration order; a listener added after the task has finished is
     * never called.
     */
    private List<OnCompliteInitBoard> listeners;

    public InitBoardFirstTask(Context context) {
        this.mContext = context;
        listeners = new ArrayList<>();
        mRequestTask = new RequestTask();
    }

    public void addListener(OnCompliteInitBoard listener) {
        this.listeners.add(listener);
    }

    private void callListeners() {
        for (OnCompliteInitBoard listener : listeners) {
            listener.comliteInitBoard();
        }
    }

    public void initFirstBoard(ChessController chessController, ChessBoardView mChessBoard) {
        this.mChessController = chessController;
        this.mChessBoard = mChessBoard;
        // AsyncTask.execute may run only once per instance, so a second call on the same object
        // throws IllegalStateException.
        mRequestTask.execute();
    }

    /**
     * Only the RUNNING status counts, so this is false both before initFirstBoard and once the
     * task has finished.
     */
    public boolean isRunning() {
        return mRequestTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    public void cancel() {
        // cancel(true) may interrupt doInBackground; a cancelled task runs onCancelled instead of
        // onPostExecute, so the listeners are then never called.
        mRequestTask.cancel(true);
    }


    class RequestTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            mChessController.setThreadStackSize(32768);
            mChessBoard.setFlipped(true);
            mChessController.newGame(true, TT_LOG_SIZE, false, 100);
            mChessController.startGame();

            // Warm up the opening book and evaluator before the first game
            new Book(true);
            new Evaluate();
            int size = mChessBoard.getSqSize();
            // Without a measured square size no bitmaps are drawn, but onPostExecute still runs
            // and the listeners are called as usual.
            if (size == 0) return null;
            // The white set and the black queen to knight come first, then the black king and pawn.
            // The returned bitmaps are not kept.
            getBitmap(mSettings.getFigure(Piece.WKING), size);
            getBitmap(mSettings.getFigure(Piece.WQUEEN), size);
            getBitmap(mSettings.getFigure(Piece.WROOK), size);
            getBitmap(mSettings.getFigure(Piece.WBISHOP), size);
            getBitmap(mSettings.getFigure(Piece.WKNIGHT), size);
            getBitmap(mSettings.getFigure(Piece.WPAWN), size);
            getBitmap(mSettings.getFigure(Piece.BQUEEN), size);
            getBitmap(mSettings.getFigure(Piece.BROOK), size);
            getBitmap(mSettings.getFigure(Piece.BBISHOP), size);
            getBitmap(mSettings.getFigure(Piece.BKNIGHT), size);
            getBitmap(mSettings.getFigure(Piece.BKING), size);
            getBitmap(mSettings.getFigure(Piece.BPAWN), size);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            callListeners();
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * The bitmap is pixSize square and the drawable is drawn scaled into all of it. createBitmap
     * throws if pixSize is not positive.
     */
    public Bitmap getBitmap(int drawableRes, int pixSize) {
        Drawable d = AppCompatDrawableManager.get().getDrawable(mContext, drawableRes);

        Drawable drawable;
        // Below Lollipop the drawable is wrapped by DrawableCompat and mutated, so changes to this
        // copy do not reach other drawables loaded from the same resource.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = DrawableCompat.wrap(d).mutate();
        }else{
            drawable = d;
        }

        Bitmap bitmap = Bitmap.createBitmap(pixSize, pixSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, pixSize, pixSize);
        drawable.draw(canvas);
        return bitmap;
    }

}
