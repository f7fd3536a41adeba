/*
 * Turns the fixed opening lines into a map from position key to the moves the lines play there,
 * and answers lookups by picking at random from the list for the current key. The first
 * constructor call builds the map by replaying each line from the start position with
 * Position.parseMove and makeMove. Later constructor calls reuse the map, whatever their verbose
 * flag says. A move is added once for every line that passes through a position, so moves shared
 * by many lines are picked more often.
 */
package by.quavovio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** The opening book: a few main lines in coordinate notation, looked up by position key. */
public class Book {
    /**
     * Each string is one line of moves from the start position in coordinate notation, with single
     * spaces between moves.
     */
    private static final String[] LINES = {
            "e2e4 e7e5 g1f3 b8c6 f1b5 a7a6 b5a4 g8f6 e1g1 f8e7 f1e1 b7b5 a4b3 d7d6",
            "e2e4 e7e5 g1f3 b8c6 f1b5 g8f6 e1g1 f6e4 d2d4 e4d6",
            "e2e4 e7e5 g1f3 b8c6 f1c4 f8c5 c2c3 g8f6 d2d3 d7d6",
            "e2e4 e7e5 g1f3 b8c6 f1c4 g8f6 d2d3 f8e7 e1g1 e8g8",
            "e2e4 e7e5 g1f3 b8c6 d2d4 e5d4 f3d4 g8f6 d4c6 b7c6",
            "e2e4 e7e5 g1f3 g8f6 f3e5 d7d6 e5f3 f6e4 d2d4 d6d5",
            "e2e4 e7e5 b1c3 g8f6 g1f3 b8c6 f1b5 f8b4",
            "e2e4 c7c5 g1f3 d7d6 d2d4 c5d4 f3d4 g8f6 b1c3 a7a6 c1e3 e7e5",
            "e2e4 c7c5 g1f3 b8c6 d2d4 c5d4 f3d4 g8f6 b1c3 e7e5 d4b5 d7d6",
            "e2e4 c7c5 g1f3 e7e6 d2d4 c5d4 f3d4 a7a6 f1d3 g8f6",
            "e2e4 c7c5 b1c3 b8c6 g2g3 g7g6 f1g2 f8g7 d2d3 d7d6",
            "e2e4 c7c5 c2c3 g8f6 e4e5 f6d5 d2d4 c5d4 g1f3 b8c6",
            "e2e4 e7e6 d2d4 d7d5 b1c3 g8f6 c1g5 f8e7 e4e5 f6d7",
            "e2e4 e7e6 d2d4 d7d5 e4e5 c7c5 c2c3 b8c6 g1f3 d8b6",
            "e2e4 c7c6 d2d4 d7d5 b1c3 d5e4 c3e4 c8f5 e4g3 f5g6",
            "e2e4 c7c6 d2d4 d7d5 e4e5 c8f5 g1f3 e7e6",
            "e2e4 d7d5 e4d5 d8d5 b1c3 d5a5 d2d4 g8f6 g1f3 c8f5",
            "e2e4 g8f6 e4e5 f6d5 d2d4 d7d6 g1f3 c8g4",
            "e2e4 d7d6 d2d4 g8f6 b1c3 g7g6 g1f3 f8g7 f1e2 e8g8",
            "d2d4 d7d5 c2c4 e7e6 b1c3 g8f6 c1g5 f8e7 e2e3 e8g8 g1f3 h7h6",
            "d2d4 d7d5 c2c4 c7c6 g1f3 g8f6 b1c3 d5c4 a2a4 c8f5",
            "d2d4 d7d5 c2c4 d5c4 g1f3 g8f6 e2e3 e7e6 f1c4 c7c5",
            "d2d4 d7d5 g1f3 g8f6 c2c4 e7e6 b1c3 c7c6 e2e3 b8d7",
            "d2d4 g8f6 c2c4 e7e6 b1c3 f8b4 e2e3 e8g8 f1d3 d7d5",
            "d2d4 g8f6 c2c4 g7g6 b1c3 f8g7 e2e4 d7d6 g1f3 e8g8 f1e2 e7e5",
            "d2d4 g8f6 c2c4 e7e6 g1f3 b7b6 g2g3 c8b7 f1g2 f8e7",
            "d2d4 g8f6 c2c4 g7g6 b1c3 d7d5 c4d5 f6d5 e2e4 d5c3 b2c3 f8g7",
            "d2d4 g8f6 g1f3 e7e6 c1f4 d7d5 e2e3 c7c5 c2c3 b8c6",
            "d2d4 f7f5 g2g3 g8f6 f1g2 e7e6 g1f3 f8e7",
            "c2c4 e7e5 b1c3 g8f6 g1f3 b8c6 g2g3 d7d5 c4d5 f6d5",
            "c2c4 g8f6 b1c3 e7e6 g1f3 d7d5 d2d4 f8e7",
            "c2c4 c7c5 g1f3 g8f6 b1c3 b8c6 g2g3 g7g6",
            "g1f3 d7d5 g2g3 g8f6 f1g2 c7c6 e1g1 c8g4",
            "g1f3 g8f6 c2c4 g7g6 b1c3 f8g7 e2e4 d7d6",
    };
    /**
     * Shared by all Book instances; it stays null until the first constructor has run build.
     */
    private static Map<Long, List<Move>> book;
    private static final Random RANDOM = new Random();

    /** Builds the book on first use; verbose reports lines with an illegal move. */
    public Book(boolean verbose) {
        // Locking on the class makes concurrent first constructions build the map only once.
        synchronized (Book.class) {
            if (book == null) book = build(verbose);
        }
    }

    private static Map<Long, List<Move>> build(boolean verbose) {
        Map<Long, List<Move>> map = new HashMap<>();
        UndoInfo ui = new UndoInfo();
        for (String line : LINES) {
            // Every line is replayed on a fresh start position, so one line's moves never leak
            // into the next.
            Position pos = Position.fromFEN(Position.START_FEN);
            for (String s : line.split(" ")) {
                Move m = pos.parseMove(s);
                // An illegal move ends only this line; the moves before it stay in the map.
                if (m == null) {
                    if (verbose) System.out.println("Book: illegal move " + s + " in " + line);
                    break;
                }
                // The key is taken before the move is played, so each list holds moves that can be
                // made from the keyed position, and lines that transpose into one position share a
                // list.
                List<Move> list = map.get(pos.hash());
                if (list == null) map.put(pos.hash(), list = new ArrayList<>());
                list.add(m);
                // One UndoInfo serves every move because nothing is taken back here.
                pos.makeMove(m, ui);
            }
        }
        return map;
    }

    /** A book move for the position, picked at random weighted by how many lines play it; null if none. */
    public Move getBookMove(Position pos) {
        List<Move> list = book.get(pos.hash());
        // Each entry is equally likely: e2e4 starts 19 of the 34 lines, so at the start position
        // it is chosen with probability 19/34.
        return list == null ? null : list.get(RANDOM.nextInt(list.size()));
    }
}
