/*
 * Creates an account through the createSocial endpoint. Name, email and avatar URL are stored at
 * construction and sent, together with the language, both stored tokens and the time zone, when
 * the request runs.
 */
package by.quavovio.chess.net.request;

import by.quavovio.chess.net.UserRestService;
import by.quavovio.chess.net.response.AuthResponse;
import by.quavovio.chess.util.Settings;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import java.util.TimeZone;

public class CreateSocialRequest extends RetrofitSpiceRequest<AuthResponse, UserRestService> {

    private Settings settings;
    private String name;
    private String email;
    private String avatar_url;

    /**
     * Takes name before email, the reverse of CreateRequest, so callers must pass them in this
     * order.
     */
    public CreateSocialRequest(String name, String email, String avatar_url) {
        super(AuthResponse.class, UserRestService.class);
        settings = Settings.getInstance();
        this.name = name;
        this.email = email;
        this.avatar_url = avatar_url;
    }

    @Override
    public AuthResponse loadDataFromNetwork() throws Exception {
        // The interface wants email first, so new CreateSocialRequest(n, e, url) sends email=e and
        // name=n.
        return getService().createSocial(
                TimeZone.getDefault().getID(),
                settings.getLanguage(),
                email,
                name,
                avatar_url,
                settings.getFbToken(),
                settings.getGcmToken());
    }
}
