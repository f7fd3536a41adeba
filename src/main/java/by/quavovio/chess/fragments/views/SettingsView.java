/*
 * Settings screen contract: redraw from the stored settings, and apply a locale string picked
 * through SettingsPresenter.
 */
package by.quavovio.chess.fragments.views;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface SettingsView extends MvpView {
    void initView();

    void setSettingsLocale(String lang);
}
