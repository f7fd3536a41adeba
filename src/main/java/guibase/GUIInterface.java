/*
 * Callbacks that game logic uses to read user settings (time limit, thinking display, random mode)
 * and to push the position, selection, status, move list and thinking text to a GUI.
 */
package guibase;

import by.quavovio.Game;
import by.quavovio.Move;
import by.quavovio.Position;

public interface GUIInterface {
    int timeLimit();

    boolean showThinking();

    boolean randomMode();

    void startTurn();

    void reportInvalidMove(Move move);

    void setPosition(Position position);

    void setSelection(int sq);

    void runOnUIThread(Runnable run);

    void getLastMove(Move move);

    void requestPromotePiece();

    void getState(Game.GameState state);

    void setStatus(boolean whiteMove);

    void setThinkingString(String s);

    void setMoveListString(String s);
}
