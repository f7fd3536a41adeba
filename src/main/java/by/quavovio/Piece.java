package by.quavovio;

/**
 * Piece codes: 0 empty, 1..6 the white king, queen, rook, bishop, knight and pawn, 7..12 the
 * black ones in the same order.
 */
public class Piece {
    public static final int EMPTY = 0;
    public static final int WKING = 1, WQUEEN = 2, WROOK = 3, WBISHOP = 4, WKNIGHT = 5, WPAWN = 6;
    public static final int BKING = 7, BQUEEN = 8, BROOK = 9, BBISHOP = 10, BKNIGHT = 11, BPAWN = 12;

    /** True for the white pieces 1..6. */
    public static boolean isWhite(int p) {
        return p > EMPTY && p < BKING;
    }

    /** The piece type as the white code 1..6, or 0 for an empty square. */
    public static int type(int p) {
        return p < BKING ? p : p - 6;
    }

    /** The code of the piece of the given type (a white code) and colour. */
    public static int make(int type, boolean white) {
        return white ? type : type + 6;
    }
}
