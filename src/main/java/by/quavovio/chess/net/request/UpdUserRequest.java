/*
 * Uploads the user's game counters. The Human passed in is held by reference, and its eight
 * counters are read only when the request runs, so changes made to it before then are included.
 * The stored uid and the time zone go with them, and the server's AuthResponse is returned.
 */
package by.quavovio.chess.net.request;

import by.quavovio.chess.model.Human;
import by.quavovio.chess.net.UserRestService;
import by.quavovio.chess.net.response.AuthResponse;
import by.quavovio.chess.util.Settings;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import java.util.TimeZone;

public class UpdUserRequest extends RetrofitSpiceRequest<AuthResponse, UserRestService> {

    private Settings settings;
    private Human user;

    public UpdUserRequest(Human user) {
        super(AuthResponse.class, UserRestService.class);
        settings = Settings.getInstance();
        // user is not dereferenced until loadDataFromNetwork, so a null fails there rather than in
        // the constructor.
        this.user = user;
    }

    @Override
    public AuthResponse loadDataFromNetwork() throws Exception {
        // Each getter maps to the same-named query parameter, in the interface's declared order.
        return getService().updUser(
                TimeZone.getDefault().getID(),
                settings.getUuid(),
                user.getGame_only_white(),
                user.getGame_only_black(),
                user.getGame_win_white(),
                user.getGame_win_black(),
                user.getGame_lose_white(),
                user.getGame_lose_black(),
                user.getGame_lose_win_white(),
                user.getGame_lose_win_black()
        );
    }
}
