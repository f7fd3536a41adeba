package by.quavovio;

import java.util.ArrayList;

/** A game: the start position, the moves played, and the moves that were taken back and can be redone. */
public class Game {
    /** WHITE_MATE: white has mated; WHITE_STALEMATE: white is stalemated; likewise for black. */
    public enum GameState {
        ALIVE, WHITE_MATE, BLACK_MATE, WHITE_STALEMATE, BLACK_STALEMATE, DRAW_REP, DRAW_50, DRAW_NO_MATE,
        DRAW_AGREE, RESIGN_WHITE, RESIGN_BLACK
    }

    private static final String[] TOKENS = {"", ":WKING", ":WQUEEN", ":WROOK", ":WBISHOP", ":WKNIGHT", ":WPAWN",
            ":BKING", ":BQUEEN", ":BROOK", ":BBISHOP", ":BKNIGHT", ":BPAWN"};

    public Position pos;
    private final Position startPos;
    private final ArrayList<Move> moves = new ArrayList<>();
    private final ArrayList<UndoInfo> undoInfos = new ArrayList<>();
    /** hashes.get(i) is the key of the position after i moves. */
    private final ArrayList<Long> hashes = new ArrayList<>();
    /** Moves played; those from cur on were taken back. */
    private int cur;

    public Game() {
        this(Position.fromFEN(Position.START_FEN));
    }

    public Game(Position start) {
        startPos = new Position(start);
        pos = new Position(start);
        hashes.add(pos.hash());
    }

    /** Rebuilds a game from getHistory's strings and the undo count. */
    public static Game fromHistory(String fen, String moveList, int numUndo) {
        Game g = new Game(Position.fromFEN(fen.trim().isEmpty() ? Position.START_FEN : fen));
        for (String s : moveList.trim().split("\\s+")) {
            if (s.isEmpty()) continue;
            Move m = g.pos.parseMove(s);
            if (m == null) throw new IllegalArgumentException("Illegal move in history: " + s);
            g.doMove(m);
        }
        for (int i = 0; i < numUndo && g.undoMove(); i++) ;
        return g;
    }

    /** The start FEN and all moves, taken-back ones included, in coordinate notation. */
    public TwoReturnValues<String, String> getHistory() {
        StringBuilder sb = new StringBuilder();
        for (Move m : moves) sb.append(sb.length() > 0 ? " " : "").append(m);
        return new TwoReturnValues<>(startPos.toFEN(), sb.toString());
    }

    public int getNumUndo() {
        return moves.size() - cur;
    }

    /** Plays a legal move and drops the moves that could be redone; false if the move is not legal. */
    public boolean doMove(Move m) {
        if (!pos.legalMoves().contains(m)) return false;
        while (moves.size() > cur) {
            moves.remove(cur);
            undoInfos.remove(cur);
            hashes.remove(cur + 1);
        }
        UndoInfo ui = new UndoInfo();
        pos.makeMove(m, ui);
        moves.add(m);
        undoInfos.add(ui);
        hashes.add(pos.hash());
        cur++;
        return true;
    }

    public boolean undoMove() {
        if (cur == 0) return false;
        cur--;
        pos.unMakeMove(moves.get(cur), undoInfos.get(cur));
        return true;
    }

    public boolean redoMove() {
        if (cur == moves.size()) return false;
        pos.makeMove(moves.get(cur), undoInfos.get(cur));
        cur++;
        return true;
    }

    public Move getLastMove() {
        return cur > 0 ? moves.get(cur - 1) : null;
    }

    /** True when no move is left to redo. */
    public boolean getMoveEnd() {
        return cur == moves.size();
    }

    /** The move that is last after one move is taken back. */
    public Move getLastHelpMove() {
        return cur >= 2 ? moves.get(cur - 2) : null;
    }

    /** The move that is last after a move pair is taken back. */
    public Move getLastHelpOneMove() {
        return cur >= 3 ? moves.get(cur - 3) : null;
    }

    /** The move that one redo plays. */
    public Move getNextHelpMove() {
        return cur < moves.size() ? moves.get(cur) : null;
    }

    /** The second move of the pair that a redo of a move pair plays. */
    public Move getNextHelpOneMove() {
        return cur + 1 < moves.size() ? moves.get(cur + 1) : null;
    }

    /** Keys of the positions before the current one, oldest first. */
    public long[] getHashHistory() {
        long[] h = new long[cur];
        for (int i = 0; i < cur; i++) h[i] = hashes.get(i);
        return h;
    }

    public GameState getGameState() {
        if (pos.legalMoves().isEmpty()) {
            if (pos.inCheck()) return pos.whiteMove ? GameState.BLACK_MATE : GameState.WHITE_MATE;
            return pos.whiteMove ? GameState.WHITE_STALEMATE : GameState.BLACK_STALEMATE;
        }
        if (insufficientMaterial()) return GameState.DRAW_NO_MATE;
        if (pos.halfMoveClock >= 100) return GameState.DRAW_50;
        int reps = 1;
        long h = pos.hash();
        for (int i = 0; i < cur; i++) if (hashes.get(i) == h) reps++;
        return reps >= 3 ? GameState.DRAW_REP : GameState.ALIVE;
    }

    /** No side can mate: only kings, one minor piece, or bishops all on squares of one colour. */
    private boolean insufficientMaterial() {
        int minors = 0, knights = 0, bishopColours = 0;
        for (int sq = 0; sq < 64; sq++) {
            int t = Piece.type(pos.getPiece(sq));
            if (t == Piece.WQUEEN || t == Piece.WROOK || t == Piece.WPAWN) return false;
            if (t == Piece.WKNIGHT) knights++;
            if (t == Piece.WBISHOP) bishopColours |= Position.darkSquare(Position.getX(sq), Position.getY(sq)) ? 1 : 2;
            if (t == Piece.WKNIGHT || t == Piece.WBISHOP) minors++;
        }
        return minors <= 1 || (knights == 0 && bishopColours != 3);
    }

    /** Numbered moves played so far, pieces written as tokens, e.g. "1. :WPAWNe2-e4 :BKNIGHTg8-f6". */
    public String getMoveListString() {
        StringBuilder sb = new StringBuilder();
        Position p = new Position(startPos);
        UndoInfo ui = new UndoInfo();
        for (int i = 0; i < cur; i++) {
            if (p.whiteMove || i == 0) sb.append(p.fullMoveNumber).append(p.whiteMove ? ". " : "... ");
            Move m = moves.get(i);
            int piece = p.getPiece(m.from);
            String s = TOKENS[piece];
            if (Piece.type(piece) == Piece.WKING && Math.abs(m.to - m.from) == 2) {
                s += m.to > m.from ? "O-O" : "O-O-O";
            } else {
                s += Position.squareName(m.from) + (p.isCapture(m) ? "x" : "-") + Position.squareName(m.to) + TOKENS[m.promoteTo];
            }
            p.makeMove(m, ui);
            if (p.inCheck()) s += p.legalMoves().isEmpty() ? "#" : "+";
            sb.append(s).append(' ');
        }
        return sb.toString().trim();
    }
}
