/*
 * Runs an Android chess screen: a board, rank and file labels, two player panels with clocks and
 * undo/redo arrows, a move list with piece icons and an optional ad banner. A ChessController is
 * built with this fragment as its GUIInterface, so the controller reports positions, the side to
 * move, the move list and promotion requests back here. Board touches are checked with doMoveHelp,
 * marked on the board and then passed to humanMove. Game history is three strings (start FEN,
 * moves, undo count), restored in onInit and saved in onPause and onSaveInstanceState. Most
 * methods share the player colour, two-player and flip flags.
 */
package by.quavovio.chess.fragments;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import by.quavovio.Game;
import by.quavovio.Move;
import by.quavovio.Position;
import by.quavovio.chess.R;
import by.quavovio.chess.base.MvpBaseFragment;
import by.quavovio.chess.dao.model.User;
import by.quavovio.chess.db.DaoServiceFactory;
import by.quavovio.chess.db.UserDBService;
import by.quavovio.chess.fragments.presenter.GamePresenter;
import by.quavovio.chess.fragments.views.GameView;
import by.quavovio.chess.model.Human;
import by.quavovio.chess.task.InitNewGameTask;
import by.quavovio.chess.util.DialogUtil;
import by.quavovio.chess.view.ChessBoardView;
import by.quavovio.chess.view.UserInfoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import guibase.ChessController;
import guibase.GUIInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves both as the MVP view for GamePresenter and as the callback target handed to
 * ChessController in onInit, so controller calls land on the methods below.
 */
public class GameFragment extends MvpBaseFragment<GameView, GamePresenter> implements GameView, GUIInterface {
    /**
     * Passed as an argument to the single-player newGame calls and scaled for the controller's
     * thread stack: 16 * 2048 = 32768.
     */
    private static final int TT_LOG_SIZE = 16;
    @BindView(R.id.llNumbers)
    protected LinearLayout llNumbers;
    @BindView(R.id.bannerView)
    protected AdView mAdView;
    /**
     * Loaded from settings in onInit and readPrefs. In two-player games it selects the branches in
     * renderChessBoard, setStatus and getModeMove that turn the board and swap panel names each
     * turn.
     */
    private boolean mBoardFlipped;
    @BindView(R.id.chessboard)
    protected ChessBoardView mChessBoard;
    /**
     * Created in onInit after the views are bound. readPrefs dereferences it, so readPrefs must
     * not run before it exists.
     */
    private ChessController mChessController;
    private InitNewGameTask mInitNewGameTask;
    @BindView(R.id.moveList)
    protected TextView mMoveList;
    @BindView(R.id.scrollView)
    protected ScrollView mMoveListScroll;
    /**
     * When true, both panels carry names and startTurn swaps the colour in settings every turn.
     */
    private boolean mPlayerTwo;
    /**
     * Colour of the side that touch input acts for. In single-player games it comes from settings.
     * In two-player games renderChessBoard toggles it on undo and redo, and startTurn reloads it
     * after writing the opposite colour to settings.
     */
    private boolean mPlayerWhite;
    @BindView(R.id.rlProgress)
    protected RelativeLayout mProgress;
    private boolean mShowThinking;
    /**
     * Parsed from the settings string in readPrefs; -1 makes randomMode return true.
     */
    private int mTimeLimit;
    protected UserInfoView mUTEnemy;
    protected UserInfoView mUTPlayer;
    @BindView(R.id.txt1)
    protected TextView txt1;
    @BindView(R.id.txt2)
    protected TextView txt2;
    @BindView(R.id.txt3)
    protected TextView txt3;
    @BindView(R.id.txt4)
    protected TextView txt4;
    @BindView(R.id.txt5)
    protected TextView txt5;
    @BindView(R.id.txt6)
    protected TextView txt6;
    @BindView(R.id.txt7)
    protected TextView txt7;
    @BindView(R.id.txt8)
    protected TextView txt8;
    @BindView(R.id.txtA)
    protected TextView txtA;
    @BindView(R.id.txtB)
    protected TextView txtB;
    @BindView(R.id.txtC)
    protected TextView txtC;
    @BindView(R.id.txtD)
    protected TextView txtD;
    @BindView(R.id.txtE)
    protected TextView txtE;
    @BindView(R.id.txtF)
    protected TextView txtF;
    @BindView(R.id.txtG)
    protected TextView txtG;
    @BindView(R.id.txtH)
    protected TextView txtH;
    /**
     * Full display width in pixels from initWidth. Each board cell is width / 8, e.g. 1080 / 8 =
     * 135.
     */
    private int width;
    /**
     * updNumbers reads these arrays forward when back is true and in reverse otherwise.
     */
    String[] letters = new String[]{"a", "b", "c", "d", "e", "f", "g", "h"};
    String[] numbers = new String[]{"8", "7", "6", "5", "4", "3", "2", "1"};
    /**
     * Undo is allowed only while this is true. A human move or a redo sets it, and in two-player
     * games renderChessBoard clears it once no last move remains.
     */
    private boolean mUndo = false;
    /**
     * Redo is allowed only after an undo sets this. A new human move clears it, and in two-player
     * games renderChessBoard clears it at the end of the move list.
     */
    private boolean mRedo = false;
    /**
     * Maps move-list tokens that start with a colon to small piece drawables. It stays empty until
     * initPieceIcons runs, and getFiguresText leaves text unchanged while it is empty.
     */
    private HashMap<String, Integer> pieceIcons = new HashMap<> ();
    /**
     * Last state handled by getState. It starts at ALIVE, so the first ALIVE report is ignored and
     * each later change is handled once.
     */
    private Game.GameState oldState = Game.GameState.ALIVE;

    @Override
    public GamePresenter createPresenter() {
        return new GamePresenter (getActivity ());
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_game;
    }

    @Override
    protected void initData() {
        // The progress overlay starts hidden; finishLoad toggles it later.
        mProgress.setVisibility (View.GONE);
        presenter.initData ();
    }

    private void initWidth() {
        // Uses the default display's metrics, so the width is that of the whole screen rather than
        // of the board view.
        DisplayMetrics metrics = new DisplayMetrics ();
        getActivity ().getWindowManager ().getDefaultDisplay ()
                .getMetrics (metrics);
        width = metrics.widthPixels;
    }

    /**
     * Writes every rank and file label at once. With back true each label shows its own name (txt8
     * gets 8, txtA gets a). With back false all labels are reversed (txt8 gets 1, txtA gets h).
     */
    private void updNumbers(boolean back) {
        txt8.setText (numbers[back ? 0 : 7]);
        txt7.setText (numbers[back ? 1 : 6]);
        txt6.setText (numbers[back ? 2 : 5]);
        txt5.setText (numbers[back ? 3 : 4]);
        txt4.setText (numbers[back ? 4 : 3]);
        txt3.setText (numbers[back ? 5 : 2]);
        txt2.setText (numbers[back ? 6 : 1]);
        txt1.setText (numbers[back ? 7 : 0]);
        txtA.setText (letters[back ? 0 : 7]);
        txtB.setText (letters[back ? 1 : 6]);
        txtC.setText (letters[back ? 2 : 5]);
        txtD.setText (letters[back ? 3 : 4]);
        txtE.setText (letters[back ? 4 : 3]);
        txtF.setText (letters[back ? 5 : 2]);
        txtG.setText (letters[back ? 6 : 1]);
        txtH.setText (letters[back ? 7 : 0]);
    }

    @Override
    protected void onInit(Bundle savedInstanceState, View view) {
        // The label strip takes the board colour from settings.
        llNumbers.setBackgroundColor (settings.getBoard ());
        mBoardFlipped = settings.isBoardFlipped ();
        mPlayerTwo = settings.isPlayerTwo ();
        // A flipped two-player game calls updNumbers(!mPlayerWhite). A single-player game sets
        // back only for black on an unflipped board. An unflipped two-player game keeps the
        // layout's texts. readPrefs, which loads mPlayerWhite, runs further down, so these calls
        // see the field's current value.
        if (mBoardFlipped && mPlayerTwo) {
            updNumbers (!mPlayerWhite);
        }
        if (!mPlayerTwo) {
            updNumbers (!mPlayerWhite && !mBoardFlipped);
        }
        initBanner ();
        initWidth ();
        mInitNewGameTask = new InitNewGameTask (getActivity ());
        // Every branch ends with utEnemy bound to mUTEnemy, utPlayer bound to mUTPlayer and the
        // board built with width / 8 pixel cells.
        if (settings.isPlayerWhite () || settings.isPlayerTwo ()) {
            if (settings.isPlayerTwo () && mBoardFlipped) {
                mUTPlayer = view.findViewById (R.id.utEnemy);
                mUTEnemy = view.findViewById (R.id.utPlayer);
                mChessBoard.createCheckerBoard (width / 8);
            }
            mUTEnemy = view.findViewById (R.id.utEnemy);
            mUTPlayer = view.findViewById (R.id.utPlayer);
            mChessBoard.createCheckerBoard (width / 8);
        } else {
            mUTEnemy = view.findViewById (R.id.utEnemy);
            mUTPlayer = view.findViewById (R.id.utPlayer);
            mChessBoard.createCheckerBoard (width / 8);
        }
        initPieceIcons ();
        mMoveListScroll.setFocusable (false);
        mMoveList.setFocusable (false);
        // The controller gets this fragment as its GUIInterface, so its callbacks arrive here.
        mChessController = new ChessController (this);
        mChessController.setThreadStackSize (TT_LOG_SIZE * 2048);
        // readPrefs loads colour, mode, flip and time limit before the panel models and newGame
        // use them. It needs mChessController to exist.
        readPrefs ();
        if (mPlayerTwo) {
            mUTPlayer.setModel (settings.getPlayerOneName (), mPlayerWhite, true, mPlayerTwo);
            mUTEnemy.setModel (settings.getPlayerTwoName (), !mPlayerWhite, true, mPlayerTwo);
        } else {
            mUTPlayer.setModel (settings.getPlayerOneName (), mPlayerWhite, true, mPlayerTwo);
            mUTEnemy.setModel (null, !mPlayerWhite, false, mPlayerTwo);
        }
        // Both panels share the same undo and redo handlers, since the flags those handlers check
        // belong to the fragment.
        setListenerArrow (mUTPlayer);
        setListenerArrow (mUTEnemy);
        mChessBoard.setFocusable (true);
        mChessBoard.requestFocus ();
        mChessBoard.setClickable (true);
        // Two-player games start without the engine arguments. Single-player games apply the flip
        // to the board first and pass TT_LOG_SIZE and the strength setting.
        if (mPlayerTwo) {
            mChessController.newGame (mPlayerWhite, true);
        } else {
            mChessBoard.setFlipped (mBoardFlipped);
            mChessController.newGame (mPlayerWhite, TT_LOG_SIZE, false, settings.getStrenght ());
        }
        String defaultFEN;
        String defaultMoves;
        String defaultUndo;

        // A recreated fragment restores the Bundle keys written by onSaveInstanceState, while a
        // fresh start reloads settings and takes what onPause saved. Missing values fall back to
        // an empty FEN, empty moves and an undo count of 0.
        if (savedInstanceState != null) {
            defaultFEN = savedInstanceState.getString ("startFEN");
            defaultFEN = (defaultFEN == null) ? "" : defaultFEN;
            defaultMoves = savedInstanceState.getString ("moves");
            defaultMoves = (defaultMoves == null) ? "" : defaultMoves;
            defaultUndo = savedInstanceState.getString ("numUndo");
            defaultUndo = (defaultUndo == null) ? "0" : defaultUndo;

        } else {
            settings.restore ();
            defaultFEN = settings.getStartFEN ();
            defaultFEN = (defaultFEN == null) ? "" : defaultFEN;
            defaultMoves = settings.getMoves ();
            defaultMoves = (defaultMoves == null) ? "" : defaultMoves;
            defaultUndo = settings.getNumUndo ();
            defaultUndo = (defaultUndo == null) ? "0" : defaultUndo;
        }
        // The list order is fixed: index 0 is the start FEN, 1 the moves, 2 the undo count.
        // onPause and onSaveInstanceState read getPosHistory back in this same order.
        final List<String> posHistory = new ArrayList<String> ();
        posHistory.add (defaultFEN);
        posHistory.add (defaultMoves);
        posHistory.add (defaultUndo);
        mChessController.setPosHistory (posHistory);

        // initGame runs on the controller before startGame begins play.
        mInitNewGameTask.initGame (mChessController);
        mChessController.startGame ();
        // onTouch returns clickFigure's result, which is always false, so the event is not
        // consumed here.
        mChessBoard.setOnTouchListener (new View.OnTouchListener () {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return clickFigure (event);

            }
        });
        // On the human's turn, trackball moves go straight to humanMove, without the square
        // marking or undo flags that clickFigure sets.
        mChessBoard.setOnTrackballListener (new ChessBoardView.OnTrackballListener () {
            public void onTrackballEvent(MotionEvent event) {
                if (mChessController.humansTurn ()) {
                    final Move m = mChessBoard.handleTrackballEvent (event);
                    if (m != null)
                        mChessController.humanMove (m);
                }
            }
        });
    }

    private void initBanner() {
        // With ads off the banner stays gone. Otherwise it stays hidden while the request loads,
        // and the listener shows it only in onAdLoaded.
        if (!settings.isShowAds ()) {
            mAdView.setVisibility (View.GONE);
        } else {
            final AdRequest adRequest = new AdRequest.Builder ().build ();
            mAdView.loadAd (adRequest);
            mAdView.setVisibility (View.GONE);
            mAdView.setAdListener (new AdListener () {
                @Override
                public void onAdLoaded() {
                    // Skips the update if the bound view field has been cleared by the time the
                    // load finishes.
                    if (mAdView == null) return;
                    mAdView.setVisibility (View.VISIBLE);
                }
            });
        }
    }

    private void playSound() {
        // Plays the system key-click effect at full volume, only when the sound setting is on.
        // setPosition calls this on every position update.
        if (!settings.isSound ()) return;
        AudioManager amanager = (AudioManager) getActivity ().getSystemService (Context.AUDIO_SERVICE);
        amanager.playSoundEffect (AudioManager.FX_KEY_CLICK, 1.0F);
    }

    /**
     * Acts only on ACTION_UP during the human's turn. mousePressed returns a Move when the tap
     * completes a selection. Otherwise a still-selected square shows its allowed moves, and with
     * no selection the marks are cleared and the last move is redrawn.
     */
    private boolean clickFigure(MotionEvent event) {
        if (mChessController.humansTurn ()) {
            if (event.getAction () == MotionEvent.ACTION_UP) {
                final int index = mChessBoard.eventToSquare (event);

                final Move m = mChessBoard.mousePressed (index);
                if (m != null) {
                    // A fresh move reopens undo and discards any redo chain.
                    mUndo = true;
                    mRedo = false;
                    // A zero result clears the player's marks. Any other result replaces all
                    // marks, and in single-player games it also marks the move's squares at once.
                    int resultHelp = mChessController.doMoveHelp (m, mPlayerWhite);
                    if (resultHelp == 0) {// invalid move
                        // The argument is true only for white in a two-player game.
                        mChessBoard.clearPlayerCellMoveInformation (mPlayerWhite && mPlayerTwo);
                    } else {
                        mChessBoard.clearCellMoveInformation ();
                        if (!mPlayerTwo) {
                            int xFrom = Position.getX (m.from);
                            int yFrom = Position.getY (m.from);
                            int xTo = Position.getX (m.to);
                            int yTo = Position.getY (m.to);
                            // In single-player games the human's move squares get the first
                            // player's mode for white and the second's for black.
                            mChessBoard.updateBoardCellMoveInformation (xFrom, yFrom, mPlayerWhite ? ChessBoardView.MOVE_PLAYER_FIRST : ChessBoardView.MOVE_PLAYER_SECOND);
                            mChessBoard.updateBoardCellMoveInformation (xTo, yTo, mPlayerWhite ? ChessBoardView.MOVE_PLAYER_FIRST : ChessBoardView.MOVE_PLAYER_SECOND);
                        }
                    }
                    // The check runs again here. In two-player games a positive result sets the
                    // board flip, which is true only when white moves on a flipped board, and
                    // marks the move through getLastMove.
                    resultHelp = mChessController.doMoveHelp (m, mPlayerWhite);
                    if (resultHelp > 0) {
                        if (mPlayerTwo) {
                            mChessBoard.setFlipped (mPlayerTwo && mPlayerWhite && mBoardFlipped);
                            getLastMove (m);
                        }
                    }
                    // In flipped two-player games the labels follow the current side.
                    if (mBoardFlipped && mPlayerTwo) {
                        updNumbers (!mPlayerWhite);
                    }
                    // The controller receives the move only after the marks are drawn, whatever
                    // doMoveHelp returned.
                    mChessController.humanMove (m);
                    if (mPlayerTwo) {
                        mChessBoard.invalidate ();
                    }
                } else if (mChessBoard.getSelectedSquare () != -1) {
                    iniAllowedMovesList (index);
                } else {
                    // Both arms reduce to mPlayerWhite: mPlayerWhite && true in two-player games,
                    // mPlayerWhite || false otherwise.
                    mChessBoard.clearPlayerCellMoveInformation (mPlayerTwo ? mPlayerWhite && mPlayerTwo : mPlayerWhite || mPlayerTwo);
                    initLastMove ();

                }
            }
        }
        return false;
    }

    /**
     * Starts a new game from the settings history alone, ignoring any saved Bundle. Unlike onInit,
     * single-player always passes true as the first newGame argument, and two-player passes false
     * as the second.
     */
    private void initBoard() {
        if (mPlayerTwo) {
            mChessController.newGame (mPlayerWhite, false);
        } else {
            mChessController.newGame (true, TT_LOG_SIZE, false, settings
                    .getStrenght ());
        }
        // Uses the same three-slot history as onInit, with the same fallbacks for missing values.
        settings.restore ();
        String defaultFEN = settings.getStartFEN ();
        defaultFEN = (defaultFEN == null) ? "" : defaultFEN;
        String defaultMoves = settings.getMoves ();
        defaultMoves = (defaultMoves == null) ? "" : defaultMoves;
        String defaultUndo = settings.getNumUndo ();
        defaultUndo = (defaultUndo == null) ? "0" : defaultUndo;
        final List<String> posHistory = new ArrayList<String> ();
        posHistory.add (defaultFEN);
        posHistory.add (defaultMoves);
        posHistory.add (defaultUndo);
        mChessController.setPosHistory (posHistory);
        mChessController.startGame ();

    }

    /**
     * Tries a move from the selected square to each of the 64 squares and stores doMoveHelp's
     * result directly as that cell's mode, so the result codes double as board marks.
     */
    private void iniAllowedMovesList(int from) {
        for (int k = 0; k < 8 * 8; k++) {
            int piece = mChessBoard.getPosition ().getPiece (k);
            // The piece currently on the target square is passed as the Move's third argument.
            final Move m = new Move (from, k, piece);
            int resultHelp = mChessController.doMoveHelp (m, mPlayerWhite);
            int x = Position.getX (k);
            int y = Position.getY (k);
            mChessBoard.updateBoardCellMoveInformation (x, y, resultHelp);
        }
        initLastMove ();

    }

    /**
     * Marks the last move's from and to squares only where their mode is still MOVE_EMPTY.
     * Allowed-move marks set just before by iniAllowedMovesList are therefore kept.
     */
    private void initLastMove() {
        // No marks are drawn before any move has been made, when getLastMove returns null.
        final Move m = mChessController.game.getLastMove ();
        if (m != null) {

            int xTo = Position.getX (m.to);
            int yTo = Position.getY (m.to);
            int xFrom = Position.getX (m.from);
            int yFrom = Position.getY (m.from);
            int mode = getModeMove ();
            if (mChessBoard.getModeBoardCellMoveInformation (xTo, yTo) == ChessBoardView.MOVE_EMPTY) {
                mChessBoard.updateBoardCellMoveInformation (xTo, yTo, mode);
            }
            if (mChessBoard.getModeBoardCellMoveInformation (xFrom, yFrom) == ChessBoardView.MOVE_EMPTY) {
                mChessBoard.updateBoardCellMoveInformation (xFrom, yFrom, mode);
            }
        }
    }

    /**
     * Every branch reduces to the same result: white gives MOVE_PLAYER_SECOND and black
     * MOVE_PLAYER_FIRST, in both single- and two-player games. The flip flag changes the path but
     * never the value.
     */
    public int getModeMove() {
        int mode = ChessBoardView.MOVE_PLAYER_SECOND;
        if (!mPlayerTwo) {
            mode = mPlayerWhite ? ChessBoardView.MOVE_PLAYER_SECOND : ChessBoardView.MOVE_PLAYER_FIRST;
            mode = mBoardFlipped || !mPlayerWhite ? mode : ChessBoardView.MOVE_PLAYER_SECOND;
        } else {
            mode = !(mPlayerWhite | mBoardFlipped) ? ChessBoardView.MOVE_PLAYER_FIRST : ChessBoardView.MOVE_PLAYER_SECOND;
            mode = !mBoardFlipped || mPlayerWhite ? mode : ChessBoardView.MOVE_PLAYER_FIRST;
        }
        return mode;
    }

    /**
     * Single-player: white gives MOVE_PLAYER_SECOND and black MOVE_PLAYER_FIRST. Two-player is the
     * reverse, whatever the flip flag.
     */
    public int getModeRedoUndoMove() {
        int mode = ChessBoardView.MOVE_PLAYER_FIRST;
        if (!mPlayerTwo) {
            mode = mPlayerWhite ? ChessBoardView.MOVE_PLAYER_SECOND : ChessBoardView.MOVE_PLAYER_FIRST;
        } else {
            mode = !(mPlayerWhite | mBoardFlipped) ? ChessBoardView.MOVE_PLAYER_SECOND : ChessBoardView.MOVE_PLAYER_FIRST;
            mode = !mBoardFlipped || mPlayerWhite ? mode : ChessBoardView.MOVE_PLAYER_SECOND;
        }
        return mode;
    }

    /**
     * Redraws the marks for an undo or redo step, then in two-player games hands the turn to the
     * other side. All marks are cleared first, so a null move leaves the board unmarked.
     */
    private void renderChessBoard(final Move m) {
        mChessBoard.clearCellMoveInformation ();
        if (m != null) {
            int xFrom = Position.getX (m.from);
            int yFrom = Position.getY (m.from);
            int xTo = Position.getX (m.to);
            int yTo = Position.getY (m.to);

            int mode = getModeRedoUndoMove();

            mChessBoard.updateBoardCellMoveInformation (xFrom, yFrom, mode);
            mChessBoard.updateBoardCellMoveInformation (xTo, yTo, mode);
        }
        // An unflipped board just toggles mPlayerWhite and passes it to the controller. A flipped
        // board also turns the board and writes the side to move straight into the controller's
        // game.
        if (mPlayerTwo) {
            if (!mBoardFlipped) {
                mPlayerWhite = !mPlayerWhite;
                mChessController.setHumanWhiteTwo (mPlayerWhite);
                mChessController.setHumanIsWhite (mPlayerWhite);
            } else {
                // Back at the starting position, the state resets to white to move on an unflipped
                // board, and the method returns before the flag checks below.
                if (mChessController.game.getLastMove () == null) {
                    mChessController.game.pos.whiteMove = true;
                    mChessController.humanIsWhite = true;
                    mPlayerWhite = true;
                    mChessBoard.setFlipped (false);
                    mChessBoard.invalidate ();
                    return;
                }
                // The flip uses the colour before the toggle below, so it is true only when white
                // was to move.
                mChessBoard.setFlipped (mPlayerTwo && mPlayerWhite && mBoardFlipped);
                mChessBoard.invalidate ();
                // Both arms leave mPlayerWhite toggled and set pos.whiteMove and humanIsWhite to
                // its new value; e.g. true becomes false in all three.
                if (mPlayerWhite) {
                    mChessController.game.pos.whiteMove = !mPlayerWhite;
                    mChessController.humanIsWhite = !mPlayerWhite;
                    mPlayerWhite = !mPlayerWhite;
                } else {
                    mPlayerWhite = !mPlayerWhite;
                    mChessController.game.pos.whiteMove = mPlayerWhite;
                    mChessController.humanIsWhite = mPlayerWhite;
                }
            }
            // At the end of the move list, a redo closes the redo chain.
            if (mChessController.game.getMoveEnd ()) {
                if (mRedo) {
                    mRedo = false;
                    return;

                }

            }
            // At the starting position, the undo chain is closed.
            if (mChessController.game.getLastMove () == null) {
                if (mUndo) {
                    mUndo = false;
                }
            }

        }
    }

    /**
     * Takes back one step when mUndo allows it, and opens redo. The move to mark is fetched before
     * the take-back, then renderChessBoard redraws the marks and, in two-player games, passes the
     * turn.
     */
    private void undo() {
        if (!mUndo) return;
        mRedo = true;
        Move m = null;
        if (mPlayerTwo) {
            m = mChessController.game.getLastHelpMove ();
            mChessController.takeBackMoveOne ();
        } else {
            m = mChessController.game.getLastHelpOneMove ();
            // Since == binds tighter than &, this reads (!mPlayerWhite) & (m == null). A black
            // player with no move returns here, after mRedo has already been set.
            if (!mPlayerWhite & m == null) return;
            mChessController.takeBackMove ();
        }
        // In flipped two-player games the labels follow the side to move.
        if (mBoardFlipped && mPlayerTwo) {
            updNumbers (!mPlayerWhite);
        }
        renderChessBoard (m);
    }

    /**
     * Mirrors undo: it needs mRedo, reopens undo, fetches the next move before replaying it and
     * redraws through renderChessBoard.
     */
    private void redo() {
        if (!mRedo) return;
        mUndo = true;
        Move m = null;
        if (mPlayerTwo) {
            m = mChessController.game.getNextHelpMove ();
            mChessController.redoMoveOne ();
        } else {
            m = mChessController.game.getNextHelpOneMove ();
            // Together with the next check, any null move in a single-player game returns before
            // redoMove, whatever the colour.
            if (!mPlayerWhite & m == null) return;
            if (mPlayerWhite && m == null) return;
            mChessController.redoMove ();
        }
        if (mBoardFlipped && mPlayerTwo) {
            updNumbers (!mPlayerWhite);
        }
        renderChessBoard (m);
    }

    private void setListenerArrow(UserInfoView view) {
        final View.OnClickListener listenerUndo = new View.OnClickListener () {
            @Override
            public void onClick(View v) {

                undo ();
            }
        };
        final View.OnClickListener listenerRedo = new View.OnClickListener () {
            @Override
            public void onClick(View v) {

                redo ();
            }
        };
        view.setListenerUndo (listenerUndo);
        view.setListenerRedo (listenerRedo);
    }

    /**
     * Each key includes the leading colon that getFiguresText scans for. No key is a prefix of
     * another, so HashMap iteration order cannot change which key matches.
     */
    private void initPieceIcons() {
        pieceIcons.put (":WQUEEN", R.drawable.ic_queen_white_small);
        pieceIcons.put (":BQUEEN", R.drawable.ic_queen_black_small);
        pieceIcons.put (":WROOK", R.drawable.ic_rook_white_small);
        pieceIcons.put (":BROOK", R.drawable.ic_rook_black_small);
        pieceIcons.put (":WBISHOP", R.drawable.ic_bishop_white_small);
        pieceIcons.put (":BBISHOP", R.drawable.ic_bishop_black_small);
        pieceIcons.put (":WKNIGHT", R.drawable.ic_knight_white_small);
        pieceIcons.put (":BKNIGHT", R.drawable.ic_knight_black_small);
        pieceIcons.put (":WKING", R.drawable.ic_king_white_small);
        pieceIcons.put (":BKING", R.drawable.ic_king_black_small);
        pieceIcons.put (":WPAWN", R.drawable.ic_pawn_white_small);
        pieceIcons.put (":BPAWN", R.drawable.ic_pawn_black_small);
    }

    /**
     * Does nothing when the fragment is detached or the board is not bound. Integer.parseInt
     * throws NumberFormatException if the time-limit setting is not a whole number.
     */
    private void readPrefs() {
        if (getActivity () == null || mChessBoard == null) {
            return;
        }
        settings.restore ();
        mShowThinking = settings.isShowThinking ();
        mPlayerTwo = settings.isPlayerTwo ();
        mTimeLimit = Integer.parseInt (settings.getTimeLimit ());
        mPlayerWhite = settings.isPlayerWhite ();
        mBoardFlipped = settings.isBoardFlipped ();
        // On every reload the board gets the colour, and the controller gets the time limit and
        // the two-player flag.
        mChessBoard.setPlayerWhite (mPlayerWhite);
        mChessController.setTimeLimit ();
        mChessController.setIsHumanTwo (mPlayerTwo);
    }

    /**
     * In two-player games the colour is switched through settings: the opposite of mPlayerWhite is
     * saved, readPrefs reloads it into mPlayerWhite, and the controller is told. Unless an early
     * return fires, the board selection is then cleared in either mode.
     */
    public void startTurn() {
        if (getActivity () == null || mChessBoard == null) {
            return;
        }
        if (mPlayerTwo) {
            if (settings == null) {
                return;
            }
            if (getActivity () == null) {
                return;
            }
            settings.setPlayerWhite (!mPlayerWhite);
            if (getActivity () == null) {
                return;
            }
            settings.save ();
            readPrefs ();
            if (mChessController == null) {
                return;
            }
            if (getActivity () == null) {
                return;
            }
            mChessController.setHumanWhite (mPlayerWhite);
        }
        mChessBoard.setSelection (-1);
    }

    /**
     * Marks the squares of the move passed in and clears all earlier marks; m is dereferenced
     * without a null check.
     */
    public void getLastMove(Move m) {
        if (mChessBoard == null) {
            return;
        }
        int xFrom = Position.getX (m.from);
        int yFrom = Position.getY (m.from);
        int xTo = Position.getX (m.to);
        int yTo = Position.getY (m.to);
        // In two-player games the mark colour follows the opposite of mPlayerWhite, in
        // single-player games mPlayerWhite itself. true gives MOVE_PLAYER_SECOND, false
        // MOVE_PLAYER_FIRST.
        boolean flag = mPlayerTwo ? !mPlayerWhite : mPlayerWhite;
        int mode = flag ? ChessBoardView.MOVE_PLAYER_SECOND : ChessBoardView.MOVE_PLAYER_FIRST;
        mChessBoard.clearCellMoveInformation ();
        mChessBoard.updateBoardCellMoveInformation (xFrom, yFrom, mode);
        mChessBoard.updateBoardCellMoveInformation (xTo, yTo, mode);
    }

    @Override
    public void setPosition(Position pos) {
        if (mChessBoard != null) {
            mChessBoard.setPosition (pos);
            mChessController.setHumanWhite (mPlayerWhite);
            playSound ();
        }
    }

    @Override
    public void setSelection(int sq) {
        if (mChessBoard == null) {
            return;
        }
        mChessBoard.setSelection (sq);
    }

    @Override
    public void setStatus(boolean whiteMove) {
        if (getActivity () == null) {
            return;
        }
        if (mPlayerTwo) {
            if (!mBoardFlipped) {
                if (whiteMove) {
                    // Player
                    mUTPlayer.onTime ();
                    mUTEnemy.offTime ();
                } else {
                    // Enemy
                    mUTEnemy.onTime ();
                    mUTPlayer.offTime ();
                }
            } else {
                // On a flipped two-player board the panels swap names by colour instead, and the
                // enemy panel's clock always runs, whatever whiteMove says. E.g. with mPlayerWhite
                // true, the player panel shows player one's name as white.
                if (mPlayerWhite) {
                    mUTPlayer.setModel (settings.getPlayerOneName (), mPlayerWhite, true, mPlayerTwo);
                    mUTEnemy.setModel (settings.getPlayerTwoName (), !mPlayerWhite, true, mPlayerTwo);
                } else {
                    mUTEnemy.setModel (settings.getPlayerOneName (), !mPlayerWhite, true, mPlayerTwo);
                    mUTPlayer.setModel (settings.getPlayerTwoName (), mPlayerWhite, true, mPlayerTwo);
                }
                mUTEnemy.onTime ();
                mUTPlayer.offTime ();
            }
        }
        // Single-player: for white, whiteMove true runs the player's clock. For black it runs the
        // enemy's clock.
        if (!mPlayerTwo) {
            if (!mPlayerWhite) {
                if (whiteMove) {
                    //Enemy
                    mUTEnemy.onTime ();
                    mUTPlayer.offTime ();
                } else {
                    //Player
                    mUTPlayer.onTime ();
                    mUTEnemy.offTime ();
                }
            }
            if (mPlayerWhite) {
                if (whiteMove) {
                    //Player
                    mUTPlayer.onTime ();
                    mUTEnemy.offTime ();
                } else {
                    //Enemy
                    mUTEnemy.onTime ();
                    mUTPlayer.offTime ();
                }
            }
        }
    }

    @Override
    public void setMoveListString(String str) {
        // The text is converted to icon spans and scrolled to the bottom. Any exception is logged
        // and swallowed.
        if (mMoveList != null && mMoveListScroll != null) {
            try {
                mMoveList.setText (getFiguresText (str));
                mMoveListScroll.fullScroll (ScrollView.FOCUS_DOWN);
            } catch (Exception e) {
                Log.e (this.getClass ().getSimpleName (), e.getMessage (), e);
            }
        }
    }

    /**
     * Scans for ':' and, at each one, tries every pieceIcons key. A match gets an ImageSpan over
     * the key's characters and the scan resumes after it. E.g. ':WQUEEN' (7 chars) at index 5
     * spans 5 to 12 exclusive; index becomes 11, and the loop's increment moves it to 12.
     */
    public Spannable getFiguresText(String text) {
        final SpannableStringBuilder builder = new SpannableStringBuilder (text);
        if (pieceIcons.size () > 0) {
            for (int index = 0; index < builder.length (); index++) {
                if (Character.toString (builder.charAt (index)).equals (":")) {
                    for (Map.Entry<String, Integer> pairs : pieceIcons.entrySet ()) {
                        int length = pairs.getKey ().length ();
                        // A key that would run past the end of the text is skipped, so a trailing
                        // partial token stays plain text.
                        if (index + length <= builder.length ()) {
                            if (builder.subSequence (index, index + length).toString ().equals (pairs.getKey ())) {
                                builder.setSpan (new ImageSpan (getActivity (), pairs.getValue (), ImageSpan.ALIGN_BASELINE), index,
                                        index + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                index += (length - 1);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return builder;
    }


    /**
     * Returns the raw value parsed in readPrefs, where -1 stands for random mode.
     */
    public int timeLimit() {
        return mTimeLimit;
    }

    @Override
    public void setThinkingString(String s) {
    }

    @Override
    public void reportInvalidMove(Move m) {
        //do nothing
    }

    @Override
    public boolean randomMode() {
        return mTimeLimit == -1;
    }

    @Override
    public boolean showThinking() {
        return mShowThinking;
    }

    @Override
    public void requestPromotePiece() {
        // The dialog is posted through runOnUIThread, which drops it while the fragment is
        // detached; reportPromotePiece is then never called for this request.
        runOnUIThread (new Runnable () {
            public void run() {
                showDialogSelectedFigure ();
            }
        });
    }

    private void showDialogSelectedFigure() {
        DialogUtil.showSelectedFigureDialog (getActivity (), new DialogUtil.ListenerFigure () {
            @Override
            public void onSelectFigure(int parentId) {
                // Promotion piece codes: 0 queen, 1 rook, 2 bishop, 3 knight
                switch (parentId) {
                    case R.id.btnQueen:
                        mChessController.reportPromotePiece (0);
                        break;
                    case R.id.btnBishop:
                        mChessController
                                .reportPromotePiece (2);
                        break;
                    case R.id.btnRock:
                        mChessController.reportPromotePiece (1);
                        break;
                    // Any button id not listed above reports 3.
                    default:
                        mChessController
                                .reportPromotePiece (3);
                }
            }
        });
    }

    /**
     * Persists the three history slots so a later start without a saved state resumes this game
     * from settings. A finished game is stored empty, so the next game starts afresh.
     */
    @Override
    public void onPause() {
        // getPosHistory is read at indexes 0 to 2, in the order onInit built it.
        if (mChessController != null) {
            final List<String> strList = mChessController.getPosHistory ();
            if (strList != null) {
                final boolean over = mChessController.game.getGameState () != Game.GameState.ALIVE;
                settings.setStartFEN (over ? "" : strList.get (0));
                settings.setMoves (over ? "" : strList.get (1));
                settings.setNumUndo (over ? "0" : strList.get (2));
                settings.save ();
            }
        }
        super.onPause ();
    }

    @Override
    public void onDestroyView() {
        // Engine thinking stops before the view hierarchy is torn down.
        if (mChessController != null) {
            mChessController.stopComputerThinking ();
        }
        super.onDestroyView ();
    }

    @Override
    public void onResume() {
        super.onResume ();
        // Once the board is bound, every resume sets the board's mResume flag and forces a redraw.
        if (mChessBoard != null) {
            mChessBoard.mResume = true;
            mChessBoard.invalidate ();
        }
    }

    @Override
    public void runOnUIThread(Runnable r) {
        // Runnables are dropped while the fragment has no activity.
        if (getActivity () != null)
            getActivity ().runOnUiThread (r);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult (requestCode, resultCode, imageReturnedIntent);
        // Only request code 0 reloads settings and re-sends the player's colour. Other results are
        // ignored.
        if (requestCode == 0) {
            readPrefs ();
            mChessController.setHumanWhite (mPlayerWhite);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // Saves the same three history slots under the keys that onInit reads back. Unlike
        // onPause, it stores them even when the game has ended.
        super.onSaveInstanceState (state);
        if (mChessController == null) {
            return;
        }
        final List<String> posHistory = mChessController.getPosHistory ();
        if (posHistory != null) {
            state.putString ("startFEN", posHistory.get (0));
            state.putString ("moves", posHistory.get (1));
            state.putString ("numUndo", posHistory.get (2));
        }
    }

    /**
     * Reacts once per change of game state. A return to ALIVE only records the state, so a later
     * ending is handled again. For an ended game it picks the dialog text and builds a Human score
     * record: single-player wins score 100, losses 20 and DRAW_NO_MATE 50.
     */
    public void getState(Game.GameState gameState) {
        if (getActivity () == null)
            return;
        if (oldState.equals (gameState)) {
            return;
        } else {
            oldState = gameState;
        }

        // The checkmate text remains for any ended state not matched below.
        String dialogMessage = getResources ().getString (R.string.checkmate);
        if (!gameState.equals (Game.GameState.ALIVE)) {
            UserDBService userDBService = DaoServiceFactory.getInstance ()
                    .getService (UserDBService.class);
            // The user record is looked up by the stored uuid for every ended state, though only
            // the single-player branch uses it.
            User user = userDBService.getItem (settings.getUuid ());
            Human human = new Human ();
            boolean isShow = true;
            if (mPlayerTwo) {
                if (gameState.equals (Game.GameState.WHITE_STALEMATE)
                        || gameState.equals (Game.GameState.RESIGN_WHITE)
                        || gameState.equals (Game.GameState.BLACK_MATE)) {
                    dialogMessage = getResources ().getString (R.string.black_win);
                }
                if (gameState.equals (Game.GameState.BLACK_STALEMATE)
                        || gameState.equals (Game.GameState.RESIGN_BLACK)
                        || gameState.equals (Game.GameState.WHITE_MATE)) {
                    dialogMessage = getResources ().getString (R.string.white_win);
                }
            }
            if (!mPlayerTwo) {
                if (gameState.equals (Game.GameState.BLACK_STALEMATE)
                        || gameState.equals (Game.GameState.RESIGN_BLACK)
                        || gameState.equals (Game.GameState.WHITE_MATE)) {
                    if (mPlayerWhite) {
                        dialogMessage = getResources ().getString (R.string.you_win);
                        human.setGame_only_white (1);
                        human.setGame_win_white (1);
                        human.setTotal (100);
                    } else {
                        dialogMessage = getResources ().getString (R.string.you_lose);
                        human.setGame_only_black (1);
                        human.setGame_lose_black (1);
                        human.setTotal (20);
                    }
                }
                if (gameState.equals (Game.GameState.WHITE_STALEMATE)
                        || gameState.equals (Game.GameState.RESIGN_WHITE)
                        || gameState.equals (Game.GameState.BLACK_MATE)) {
                    if (mPlayerWhite) {
                        dialogMessage = getResources ().getString (R.string.you_lose);
                        human.setGame_only_white (1);
                        human.setGame_lose_white (1);
                        human.setTotal (20);
                    } else {
                        dialogMessage = getResources ().getString (R.string.you_win);
                        human.setGame_only_black (1);
                        human.setGame_win_black (1);
                        human.setTotal (100);
                    }
                }
            }
            // DRAW_NO_MATE records a draw for the player's colour and turns off isShow for the
            // dialog.
            if (gameState.equals (Game.GameState.DRAW_NO_MATE)) {
                isShow = false;
                dialogMessage = getResources ().getString (R.string.a_draw);
                if (mPlayerWhite) {
                    human.setGame_only_white (1);
                    human.setGame_lose_win_white (1);
                } else {
                    human.setGame_only_black (1);
                    human.setGame_lose_win_black (1);
                }
                human.setTotal (50);
            }
            // Repetition, fifty-move and agreed draws return with no dialog. oldState already
            // holds them, so repeats of these states are also ignored.
            if (gameState.equals (Game.GameState.DRAW_REP)
                    || gameState.equals (Game.GameState.DRAW_50)
                    || gameState.equals (Game.GameState.DRAW_AGREE))
                return;
            // Reads the two-player flag from settings rather than mPlayerTwo. Two-player games
            // only open the dialog, while single-player games also store the score through the
            // presenter.
            if (settings.isPlayerTwo ()) {
                presenter.openDialog (dialogMessage, isShow,
                        human.getGame_win_black () == 1
                                || human.getGame_win_white () == 1);
            } else {
                // The user id DEFAULT_ID decides which presenter call stores the result.
                if (!user.getIdUser ().equals (UserDBService.DEFAULT_ID)) {
                    presenter.updUser (human, dialogMessage, isShow,
                            human.getGame_win_black () == 1
                                    || human.getGame_win_white () == 1);
                } else {
                    presenter.updateUser (user, human, dialogMessage, isShow,
                            human.getGame_win_black () == 1
                                    || human.getGame_win_white () == 1);
                }
            }
        }
    }

    @Override
    public void finishLoad(boolean load) {
        // true shows the progress overlay and false hides it.
        mProgress.setVisibility (load ? View.VISIBLE : View.GONE);
    }
}
