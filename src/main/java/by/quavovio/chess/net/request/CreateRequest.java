/*
 * Creates an account from the caller's email, name and avatar URL, which are kept from
 * construction. When the request runs, they are sent with the current language, both stored tokens
 * and the time zone to the create endpoint.
 */
package by.quavovio.chess.net.request;

import by.quavovio.chess.net.UserRestService;
import by.quavovio.chess.net.response.AuthResponse;
import by.quavovio.chess.util.Settings;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import java.util.TimeZone;

public class CreateRequest extends RetrofitSpiceRequest<AuthResponse, UserRestService> {

    private Settings settings;
    private String email;
    private String name;
    private String avatar_url;

    public CreateRequest(String email, String name, String avatar_url) {
        super(AuthResponse.class, UserRestService.class);
        // Only the Settings reference is taken here; its language and tokens are read later, in
        // loadDataFromNetwork.
        settings = Settings.getInstance();
        this.email = email;
        this.name = name;
        this.avatar_url = avatar_url;
    }

    @Override
    public AuthResponse loadDataFromNetwork() throws Exception {
        // Email precedes name both here and in the constructor, matching the interface's parameter
        // order.
        return getService().create(
                TimeZone.getDefault().getID(),
                settings.getLanguage(),
                email,
                name,
                avatar_url,
                settings.getFbToken(),
                settings.getGcmToken());
    }
}
