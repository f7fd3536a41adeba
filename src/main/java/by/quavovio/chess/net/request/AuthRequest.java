/*
 * Re-authenticates the current user: when the request runs, it reads the language and both stored
 * tokens from Settings and sends them with the device time zone to the auth endpoint, returning
 * the parsed AuthResponse.
 */
package by.quavovio.chess.net.request;

import by.quavovio.chess.net.UserRestService;
import by.quavovio.chess.net.response.AuthResponse;
import by.quavovio.chess.util.Settings;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import java.util.TimeZone;

public class AuthRequest extends RetrofitSpiceRequest<AuthResponse, UserRestService> {

    private Settings settings;

    public AuthRequest() {
        super(AuthResponse.class, UserRestService.class);
        settings = Settings.getInstance();
    }

    @Override
    public AuthResponse loadDataFromNetwork() throws Exception {
        // The values are read at run time, not in the constructor, so tokens saved after the
        // request was built are still sent.
        return getService().auth(
                TimeZone.getDefault().getID(),
                settings.getLanguage(),
                settings.getFbToken(),
                settings.getGcmToken());
    }
}
