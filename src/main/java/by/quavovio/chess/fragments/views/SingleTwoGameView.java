/*
 * Two-player setup screen driven by SingleTwoGamePresenter, which asks it to wire its actions and
 * start the game.
 */
package by.quavovio.chess.fragments.views;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface SingleTwoGameView  extends MvpView {
    void startGame();
    void initActions();
}
