/*
 * Keeps one Game and drives the GUI from it: a human move passes through humanMove, is matched
 * against the legal moves, played by playMove and shown by updateGUI, and then
 * startComputerIfNeeded may launch a search. The search runs on a new thread against its own copy
 * of the position and posts its move back to computerMoveDone. That method plays the move only if
 * its thread is still the current computerThread, so stopComputerThinking, a new game or a
 * take-back makes a late result be dropped. The ttKeys/ttMoves arrays outlive each search, so
 * later searches reuse the best moves that earlier ones stored.
 */
package guibase;

import by.quavovio.Book;
import by.quavovio.Evaluate;
import by.quavovio.Game;
import by.quavovio.Move;
import by.quavovio.Piece;
import by.quavovio.Position;
import by.quavovio.TwoReturnValues;
import by.quavovio.UndoInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Runs a game between two people, or between a human and the computer, and keeps the GUI up to
 * date. All methods are called on the GUI thread; the computer thinks on its own thread and hands
 * its move back through GUIInterface.runOnUIThread.
 */
public class ChessController {
    /** What doMoveHelp returns; the values of ChessBoardView's MOVE_PLAYER_FIRST, MOVE_PLAYER_SECOND and MOVE_KILL. */
    static final int MOVE_PLAYER_FIRST = 1, MOVE_PLAYER_SECOND = 2, MOVE_KILL = 3;

    /**
     * Replaced, not reset, by newGame and setPosHistory, so a reference kept from before sees the
     * old game.
     */
    public Game game = new Game();
    public boolean humanIsWhite = true;
    private final GUIInterface gui;
    /**
     * True until the computer variant of newGame or setIsHumanTwo(false); while it is true no
     * search is started.
     */
    private boolean twoPlayers = true;
    /**
     * Passed as the Thread stackSize; the default 0 leaves the choice to the JVM.
     */
    private int stackSize;
    /**
     * Milliseconds, copied into each Search when it is created, so setTimeLimit only affects the
     * next search; while it is 0 a search still gets a 1 ms deadline.
     */
    private int timeLimit;
    private int strength = 100;
    private Book book;
    /**
     * Null until a computer game starts; their length is a power of two, so a key masked with
     * length - 1 gives a slot.
     */
    private long[] ttKeys;
    private int[] ttMoves;
    /** A human pawn move waiting for reportPromotePiece. */
    private Move promoteMove;
    /**
     * Non-null while a search is wanted; humansTurn is false then, and the value tells
     * computerMoveDone which thread's answer is current.
     */
    private volatile Thread computerThread;
    private Search search;

    public ChessController(GUIInterface gui) {
        this.gui = gui;
    }

    public void setThreadStackSize(int size) {
        stackSize = size;
    }

    /** A new game between two people. */
    public void newGame(boolean humanWhite, boolean verbose) {
        // Stopping first makes a still-running search's move be discarded when it arrives.
        stopComputerThinking();
        twoPlayers = true;
        humanIsWhite = humanWhite;
        promoteMove = null;
        // Strength, book and table from an earlier computer game are kept.
        game = new Game();
    }

    /** A new game against the computer, which plays at strength 0..100 with a table of 2^ttLogSize moves. */
    public void newGame(boolean humanWhite, int ttLogSize, boolean verbose, int strength) {
        newGame(humanWhite, verbose);
        twoPlayers = false;
        // Clamped, e.g. 150 becomes 100 and -5 becomes 0.
        this.strength = Math.max(0, Math.min(100, strength));
        // ttLogSize is clamped to 8..22, so 20 gives 1,048,576 entries and 30 gives 4,194,304; the
        // size must stay a power of two for the slot mask in alphaBeta.
        int size = 1 << Math.max(8, Math.min(ttLogSize, 22));
        ttKeys = new long[size];
        ttMoves = new int[size];
        book = new Book(verbose);
    }

    /** Shows the game and lets the computer move if it is its turn. */
    public void startGame() {
        updateGUI();
        startComputerIfNeeded();
    }

    /** Start FEN (or ""), moves (or "") and undo count, as getPosHistory gives them; anything unreadable gives a new game. */
    public void setPosHistory(List<String> posHistory) {
        // The catch covers a short list, an undo count that is not a number, and anything
        // Game.fromHistory throws.
        stopComputerThinking();
        promoteMove = null;
        try {
            game = Game.fromHistory(posHistory.get(0), posHistory.get(1), Integer.parseInt(posHistory.get(2).trim()));
        } catch (RuntimeException e) {
            game = new Game();
        }
    }

    public List<String> getPosHistory() {
        // The three strings come in the order setPosHistory reads them: start FEN, moves, undo
        // count.
        TwoReturnValues<String, String> h = game.getHistory();
        List<String> list = new ArrayList<>();
        list.add(h.first);
        list.add(h.second);
        list.add(String.valueOf(game.getNumUndo()));
        return list;
    }

    public boolean humansTurn() {
        // False while the computer thinks, in a computer game when the computer's colour is to
        // move, and once the game is over.
        return computerThread == null && (twoPlayers || game.pos.whiteMove == humanIsWhite)
                && game.getGameState() == Game.GameState.ALIVE;
    }

    /** Plays a human move; a pawn move to the last rank without a piece asks the GUI for one first. */
    public void humanMove(Move m) {
        if (!humansTurn()) return;
        // Any earlier unanswered promotion is dropped here.
        promoteMove = null;
        List<Move> matches = new ArrayList<>();
        // Only the squares are compared, so a pawn reaching the last rank matches several legal
        // moves.
        for (Move lm : game.pos.legalMoves())
            if (lm.from == m.from && lm.to == m.to) matches.add(lm);
        if (matches.isEmpty()) {
            gui.reportInvalidMove(m);
            gui.setSelection(-1);
        } else if (matches.size() == 1 || matches.contains(m)) {
            playMove(matches.size() == 1 ? matches.get(0) : m);
        } else {
            promoteMove = m;
            gui.requestPromotePiece();
        }
    }

    /** 0 if the move is not legal, MOVE_KILL for a capture, else the mark of that player's moves. */
    public int doMoveHelp(Move m, boolean playerWhite) {
        // Does not check whose turn it is; the first legal move with the same squares decides the
        // answer.
        for (Move lm : game.pos.legalMoves())
            if (lm.from == m.from && lm.to == m.to)
                return game.pos.isCapture(lm) ? MOVE_KILL : playerWhite ? MOVE_PLAYER_FIRST : MOVE_PLAYER_SECOND;
        return 0;
    }

    /** Completes the waiting promotion: 0 queen, 1 rook, 2 bishop, 3 knight. */
    public void reportPromotePiece(int choice) {
        if (promoteMove == null) return;
        // Out-of-range choices are clamped, so 7 acts as 3 and -1 as 0; the piece's colour comes
        // from the side to move.
        int type = Piece.WQUEEN + Math.max(0, Math.min(3, choice));
        Move m = new Move(promoteMove.from, promoteMove.to, Piece.make(type, game.pos.whiteMove));
        // Cleared before the call so that humanMove matches m, which now carries a piece, against
        // the legal moves again.
        promoteMove = null;
        humanMove(m);
    }

    /** Sets the human's colour; the computer moves if that makes it its turn. */
    public void setHumanWhite(boolean humanWhite) {
        // A search already running is left alone, since startComputerIfNeeded returns while
        // computerThread is set.
        humanIsWhite = humanWhite;
        startComputerIfNeeded();
    }

    /** Sets the colour of the player at the board in a two-player game. */
    public void setHumanWhiteTwo(boolean humanWhite) {
        // Unlike setHumanWhite, this never starts the computer.
        setHumanIsWhite(humanWhite);
    }

    public void setHumanIsWhite(boolean humanWhite) {
        humanIsWhite = humanWhite;
    }

    public void setIsHumanTwo(boolean two) {
        twoPlayers = two;
        // Turning two players off starts no search by itself; the next move or startGame does.
        if (two) stopComputerThinking();
    }

    public void setTimeLimit() {
        timeLimit = gui.timeLimit();
    }

    public void stopComputerThinking() {
        // The thread is not joined: it ends once its search sees the flag, and clearing
        // computerThread makes its move be ignored.
        if (search != null) search.stopped = true;
        search = null;
        computerThread = null;
    }

    /** Takes back a move pair, so that the human is to move again. */
    public void takeBackMove() {
        stopComputerThinking();
        promoteMove = null;
        // Example, human white after e4 e5: the first undo leaves black, the computer, to move, so
        // a second undo gives white the move again; in a two-player game both undos run whenever
        // the first one succeeds.
        if (game.undoMove() && (twoPlayers || game.pos.whiteMove != humanIsWhite)) game.undoMove();
        updateGUI();
        startComputerIfNeeded();
    }

    /** Plays again a move pair that was taken back. */
    public void redoMove() {
        stopComputerThinking();
        promoteMove = null;
        // Same pairing as takeBackMove: a redo that leaves the computer to move also redoes its
        // reply.
        if (game.redoMove() && (twoPlayers || game.pos.whiteMove != humanIsWhite)) game.redoMove();
        updateGUI();
        startComputerIfNeeded();
    }

    public void takeBackMoveOne() {
        stopComputerThinking();
        promoteMove = null;
        // One ply only, so in a computer game the computer may be left to move and start thinking
        // below.
        game.undoMove();
        updateGUI();
        startComputerIfNeeded();
    }

    public void redoMoveOne() {
        stopComputerThinking();
        promoteMove = null;
        game.redoMove();
        updateGUI();
        startComputerIfNeeded();
    }

    private void playMove(Move m) {
        // The doMove result is not checked because m comes from the legal move list.
        game.doMove(m);
        gui.startTurn();
        updateGUI();
        startComputerIfNeeded();
    }

    private void updateGUI() {
        gui.setPosition(game.pos);
        // Clears any square the user had selected.
        gui.setSelection(-1);
        gui.setMoveListString(game.getMoveListString());
        gui.setStatus(game.pos.whiteMove);
        gui.getState(game.getGameState());
    }

    private void startComputerIfNeeded() {
        // At most one search at a time, and only for the computer's colour in a live game.
        if (twoPlayers || computerThread != null || game.pos.whiteMove == humanIsWhite
                || game.getGameState() != Game.GameState.ALIVE) return;
        // Read here on the GUI thread, not inside the search thread.
        final boolean random = gui.randomMode();
        // The search gets a copy of the position, so its thread never touches game.pos; the hash
        // history lets it see repetitions of earlier game positions; the GUI is passed only when
        // it wants to show thinking.
        final Search s = new Search(new Position(game.pos), game.getHashHistory(), ttKeys, ttMoves, timeLimit,
                strength, gui.showThinking() ? gui : null);
        Thread thread = new Thread(null, new Runnable() {
            public void run() {
                // Captured so that computerMoveDone can tell whether this thread is still the
                // current one.
                final Thread self = Thread.currentThread();
                final Move m = s.findMove(book, random);
                gui.runOnUIThread(new Runnable() {
                    public void run() {
                        computerMoveDone(self, m);
                    }
                });
            }
        }, "ComputerThread", stackSize);
        // Both fields are set before start, so a stop issued right after reaches this search.
        search = s;
        computerThread = thread;
        thread.start();
    }

    private void computerMoveDone(Thread thread, Move m) {
        // A stopped or replaced search ends here with its move unplayed.
        if (computerThread != thread) return;
        computerThread = null;
        search = null;
        // Null means the position had no legal move.
        if (m == null || !game.doMove(m)) return;
        gui.startTurn();
        updateGUI();
        gui.getLastMove(m);
    }

    /** Alpha-beta search with iterative deepening on the computer's own copy of the position. */
    private static final class Search {
        /**
         * A mate found at ply p scores MATE - p, so any score larger in size than MATE - MAX_PLY
         * is a mate; INF lies beyond every score; MAX_PLY also bounds the keys array.
         */
        private static final int MATE = 30000, INF = 32000, MAX_PLY = 64;
        private final Position pos;
        private final Evaluate eval = new Evaluate();
        /** Keys of the game's positions, then of the positions along the searched line. */
        private final long[] keys;
        /**
         * Index in keys of the root position.
         */
        private final int base;
        private final long[] ttKeys;
        private final int[] ttMoves;
        private final long start, deadline;
        private final int maxDepth, noise;
        private final GUIInterface thinkingGui;
        private final Random rnd = new Random();
        /**
         * Set from the GUI thread by stopComputerThinking, or from the search thread by checkStop.
         */
        volatile boolean stopped;
        /**
         * False during depth 1, so the clock cannot cut that depth short; only an outside stop
         * can.
         */
        private boolean timed;
        private int nodes;

        Search(Position pos, long[] history, long[] ttKeys, int[] ttMoves, int timeLimit, int strength, GUIInterface thinkingGui) {
            this.pos = pos;
            base = history.length;
            keys = Arrays.copyOf(history, base + MAX_PLY + 1);
            keys[base] = pos.hash();
            // Without a shared table a private 256-entry one is used; its length is still a power
            // of two.
            this.ttKeys = ttKeys != null ? ttKeys : new long[256];
            this.ttMoves = ttMoves != null ? ttMoves : new int[256];
            start = System.currentTimeMillis();
            deadline = start + Math.max(1, timeLimit);
            // Strength 100 searches up to depth 32; otherwise the depth is 1 + strength / 10, e.g.
            // 45 gives 5 and 0 gives 1.
            maxDepth = strength >= 100 ? MAX_PLY / 2 : 1 + strength / 10;
            // Strength 45 gives noise 110, so each root move gets a fixed random bonus in
            // -110..110; strength 100 gives 0 and no bonus.
            noise = 2 * (100 - strength);
            this.thinkingGui = thinkingGui;
        }

        /** A random legal move, a book move, or the best move found in the time; null if there is no legal move. */
        Move findMove(Book book, boolean random) {
            List<Move> moves = pos.legalMoves();
            if (moves.isEmpty()) return null;
            if (random) return moves.get(rnd.nextInt(moves.size()));
            // Book moves and forced moves skip the search.
            Move bookMove = book != null ? book.getBookMove(pos) : null;
            if (bookMove != null) return bookMove;
            if (moves.size() == 1) return moves.get(0);
            int[] bonus = new int[moves.size()];
            for (int i = 0; i < bonus.length && noise > 0; i++) bonus[i] = rnd.nextInt(2 * noise + 1) - noise;
            Move best = moves.get(0);
            UndoInfo ui = new UndoInfo();
            for (int depth = 1; depth <= maxDepth; depth++) {
                timed = depth > 1;
                int alpha = -INF, bestIndex = -1;
                for (int i = 0; i < moves.size() && !stopped; i++) {
                    pos.makeMove(moves.get(i), ui);
                    keys[base + 1] = pos.hash();
                    // The reply's window is shifted by the move's bonus so the test below stays
                    // exact: with alpha 20 and bonus 30, score > 20 means the reply scored under
                    // 10, which is the beta the reply search gets.
                    int score = -alphaBeta(depth - 1, -INF, -(alpha - bonus[i]), 1) + bonus[i];
                    pos.unMakeMove(moves.get(i), ui);
                    // Scores from an interrupted search are 0 and are not used.
                    if (!stopped && score > alpha) {
                        alpha = score;
                        bestIndex = i;
                    }
                }
                // A depth cut short is thrown away, keeping the best move of the last full depth,
                // or the first legal move.
                if (stopped) break;
                // The best move goes to the front so the next depth searches it first; the bonuses
                // move with it, e.g. bestIndex 2 turns [a, b, c] into [c, a, b].
                best = moves.remove(bestIndex);
                moves.add(0, best);
                int b = bonus[bestIndex];
                System.arraycopy(bonus, 0, bonus, 1, bestIndex);
                bonus[0] = b;
                if (thinkingGui != null) showThinking(depth, alpha, best);
                // Deepening ends on a found mate or once half the time is used, since the next
                // depth would likely not finish; with a 1000 ms limit no new depth starts after
                // 500 ms.
                if (Math.abs(alpha) > MATE - MAX_PLY || System.currentTimeMillis() - start > (deadline - start) / 2) break;
            }
            return best;
        }

        private void showThinking(int depth, int score, Move best) {
            // Built on the search thread, shown on the GUI thread.
            final String s = "depth " + depth + " score " + score + " " + best + " nodes " + nodes;
            thinkingGui.runOnUIThread(new Runnable() {
                public void run() {
                    thinkingGui.setThinkingString(s);
                }
            });
        }

        private boolean checkStop() {
            // The clock is read only every 256 nodes, when the low 8 bits of the count are zero.
            if ((++nodes & 255) == 0 && timed && System.currentTimeMillis() >= deadline) stopped = true;
            return stopped;
        }

        private int alphaBeta(int depth, int alpha, int beta, int ply) {
            // A 0 returned after a stop is discarded by every caller.
            if (checkStop()) return 0;
            // The caller stored this position's key at base + ply before the call.
            long key = keys[base + ply];
            // Looks back only at positions with the same side to move (step 2) and within the
            // half-move clock, since no earlier position can return across a capture or pawn move;
            // a single repeat counts as a draw.
            for (int j = base + ply - 2; j >= 0 && j >= base + ply - pos.getHalfMoveClock(); j -= 2)
                if (keys[j] == key) return 0;
            if (pos.getHalfMoveClock() >= 100) return 0;
            boolean inCheck = pos.inCheck();
            // Check extension.
            if (inCheck) depth++;
            // Also ends the search near MAX_PLY, so keys[base + ply + 1] stays in bounds.
            if (depth <= 0 || ply >= MAX_PLY - 1) return quiesce(alpha, beta, ply);
            // The low bits of the key pick the slot.
            int slot = (int) key & (ttKeys.length - 1);
            ArrayList<Move> moves = pos.pseudoLegalMoves();
            // The stored move is used only if the full key matches; moves are compared by
            // hashCode.
            order(moves, ttKeys[slot] == key ? ttMoves[slot] : -1);
            int legal = 0, bestScore = -INF;
            Move bestMove = null;
            UndoInfo ui = new UndoInfo();
            for (Move m : moves) {
                pos.makeMove(m, ui);
                // Pseudo-legal moves that leave the mover's king in check are skipped and not
                // counted.
                if (pos.opponentInCheck()) {
                    pos.unMakeMove(m, ui);
                    continue;
                }
                legal++;
                keys[base + ply + 1] = pos.hash();
                int score = -alphaBeta(depth - 1, -beta, -alpha, ply + 1);
                pos.unMakeMove(m, ui);
                if (stopped) return 0;
                if (score > bestScore) {
                    bestScore = score;
                    bestMove = m;
                }
                alpha = Math.max(alpha, score);
                // Beta cutoff; bestScore may lie outside the window.
                if (alpha >= beta) break;
            }
            // No legal move: mate when in check, scored so a nearer mate is worse for the loser,
            // e.g. -29997 at ply 3; otherwise stalemate, 0.
            if (legal == 0) return inCheck ? -(MATE - ply) : 0;
            // Always replaces the slot's old entry; bestMove is set because at least one legal
            // move was searched.
            ttKeys[slot] = key;
            ttMoves[slot] = bestMove.hashCode();
            return bestScore;
        }

        /** Searches captures and promotions only, until the position is quiet. */
        private int quiesce(int alpha, int beta, int ply) {
            if (checkStop()) return 0;
            // Turned to the view of the side to move, as negamax needs.
            int standPat = pos.whiteMove ? eval.evalPos(pos) : -eval.evalPos(pos);
            // Standing pat: the side to move may decline every capture.
            if (standPat >= beta || ply >= MAX_PLY - 1) return standPat;
            alpha = Math.max(alpha, standPat);
            ArrayList<Move> moves = new ArrayList<>();
            for (Move m : pos.pseudoLegalMoves()) if (pos.isCapture(m) || m.promoteTo != Piece.EMPTY) moves.add(m);
            order(moves, -1);
            UndoInfo ui = new UndoInfo();
            for (Move m : moves) {
                pos.makeMove(m, ui);
                // A capture that leaves the mover in check gets -INF and never raises alpha.
                int score = pos.opponentInCheck() ? -INF : -quiesce(-beta, -alpha, ply + 1);
                pos.unMakeMove(m, ui);
                if (stopped) return 0;
                alpha = Math.max(alpha, score);
                if (alpha >= beta) break;
            }
            return alpha;
        }

        /** Table move first (hashMove is Move.hashCode()), then captures of big pieces by small ones, then promotions. */
        private void order(ArrayList<Move> moves, int hashMove) {
            long[] order = new long[moves.size()];
            for (int i = 0; i < order.length; i++) {
                Move m = moves.get(i);
                int victim = Piece.type(pos.getPiece(m.to)), score = 0;
                if (m.hashCode() == hashMove) score = 1 << 20;
                if (victim != Piece.EMPTY)
                    score += 10000 + 10 * Evaluate.VALUE[victim] - Evaluate.VALUE[Piece.type(pos.getPiece(m.from))] / 10;
                if (m.promoteTo != Piece.EMPTY) score += Evaluate.VALUE[Piece.type(m.promoteTo)];
                // -score goes in the high 32 bits and the index in the low 32, so an ascending
                // sort puts the highest score first and equal scores keep their list order.
                order[i] = ((long) -score << 32) | i;
            }
            Arrays.sort(order);
            Move[] copy = moves.toArray(new Move[0]);
            // The low 32 bits give back each move's old index.
            for (int i = 0; i < order.length; i++) moves.set(i, copy[(int) order[i]]);
        }
    }
}
