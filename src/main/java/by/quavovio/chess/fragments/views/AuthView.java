/*
 * Contract for a login screen: the presenter can ask it to run authentication with given
 * credentials, report a request or text error, and start or finish a loading state.
 */
package by.quavovio.chess.fragments.views;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.octo.android.robospice.persistence.exception.SpiceException;

public interface AuthView extends MvpView {
    void runAuth(String login, String pass);

    void showError(SpiceException spiceException);

    void showError(String text);

    void startLoad();

    void finishLoad();
}
