package by.quavovio;

/** Static evaluation: material, piece placement and king placement by game phase. */
public class Evaluate {
    /** Piece values in centipawns, indexed by piece type 1..6. */
    public static final int[] VALUE = {0, 0, 900, 500, 330, 320, 100};
    private static final int FULL_MATERIAL = 2 * (900 + 2 * 500 + 2 * 330 + 2 * 320);
    /** Placement bonus by type, for a white piece; black pieces use the mirrored square. */
    private static final int[][] TABLE = new int[7][64];
    private static final int[] KING_END = new int[64];

    static {
        for (int sq = 0; sq < 64; sq++) {
            int x = Position.getX(sq), y = Position.getY(sq);
            int centre = 14 - Math.abs(2 * x - 7) - Math.abs(2 * y - 7); // 0 in a corner, 12 in the centre
            TABLE[Piece.WKNIGHT][sq] = 4 * centre - 24;
            TABLE[Piece.WBISHOP][sq] = 2 * centre - 10;
            TABLE[Piece.WQUEEN][sq] = centre - 6;
            TABLE[Piece.WROOK][sq] = y == 6 ? 15 : (x == 3 || x == 4 ? 5 : 0);
            TABLE[Piece.WPAWN][sq] = y * 6 + ((x == 3 || x == 4) && y >= 3 ? 12 : 0) - ((x == 3 || x == 4) && y == 1 ? 10 : 0);
            TABLE[Piece.WKING][sq] = y == 0 ? (x == 1 || x == 2 || x == 6 ? 25 : 0) : -15 * y;
            KING_END[sq] = 4 * centre - 24;
        }
    }

    public Evaluate() {
    }

    /** The score in centipawns, positive when white stands better. */
    public int evalPos(Position pos) {
        int score = 0, material = 0, wBishops = 0, bBishops = 0, wKing = 0, bKing = 0;
        for (int sq = 0; sq < 64; sq++) {
            int p = pos.getPiece(sq);
            if (p == Piece.EMPTY) continue;
            int t = Piece.type(p);
            boolean white = Piece.isWhite(p);
            int own = white ? sq : sq ^ 56;
            if (t == Piece.WKING) {
                if (white) wKing = own;
                else bKing = own;
                continue;
            }
            if (t != Piece.WPAWN) material += VALUE[t];
            if (t == Piece.WBISHOP) {
                if (white) wBishops++;
                else bBishops++;
            }
            int v = VALUE[t] + TABLE[t][own];
            score += white ? v : -v;
        }
        int phase = Math.min(material, FULL_MATERIAL);
        score += ((TABLE[Piece.WKING][wKing] - TABLE[Piece.WKING][bKing]) * phase
                + (KING_END[wKing] - KING_END[bKing]) * (FULL_MATERIAL - phase)) / FULL_MATERIAL;
        if (wBishops >= 2) score += 30;
        if (bBishops >= 2) score -= 30;
        return score;
    }
}
