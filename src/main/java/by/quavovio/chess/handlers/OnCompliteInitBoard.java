package by.quavovio.chess.handlers;

/**
 * Told by InitBoardFirstTask, on the UI thread, once the first board has been prepared.
 */
public interface OnCompliteInitBoard {
    void comliteInitBoard();
}
