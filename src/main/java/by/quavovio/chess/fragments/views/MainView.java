/*
 * Contract for the main screen: refresh the avatar, show an error message, and update the ad
 * display.
 */
package by.quavovio.chess.fragments.views;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface MainView extends MvpView {
    void initAvatar();
    void showError(String mess);

    void showHideAds();
}
