/*
 * Single-player setup screen driven by SingleGamePresenter: it starts the game, wires its actions,
 * refreshes colours, and shows the avatar, errors and the loading state.
 */
package by.quavovio.chess.fragments.views;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface SingleGameView  extends MvpView {
    void startGame();
    void initActions();
    void initColor();
    void showError(String mess);

    void initAvatar(String value);

    void finishLoad(boolean state);
}
