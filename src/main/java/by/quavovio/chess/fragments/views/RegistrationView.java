/*
 * Contract for a registration screen: the presenter sets the avatar from a URL, pre-fills the
 * name, email and password fields or only the email, toggles loading, and reports request or text
 * errors.
 */
package by.quavovio.chess.fragments.views;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.octo.android.robospice.persistence.exception.SpiceException;

public interface RegistrationView extends MvpView {
    void initAvatar(String url);
    void initEdt(String name, String email, String pass);
    void initEmail(String email);
    void finishLoad(boolean state);
    void showError(SpiceException spiceException);
    void showError(String text);
}
