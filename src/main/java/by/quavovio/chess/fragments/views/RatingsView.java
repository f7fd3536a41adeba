/*
 * Load-content-error screen whose content is a list of UserPos entries, with extra calls to show
 * an error text and to update the displayed UserBase.
 */
package by.quavovio.chess.fragments.views;

import by.quavovio.chess.net.response.UserBase;
import by.quavovio.chess.net.response.UserPos;

import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import java.util.List;

public interface RatingsView extends MvpLceView<List<UserPos>>{
    void showError(String txt);
    void updUser(UserBase user);
}
