/*
 * Checks the rules core: perft move counts from three positions, the game states for mate,
 * stalemate and the draw rules, FEN writing and rejection, and that the opening book plays only
 * legal moves.
 */
package by.quavovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EngineTest {
    private static final String KIWIPETE = "r3k2r/p1ppqpb1/bn2pnp1/3PN3/1p2P3/2N2Q1p/PPPBBPPP/R3K2R w KQkq - 0 1";

    /**
     * Counts the leaf positions of the legal move tree to the given depth, making and unmaking
     * each move on the same Position.
     */
    private static long perft(Position p, int depth) {
        long n = 0;
        UndoInfo ui = new UndoInfo();
        for (Move m : p.legalMoves()) {
            p.makeMove(m, ui);
            n += depth == 1 ? 1 : perft(p, depth - 1);
            p.unMakeMove(m, ui);
        }
        return n;
    }

    /**
     * An empty FEN means the usual start position, as the tests below use it.
     */
    private static Game play(String fen, String moves) {
        return Game.fromHistory(fen, moves, 0);
    }

    @Test
    public void moveCountsMatchTheRules() {
        Position start = Position.fromFEN(Position.START_FEN);
        assertEquals(8902, perft(start, 3));
        // perft must leave the position as it found it.
        assertEquals(Position.START_FEN, start.toFEN());
        // Castling both ways, en passant and pins.
        assertEquals(97862, perft(Position.fromFEN(KIWIPETE), 3));
        // Promotions, captures that promote, and castling rights lost to a capture.
        assertEquals(9467, perft(Position.fromFEN("r3k2r/Pppp1ppp/1b3nbN/nP6/BBP1P3/q4N2/Pp1P2PP/R2Q1RK1 w kq - 0 1"), 3));
    }

    @Test
    public void mateAndStalemateEndTheGame() {
        assertEquals(Game.GameState.BLACK_MATE, play("", "f2f3 e7e5 g2g4 d8h4").getGameState());
        assertEquals(Game.GameState.WHITE_MATE, play("6k1/5ppp/8/8/8/8/8/R5K1 w - - 0 1", "a1a8").getGameState());
        assertEquals(Game.GameState.BLACK_STALEMATE, play("7k/8/6K1/8/8/8/8/5Q2 w - - 0 1", "f1f7").getGameState());
        assertEquals(Game.GameState.WHITE_STALEMATE, play("8/8/8/8/8/6k1/4q3/7K b - - 0 1", "e2f2").getGameState());
        assertEquals(Game.GameState.ALIVE, play("", "e2e4").getGameState());
    }

    @Test
    public void drawsAreDetected() {
        // Bishops on e6 and f1 both stand on light squares, so no mate is possible; with the
        // bishop on d6 the colours differ and the game stays alive, as it does with two knights.
        assertEquals(Game.GameState.DRAW_NO_MATE, play("8/8/8/4k3/8/8/8/4KB2 w - - 0 1", "").getGameState());
        assertEquals(Game.GameState.DRAW_NO_MATE, play("8/8/4b3/4k3/8/8/8/4KB2 w - - 0 1", "").getGameState());
        assertEquals(Game.GameState.ALIVE, play("8/8/3b4/4k3/8/8/8/4KB2 w - - 0 1", "").getGameState());
        assertEquals(Game.GameState.ALIVE, play("8/8/8/4k3/8/8/8/3NKN2 w - - 0 1", "").getGameState());
        // The clock stands at 99, so one quiet move reaches 100 half-moves.
        assertEquals(Game.GameState.DRAW_50, play("8/8/8/4k3/8/8/8/R3K3 w - - 99 80", "a1a2").getGameState());
        String shuffle = "g1f3 g8f6 f3g1 f6g8 ";
        // One shuffle brings the start position back once; two give its third occurrence.
        assertEquals(Game.GameState.ALIVE, play("", shuffle).getGameState());
        assertEquals(Game.GameState.DRAW_REP, play("", shuffle + shuffle).getGameState());
    }

    @Test
    public void fenIsWrittenAndReadBack() {
        String[] fens = {KIWIPETE, "rnbqkbnr/ppp1p1pp/8/3pPp2/8/8/PPPP1PPP/RNBQKBNR w KQkq f6 0 3",
                "8/8/8/8/8/8/8/k6K b - - 12 40"};
        for (String fen : fens) assertEquals(fen, Position.fromFEN(fen).toFEN());
        // The en passant square and the rights come from play, as the FEN gives them.
        assertEquals(fens[1], play("", "e2e4 d7d5 e4e5 f7f5").pos.toFEN());
        // Too few ranks, no black king, and black in check with white to move must each be
        // refused.
        String[] bad = {"8/8/8 w - - 0 1", "8/8/8/8/8/8/8/7K w - - 0 1", "k7/8/8/8/8/8/8/R6K w - - 0 1"};
        for (String fen : bad) {
            try {
                Position.fromFEN(fen);
                throw new AssertionError(fen);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void bookMovesAreLegal() {
        Book book = new Book(false);
        Game game = new Game();
        // Follows the book until it has no move; each one must be legal, and at least six plies
        // must come from it.
        for (Move m; (m = book.getBookMove(game.pos)) != null; ) assertTrue(m.toString(), game.doMove(m));
        assertTrue(game.getHistory().second.split(" ").length >= 6);
    }
}
