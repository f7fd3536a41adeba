package by.quavovio;

/** A move from one square to another; promoteTo is the piece a pawn becomes, else 0. */
public class Move {
    public int from;
    public int to;
    public int promoteTo;

    public Move(int from, int to, int promoteTo) {
        this.from = from;
        this.to = to;
        this.promoteTo = promoteTo;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Move)) return false;
        Move m = (Move) o;
        return m.from == from && m.to == to && m.promoteTo == promoteTo;
    }

    @Override
    public int hashCode() {
        return from + (to << 6) + (promoteTo << 12);
    }

    /** Coordinate notation, e.g. "e2e4" or "e7e8q". */
    @Override
    public String toString() {
        String s = Position.squareName(from) + Position.squareName(to);
        return promoteTo == Piece.EMPTY ? s : s + "kqrbnp".charAt(Piece.type(promoteTo) - 1);
    }
}
