/*
 * Keeps a board of 64 piece codes plus side to move, castling rights, en passant square and
 * counters, and maintains a Zobrist key of the pieces incrementally, because every board write
 * goes through setPiece. Positions are read from and written to FEN. Moves are generated piece by
 * piece as pseudo-legal moves, then filtered to legal ones by making each move, testing
 * opponentInCheck and unmaking it. makeMove saves in an UndoInfo what unMakeMove needs to restore,
 * so a move must be undone with its own Move and UndoInfo, in reverse order of the makes.
 */
package by.quavovio;

import java.util.ArrayList;
import java.util.Random;

/**
 * A chess position: squares 0..63 (a1 = 0, b1 = 1, ..., h8 = 63), the side to move, castling
 * rights, the en passant square and the move counters. Also generates the moves.
 */
public class Position {
    public static final String START_FEN = "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1";
    /**
     * Bit values for castleMask, which therefore ranges over 0..15 and indexes CASTLE_HASH
     * directly. Each side's long bit is twice its short bit, which addCastles relies on.
     */
    static final int W_SHORT = 1, W_LONG = 2, B_SHORT = 4, B_LONG = 8;
    /** Rook directions first (0..3), then bishop directions (4..7). */
    private static final int[][] DIRS = {{1, 0}, {0, 1}, {-1, 0}, {0, -1}, {1, 1}, {-1, 1}, {-1, -1}, {1, -1}};
    /**
     * Knight jumps as (dx, dy), used both to generate knight moves and to find knights attacking a
     * square.
     */
    private static final int[][] KNIGHT = {{1, 2}, {2, 1}, {2, -1}, {1, -2}, {-1, -2}, {-2, -1}, {-2, 1}, {-1, 2}};
    /**
     * For each square, the castling bits that survive a move from or onto it; 15 keeps them all.
     */
    private static final int[] CASTLE_KEEP = new int[64];
    /**
     * Row 0, for the empty code, is left at zero, so an empty square adds nothing to the key.
     */
    private static final long[][] PIECE_HASH = new long[13][64];
    private static final long[] CASTLE_HASH = new long[16], EP_HASH = new long[8];
    private static final long SIDE_HASH;

    static {
        // A fixed seed gives the same keys on every run.
        Random r = new Random(1234567L);
        for (int p = 1; p < 13; p++)
            for (int sq = 0; sq < 64; sq++) PIECE_HASH[p][sq] = r.nextLong();
        for (int i = 0; i < 16; i++) CASTLE_HASH[i] = r.nextLong();
        for (int i = 0; i < 8; i++) EP_HASH[i] = r.nextLong();
        SIDE_HASH = r.nextLong();
        // Moving from or capturing on a king or rook home square clears the matching rights. For
        // example, 15 & CASTLE_KEEP[4] = 15 & ~3 = 12 keeps only black's rights after the white
        // king moves.
        java.util.Arrays.fill(CASTLE_KEEP, 15);
        CASTLE_KEEP[0] = ~W_LONG & 15;
        CASTLE_KEEP[7] = ~W_SHORT & 15;
        CASTLE_KEEP[4] = ~(W_SHORT | W_LONG) & 15;
        CASTLE_KEEP[56] = ~B_LONG & 15;
        CASTLE_KEEP[63] = ~B_SHORT & 15;
        CASTLE_KEEP[60] = ~(B_SHORT | B_LONG) & 15;
    }

    private final int[] squares = new int[64];
    public boolean whiteMove = true;
    /**
     * Set of W_SHORT, W_LONG, B_SHORT and B_LONG bits still available.
     */
    int castleMask;
    /**
     * Square a pawn may capture onto en passant, or -1 when no such capture exists.
     */
    int epSquare = -1;
    /**
     * Half moves since the last pawn move or capture.
     */
    int halfMoveClock;
    int fullMoveNumber = 1;
    /**
     * Updated by setPiece whenever a king is placed; -1 until a king is set.
     */
    private int wKing = -1, bKing = -1;
    /**
     * XOR of PIECE_HASH for every occupied square; hash() adds side, castling and en passant keys
     * on top.
     */
    private long pieceHash;

    /** An empty board, white to move. */
    public Position() {
    }

    public Position(Position other) {
        // The board array is copied, so moves made on the copy leave the original unchanged.
        System.arraycopy(other.squares, 0, squares, 0, 64);
        whiteMove = other.whiteMove;
        castleMask = other.castleMask;
        epSquare = other.epSquare;
        halfMoveClock = other.halfMoveClock;
        fullMoveNumber = other.fullMoveNumber;
        wKing = other.wKing;
        bKing = other.bKing;
        pieceHash = other.pieceHash;
    }

    public static int getX(int sq) {
        return sq & 7;
    }

    public static int getY(int sq) {
        return sq >> 3;
    }

    /**
     * Example: getSquare(4, 3) = 28, which is e4.
     */
    public static int getSquare(int x, int y) {
        return y * 8 + x;
    }

    /** a1 (0, 0) is dark. */
    public static boolean darkSquare(int x, int y) {
        // Both coordinates having equal parity means dark, so b1 (1, 0) is light.
        return (x & 1) == (y & 1);
    }

    public static String squareName(int sq) {
        // Example: 12 gives x = 4 and y = 1, so the name is "e2".
        return "" + (char) ('a' + getX(sq)) + (char) ('1' + getY(sq));
    }

    static int parseSquare(String s) {
        if (s.length() != 2) return -1;
        int x = s.charAt(0) - 'a', y = s.charAt(1) - '1';
        // Anything outside a..h then 1..8 gives -1; for example "i1" yields x = 8.
        return (x < 0 || x > 7 || y < 0 || y > 7) ? -1 : getSquare(x, y);
    }

    /** The legal move written as s in coordinate notation (e.g. "e7e8q"), or null. */
    Move parseMove(String s) {
        if (s.length() < 4 || s.length() > 5) return null;
        // The letter's place in "kqrbnp" plus one is its type code, so 'q' gives 2, the queen; the
        // piece is then coloured for the side to move.
        int promo = s.length() == 5 ? "kqrbnp".indexOf(s.charAt(4)) + 1 : Piece.EMPTY;
        Move m = new Move(parseSquare(s.substring(0, 2)), parseSquare(s.substring(2, 4)),
                promo == Piece.EMPTY ? Piece.EMPTY : Piece.make(promo, whiteMove));
        // Squares that fail to parse become -1 and never match a generated move. The returned move
        // is only accepted when it equals a legal move in from, to and promoteTo.
        return legalMoves().contains(m) ? m : null;
    }

    public int getPiece(int sq) {
        return squares[sq];
    }

    private void setPiece(int sq, int p) {
        // XORs out the old occupant's key and XORs in the new one. Writing squares any other way
        // would leave pieceHash out of step with the board.
        pieceHash ^= PIECE_HASH[squares[sq]][sq] ^ PIECE_HASH[p][sq];
        squares[sq] = p;
        if (p == Piece.WKING) wKing = sq;
        else if (p == Piece.BKING) bKing = sq;
    }

    public int getHalfMoveClock() {
        return halfMoveClock;
    }

    /** Zobrist key of the pieces, side to move, castling rights and en passant file. */
    public long hash() {
        return pieceHash ^ (whiteMove ? 0 : SIDE_HASH) ^ CASTLE_HASH[castleMask] ^ (epSquare >= 0 ? EP_HASH[epSquare & 7] : 0);
    }

    public static Position fromFEN(String fen) {
        // At least the placement and side fields are required; castling, en passant and the
        // counters are optional.
        String[] f = fen.trim().split("\\s+");
        if (f.length < 2) throw new IllegalArgumentException("Bad FEN: " + fen);
        Position pos = new Position();
        // x is the file cursor and y the rank, starting from rank 8 (y = 7) and moving down.
        int x = 0, y = 7, wk = 0, bk = 0;
        for (char c : f[0].toCharArray()) {
            if (c == '/') {
                // Each '/' requires exactly eight files in the rank just read; an eighth '/'
                // drives y below zero.
                if (x != 8 || --y < 0) throw new IllegalArgumentException("Bad FEN rank: " + fen);
                x = 0;
            } else if (c >= '1' && c <= '8') {
                x += c - '0';
            } else {
                // The letter's index plus one is its piece code, so 'K' gives 1 and 'p' gives 12.
                // A pawn on the first or last rank is rejected.
                int p = "KQRBNPkqrbnp".indexOf(c) + 1;
                if (p == 0 || x > 7 || (Piece.type(p) == Piece.WPAWN && (y == 0 || y == 7)))
                    throw new IllegalArgumentException("Bad FEN piece: " + fen);
                if (p == Piece.WKING) wk++;
                if (p == Piece.BKING) bk++;
                pos.setPiece(getSquare(x++, y), p);
            }
            // A rank running past h, for example "8p", is caught right after the character that
            // overflows it.
            if (x > 8) throw new IllegalArgumentException("Bad FEN rank: " + fen);
        }
        // The last rank must be complete, each side needs exactly one king, and the side to move
        // must be "w" or "b".
        if (y != 0 || x != 8 || wk != 1 || bk != 1 || !(f[1].equals("w") || f[1].equals("b")))
            throw new IllegalArgumentException("Bad FEN: " + fen);
        pos.whiteMove = f[1].equals("w");
        if (f.length > 2) {
            String c = f[2];
            // A castling letter counts only when the king and that rook stand on their home
            // squares, so rights the board cannot support are dropped.
            if (c.contains("K") && pos.squares[4] == Piece.WKING && pos.squares[7] == Piece.WROOK) pos.castleMask |= W_SHORT;
            if (c.contains("Q") && pos.squares[4] == Piece.WKING && pos.squares[0] == Piece.WROOK) pos.castleMask |= W_LONG;
            if (c.contains("k") && pos.squares[60] == Piece.BKING && pos.squares[63] == Piece.BROOK) pos.castleMask |= B_SHORT;
            if (c.contains("q") && pos.squares[60] == Piece.BKING && pos.squares[56] == Piece.BROOK) pos.castleMask |= B_LONG;
        }
        if (f.length > 3) {
            int ep = parseSquare(f[3]);
            // Square of the pawn that just made the double step; ep >= 0 is tested first, so no
            // board read happens when ep is -1.
            int pawnSq = ep + (pos.whiteMove ? -8 : 8);
            // The en passant square is kept only under the rule makeMove uses, so equal positions
            // get equal keys. For example, "e3" with black to move requires a white pawn on e4 and
            // a black pawn on d4 or f4.
            if (ep >= 0 && getY(ep) == (pos.whiteMove ? 5 : 2) && pos.squares[ep] == Piece.EMPTY
                    && pos.squares[pawnSq] == Piece.make(Piece.WPAWN, !pos.whiteMove)) {
                int own = Piece.make(Piece.WPAWN, pos.whiteMove), x0 = getX(pawnSq);
                if ((x0 > 0 && pos.squares[pawnSq - 1] == own) || (x0 < 7 && pos.squares[pawnSq + 1] == own)) pos.epSquare = ep;
            }
        }
        try {
            // A negative half-move clock becomes 0, and a full-move number below 1 becomes 1.
            if (f.length > 4) pos.halfMoveClock = Math.max(0, Integer.parseInt(f[4]));
            if (f.length > 5) pos.fullMoveNumber = Math.max(1, Integer.parseInt(f[5]));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Bad FEN counters: " + fen);
        }
        // Rejects positions where the side not to move is in check.
        if (pos.opponentInCheck()) throw new IllegalArgumentException("Side not to move is in check: " + fen);
        return pos;
    }

    public String toFEN() {
        StringBuilder sb = new StringBuilder();
        for (int y = 7; y >= 0; y--) {
            int empty = 0;
            for (int x = 0; x < 8; x++) {
                int p = squares[getSquare(x, y)];
                if (p == Piece.EMPTY) {
                    empty++;
                    continue;
                }
                if (empty > 0) sb.append(empty);
                empty = 0;
                // The leading space pads index 0, so piece code p maps straight to its FEN letter.
                sb.append(" KQRBNPkqrbnp".charAt(p));
            }
            if (empty > 0) sb.append(empty);
            if (y > 0) sb.append('/');
        }
        sb.append(whiteMove ? " w " : " b ");
        String c = ((castleMask & W_SHORT) != 0 ? "K" : "") + ((castleMask & W_LONG) != 0 ? "Q" : "")
                + ((castleMask & B_SHORT) != 0 ? "k" : "") + ((castleMask & B_LONG) != 0 ? "q" : "");
        sb.append(c.isEmpty() ? "-" : c).append(' ').append(epSquare < 0 ? "-" : squareName(epSquare));
        return sb.append(' ').append(halfMoveClock).append(' ').append(fullMoveNumber).toString();
    }

    /** True if a piece of the given colour attacks the square. */
    private boolean sqAttacked(int sq, boolean byWhite) {
        // An attacking pawn sits one rank behind the square from its own side's view; for example,
        // white attacks e5 from d4 or f4.
        int x = getX(sq), y = getY(sq), py = byWhite ? y - 1 : y + 1;
        int pawn = Piece.make(Piece.WPAWN, byWhite), knight = Piece.make(Piece.WKNIGHT, byWhite);
        for (int dx = -1; dx <= 1; dx += 2)
            if (py >= 0 && py < 8 && x + dx >= 0 && x + dx < 8 && squares[getSquare(x + dx, py)] == pawn) return true;
        for (int[] d : KNIGHT) {
            int cx = x + d[0], cy = y + d[1];
            if (cx >= 0 && cx < 8 && cy >= 0 && cy < 8 && squares[getSquare(cx, cy)] == knight) return true;
        }
        int queen = Piece.make(Piece.WQUEEN, byWhite), king = Piece.make(Piece.WKING, byWhite);
        // Rays run outward from the target. The first four directions look for a rook or queen and
        // the last four for a bishop or queen; a king counts only on the first square of a ray.
        for (int d = 0; d < 8; d++) {
            int slider = Piece.make(d < 4 ? Piece.WROOK : Piece.WBISHOP, byWhite);
            int cx = x + DIRS[d][0], cy = y + DIRS[d][1];
            for (boolean first = true; cx >= 0 && cx < 8 && cy >= 0 && cy < 8; first = false) {
                int p = squares[getSquare(cx, cy)];
                if (p != Piece.EMPTY) {
                    if (p == queen || p == slider || (first && p == king)) return true;
                    break;
                }
                cx += DIRS[d][0];
                cy += DIRS[d][1];
            }
        }
        return false;
    }

    /** True if the side to move is in check. */
    public boolean inCheck() {
        return sqAttacked(whiteMove ? wKing : bKing, !whiteMove);
    }

    /** True if the side that just moved left its king attacked (the last move was illegal). */
    public boolean opponentInCheck() {
        // Called after makeMove has flipped whiteMove, so it tests the king of the side that just
        // moved.
        return sqAttacked(whiteMove ? bKing : wKing, whiteMove);
    }

    /** True if the move takes a piece, en passant included. */
    public boolean isCapture(Move m) {
        // The en passant target square is empty, so that capture is detected separately.
        return squares[m.to] != Piece.EMPTY || (m.to == epSquare && Piece.type(squares[m.from]) == Piece.WPAWN);
    }

    /** Moves that obey the piece rules but may leave the own king in check. */
    public ArrayList<Move> pseudoLegalMoves() {
        ArrayList<Move> list = new ArrayList<>(48);
        for (int sq = 0; sq < 64; sq++) {
            int p = squares[sq];
            if (p == Piece.EMPTY || Piece.isWhite(p) != whiteMove) continue;
            switch (Piece.type(p)) {
                // The king steps once in each of the eight directions plus castling. Any type not
                // matched here, which means the pawn, falls to the default case.
                case Piece.WKING: addSteps(list, sq, DIRS, 0, 8, false); addCastles(list, sq); break;
                case Piece.WQUEEN: addSteps(list, sq, DIRS, 0, 8, true); break;
                case Piece.WROOK: addSteps(list, sq, DIRS, 0, 4, true); break;
                case Piece.WBISHOP: addSteps(list, sq, DIRS, 4, 8, true); break;
                case Piece.WKNIGHT: addSteps(list, sq, KNIGHT, 0, 8, false); break;
                default: addPawnMoves(list, sq);
            }
        }
        return list;
    }

    public ArrayList<Move> legalMoves() {
        ArrayList<Move> list = pseudoLegalMoves();
        UndoInfo ui = new UndoInfo();
        // Walking backwards means removing entry i never shifts entries still to be tested. One
        // UndoInfo suffices because each make is undone before the next.
        for (int i = list.size() - 1; i >= 0; i--) {
            Move m = list.get(i);
            makeMove(m, ui);
            boolean illegal = opponentInCheck();
            unMakeMove(m, ui);
            if (illegal) list.remove(i);
        }
        return list;
    }

    private void addSteps(ArrayList<Move> list, int sq, int[][] dirs, int d0, int d1, boolean slide) {
        for (int d = d0; d < d1; d++) {
            int x = getX(sq) + dirs[d][0], y = getY(sq) + dirs[d][1];
            while (x >= 0 && x < 8 && y >= 0 && y < 8) {
                int to = getSquare(x, y), t = squares[to];
                // Stops before a friendly piece. An enemy piece is added as a capture and ends the
                // ray.
                if (t != Piece.EMPTY && Piece.isWhite(t) == whiteMove) break;
                list.add(new Move(sq, to, Piece.EMPTY));
                // Non-sliding pieces (king, knight) take only one step per direction.
                if (t != Piece.EMPTY || !slide) break;
                x += dirs[d][0];
                y += dirs[d][1];
            }
        }
    }

    private void addCastles(ArrayList<Move> list, int k) {
        // base is rank 1 (0) for white and rank 8 (56) for black. longBit is 2 for white and 8 for
        // black.
        int base = whiteMove ? 0 : 56, shortBit = whiteMove ? W_SHORT : B_SHORT, longBit = shortBit * 2;
        // Castling needs the king on its home e-file square, at least one right left, and the king
        // not in check.
        if (k != base + 4 || (castleMask & (shortBit | longBit)) == 0 || sqAttacked(k, !whiteMove)) return;
        int rook = Piece.make(Piece.WROOK, whiteMove);
        // The king's landing square is not tested here; legalMoves drops the move if the king
        // would stand in check on g1 or g8.
        if ((castleMask & shortBit) != 0 && squares[base + 5] == Piece.EMPTY && squares[base + 6] == Piece.EMPTY
                && squares[base + 7] == rook && !sqAttacked(base + 5, !whiteMove))
            list.add(new Move(k, base + 6, Piece.EMPTY));
        // Queenside needs b, c and d empty but tests only d for attack; an attacked b square does
        // not stop castling.
        if ((castleMask & longBit) != 0 && squares[base + 3] == Piece.EMPTY && squares[base + 2] == Piece.EMPTY
                && squares[base + 1] == Piece.EMPTY && squares[base] == rook && !sqAttacked(base + 3, !whiteMove))
            list.add(new Move(k, base + 2, Piece.EMPTY));
    }

    private void addPawnMoves(ArrayList<Move> list, int sq) {
        int dy = whiteMove ? 8 : -8, to = sq + dy, x = getX(sq);
        if (squares[to] == Piece.EMPTY) {
            addPawnMove(list, sq, to);
            // The double step is allowed only from the home rank, and only when both squares ahead
            // are empty.
            if (getY(sq) == (whiteMove ? 1 : 6) && squares[to + dy] == Piece.EMPTY)
                list.add(new Move(sq, to + dy, Piece.EMPTY));
        }
        for (int dx = -1; dx <= 1; dx += 2) {
            // Skips diagonals that would leave the board at the a- or h-file.
            if (x + dx < 0 || x + dx > 7) continue;
            int t = squares[to + dx];
            // epSquare is -1 when unset, so it never matches a real square.
            if ((t != Piece.EMPTY && Piece.isWhite(t) != whiteMove) || to + dx == epSquare) addPawnMove(list, sq, to + dx);
        }
    }

    private void addPawnMove(ArrayList<Move> list, int from, int to) {
        if (getY(to) == 0 || getY(to) == 7) {
            // A pawn reaching the last rank yields four moves, queen down to knight (codes 2..5),
            // in the mover's colour.
            for (int t = Piece.WQUEEN; t <= Piece.WKNIGHT; t++) list.add(new Move(from, to, Piece.make(t, whiteMove)));
        } else {
            list.add(new Move(from, to, Piece.EMPTY));
        }
    }

    /** Plays a move generated for this position; ui receives what unMakeMove needs. */
    public void makeMove(Move m, UndoInfo ui) {
        // Saved before anything changes. For an en passant capture this records an empty square;
        // the taken pawn is restored separately.
        ui.capturedPiece = squares[m.to];
        ui.castleMask = castleMask;
        ui.epSquare = epSquare;
        ui.halfMoveClock = halfMoveClock;
        boolean w = whiteMove;
        int p = squares[m.from], type = Piece.type(p);
        // The fifty-move count restarts on any pawn move or capture.
        halfMoveClock = (type == Piece.WPAWN || ui.capturedPiece != Piece.EMPTY) ? 0 : halfMoveClock + 1;
        // An en passant capture removes the pawn beside the origin; white taking on e6 (44) clears
        // e5 (36).
        if (type == Piece.WPAWN && m.to == epSquare) setPiece(m.to + (w ? -8 : 8), Piece.EMPTY);
        // A king moving two files is castling, so the rook is moved as well.
        if (type == Piece.WKING && Math.abs(m.to - m.from) == 2) moveCastleRook(m, false);
        setPiece(m.to, m.promoteTo != Piece.EMPTY ? m.promoteTo : p);
        setPiece(m.from, Piece.EMPTY);
        // Example: a rook capture on h8 (63) clears B_SHORT whichever piece captures.
        castleMask &= CASTLE_KEEP[m.from] & CASTLE_KEEP[m.to];
        epSquare = -1;
        // The square passed over is the midpoint: e2e4 gives (12 + 28) / 2 = 20, which is e3.
        if (type == Piece.WPAWN && Math.abs(m.to - m.from) == 16) {
            int opp = Piece.make(Piece.WPAWN, !w), x = getX(m.to);
            // Only set when a pawn can take en passant, so equal positions get equal keys.
            if ((x > 0 && squares[m.to - 1] == opp) || (x < 7 && squares[m.to + 1] == opp)) epSquare = (m.from + m.to) / 2;
        }
        // The full-move number grows after black's move.
        if (!w) fullMoveNumber++;
        whiteMove = !w;
    }

    public void unMakeMove(Move m, UndoInfo ui) {
        // whiteMove is flipped back first so w names the side that made the move.
        whiteMove = !whiteMove;
        boolean w = whiteMove;
        if (!w) fullMoveNumber--;
        // A promoted piece turns back into a pawn of the mover's colour.
        int p = m.promoteTo != Piece.EMPTY ? Piece.make(Piece.WPAWN, w) : squares[m.to], type = Piece.type(p);
        setPiece(m.from, p);
        // Puts back the captured piece, or leaves the square empty for a quiet move or an en
        // passant capture.
        setPiece(m.to, ui.capturedPiece);
        if (type == Piece.WKING && Math.abs(m.to - m.from) == 2) moveCastleRook(m, true);
        // Restores the pawn taken en passant, on the square behind the target.
        if (type == Piece.WPAWN && m.to == ui.epSquare) setPiece(m.to + (w ? -8 : 8), Piece.make(Piece.WPAWN, !w));
        // Rights, en passant square and clock come back from the saved copy rather than being
        // recomputed.
        castleMask = ui.castleMask;
        epSquare = ui.epSquare;
        halfMoveClock = ui.halfMoveClock;
    }

    private void moveCastleRook(Move m, boolean back) {
        boolean kingSide = m.to > m.from;
        // From e1 (4), the king side gives corner 7 (h1) and next 5 (f1), and the queen side gives
        // corner 0 (a1) and next 3 (d1). back swaps the two squares to undo the move.
        int corner = kingSide ? m.from + 3 : m.from - 4, next = kingSide ? m.from + 1 : m.from - 1;
        int from = back ? next : corner, to = back ? corner : next;
        setPiece(to, squares[from]);
        setPiece(from, Piece.EMPTY);
    }
}
