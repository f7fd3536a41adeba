/*
 * Tests ChessController without Android views: Gui records each callback the controller makes, and
 * the controller helper builds a game from a FEN and starts it. Human moves, take-back, redo,
 * promotion and saved history are driven directly. Computer moves run on the controller's own
 * thread and reach the test only through runnables queued by runOnUIThread; computerReply takes
 * one and runs it on the test thread. Gui fields such as time and random supply the controller's
 * settings, so tests change them before the controller asks.
 */
package guibase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import by.quavovio.Game;
import by.quavovio.Move;
import by.quavovio.Piece;
import by.quavovio.Position;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ChessControllerTest {
    /** Records what the controller shows; runOnUIThread queues work for the test thread. */
    static class Gui implements GUIInterface {
        /**
         * Work the controller posts waits here until a test polls it and runs it; nothing else
         * runs it.
         */
        final BlockingQueue<Runnable> ui = new LinkedBlockingQueue<>();
        /**
         * time is the limit in milliseconds returned by timeLimit; turns counts startTurn calls,
         * and promotions counts promotion requests.
         */
        int time = 300, promotions, turns;
        boolean random;
        Boolean whiteStatus;
        Game.GameState state;
        String moveList;
        Move lastMove;
        public int timeLimit() { return time; }
        public boolean showThinking() { return false; }
        public boolean randomMode() { return random; }
        public void startTurn() { turns++; }
        public void reportInvalidMove(Move m) { }
        public void setPosition(Position p) { }
        public void setSelection(int sq) { }
        public void runOnUIThread(Runnable r) { ui.add(r); }
        public void getLastMove(Move m) { lastMove = m; }
        public void requestPromotePiece() { promotions++; }
        public void getState(Game.GameState s) { state = s; }
        public void setStatus(boolean white) { whiteStatus = white; }
        public void setThinkingString(String s) { }
        public void setMoveListString(String s) { moveList = s; }
    }

    private final Gui gui = new Gui();

    /**
     * Turns four-character coordinates into square indexes file + 8 × rank, with a1 as 0: e2 is 4
     * + 8 = 12 and e4 is 4 + 24 = 28; the third Move argument is 0.
     */
    private static Move mv(String s) {
        return new Move(s.charAt(0) - 'a' + 8 * (s.charAt(1) - '1'), s.charAt(2) - 'a' + 8 * (s.charAt(3) - '1'), 0);
    }

    private ChessController controller(boolean twoPlayers, String fen) {
        ChessController c = new ChessController(gui);
        c.setThreadStackSize(32768);
        c.setTimeLimit();
        // newGame(true, false) gives a two-player game; the four-argument form gives a game
        // against the computer, with the human playing white in these tests.
        if (twoPlayers) c.newGame(true, false);
        else c.newGame(true, 16, false, 100);
        // The history list holds a FEN, a move string and a third field; an empty FEN starts from
        // the standard position.
        c.setPosHistory(Arrays.asList(fen, "", "0"));
        c.startGame();
        return c;
    }

    @Test
    public void twoPlayersExchangeMovesAndTakeOneBack() {
        ChessController c = controller(true, "");
        // e2e5 is not a legal pawn move, so doMoveHelp gives 0, while e2e4 is classed as the first
        // player's move.
        assertEquals(0, c.doMoveHelp(mv("e2e5"), true));
        assertEquals(ChessController.MOVE_PLAYER_FIRST, c.doMoveHelp(mv("e2e4"), true));
        for (String m : "e2e4 d7d5 g1f3".split(" ")) c.humanMove(mv(m));
        // a7a2 is illegal, so turns stays at 3 and the move list holds only the three real moves.
        c.humanMove(mv("a7a2"));
        assertEquals(3, gui.turns);
        assertEquals("1. :WPAWNe2-e4 :BPAWNd7-d5 2. :WKNIGHTg1-f3", gui.moveList);
        // After three moves black is to move, so the status is false.
        assertEquals(false, gui.whiteStatus);
        // d5e4 captures the pawn on e4 and is classed MOVE_KILL; d5d4 is a plain move of the
        // second player.
        assertEquals(ChessController.MOVE_KILL, c.doMoveHelp(mv("d5e4"), false));
        assertEquals(ChessController.MOVE_PLAYER_SECOND, c.doMoveHelp(mv("d5d4"), false));
        c.humanMove(mv("d5e4"));
        assertEquals(mv("g1f3"), c.game.getLastHelpMove());
        // Taking back one ply removes d5e4 and keeps it as the next help move; a fourth turn
        // starts with black still to move.
        c.takeBackMoveOne();
        assertEquals(mv("g1f3"), c.game.getLastMove());
        assertEquals(mv("d5e4"), c.game.getNextHelpMove());
        assertEquals(false, gui.whiteStatus);
        assertEquals(4, gui.turns);
        c.redoMoveOne();
        assertTrue(c.game.getMoveEnd());
        // After redo the game is at the end of its moves, and e4 (square 28) holds the black pawn
        // again.
        assertEquals(Piece.BPAWN, c.game.pos.getPiece(mv("e4e4").from));
    }

    @Test
    public void historyRestoresPositionAndUndoState() {
        ChessController c = controller(true, "");
        for (String m : "e2e4 e7e5 e1e2 e8e7".split(" ")) c.humanMove(mv(m));
        c.takeBackMoveOne();
        ChessController d = new ChessController(new Gui());
        d.newGame(true, false);
        d.setPosHistory(c.getPosHistory());
        // After one take-back the history lists all four moves with 1 in the third field; a new
        // controller rebuilt from it reaches the same position and redoes the same move.
        assertEquals(Arrays.asList(Position.START_FEN, "e2e4 e7e5 e1e2 e8e7", "1"), d.getPosHistory());
        assertEquals(c.game.pos.toFEN(), d.game.pos.toFEN());
        d.redoMoveOne();
        c.redoMoveOne();
        assertEquals(c.game.pos.toFEN(), d.game.pos.toFEN());
        // A history whose move is illegal leaves the start position.
        d.setPosHistory(Arrays.asList("", "e2e5", "0"));
        assertEquals(Position.START_FEN, d.game.pos.toFEN());
    }

    @Test
    public void promotionWaitsForThePiece() {
        ChessController c = controller(true, "8/P7/8/8/8/8/8/k6K w - - 0 1");
        // a7 is square 48 and a8 is square 56; the pawn stays on a7 until the piece choice
        // arrives, and choice 1 makes a white rook.
        c.humanMove(mv("a7a8"));
        assertEquals(1, gui.promotions);
        assertEquals(Piece.WPAWN, c.game.pos.getPiece(48));
        c.reportPromotePiece(1);
        assertEquals(Piece.WROOK, c.game.pos.getPiece(56));
    }

    private Move computerReply(ChessController c) throws InterruptedException {
        long start = System.currentTimeMillis();
        // With time 300 the test waits up to 800 ms for the posted runnable and requires it within
        // 550 ms; running it applies the computer's move on the test thread.
        Runnable done = gui.ui.poll(gui.time + 500, TimeUnit.MILLISECONDS);
        assertNotNull(done);
        assertTrue(System.currentTimeMillis() - start < gui.time + 250);
        done.run();
        return c.game.getLastMove();
    }

    @Test
    public void computerRepliesInTimeAndPairsAreTakenBack() throws InterruptedException {
        String fen = "r1bqkb1r/pppp1ppp/2n2n2/4p3/2B1P3/5N2/PPPP1PPP/RNBQK2R w KQkq - 4 4";
        ChessController c = controller(false, fen);
        assertTrue(c.humansTurn());
        c.humanMove(mv("h2h3"));
        assertFalse(c.humansTurn());
        // A copy of the position before the reply lets the reply be checked against the moves that
        // were legal then.
        Position before = new Position(c.game.pos);
        Move reply = computerReply(c);
        assertTrue(before.legalMoves().contains(reply));
        assertEquals(reply, gui.lastMove);
        assertTrue(c.humansTurn());
        assertNull(c.game.getLastHelpOneMove());
        // takeBackMove undoes the pair of moves back to the original FEN, keeping the reply as the
        // next help move, and redo plays it again.
        c.takeBackMove();
        assertEquals(fen, c.game.pos.toFEN());
        assertEquals(reply, c.game.getNextHelpOneMove());
        c.redoMove();
        assertEquals(reply, c.game.getLastMove());
        // No more UI work may have been posted after the redo.
        assertTrue(gui.ui.isEmpty());
    }

    @Test
    public void computerFindsMateAndStopsWhenAsked() throws InterruptedException {
        // Black is to move and the human is white, so the computer moves at once; it must find the
        // mate a8a1, reported as BLACK_MATE.
        ChessController c = controller(false, "r5k1/8/8/8/8/8/5PPP/6K1 b - - 0 1");
        assertEquals(mv("a8a1"), computerReply(c));
        assertEquals(Game.GameState.BLACK_MATE, gui.state);
        c = controller(false, "r5k1/8/8/8/8/8/5PPP/6K1 b - - 0 1");
        // Stopped before any reply: a late runnable may still arrive and is run, yet no move may
        // have been made.
        c.stopComputerThinking();
        Runnable late = gui.ui.poll(gui.time + 500, TimeUnit.MILLISECONDS);
        if (late != null) late.run();
        assertNull(c.game.getLastMove());
        // In random mode, setHumanWhite(true) has the computer move again, and its choice must
        // still be legal.
        gui.random = true;
        c.setHumanWhite(true);
        assertTrue(c.game.pos.legalMoves().contains(computerReply(c)));
    }
}
