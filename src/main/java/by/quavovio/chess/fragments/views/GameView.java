/*
 * Contract for a game screen that can end its loading state and show an error message.
 */
package by.quavovio.chess.fragments.views;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface GameView extends MvpView {
    void finishLoad(boolean state);
    void showError(String mess);
}
