/*
 * Sends a new avatar URL for the current user. The uid is read once at construction, with null
 * replaced by "", and both values are sent with the time zone when the request runs.
 */
package by.quavovio.chess.net.request;

import by.quavovio.chess.net.UserRestService;
import by.quavovio.chess.net.response.BaseResponse;
import by.quavovio.chess.util.Settings;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import java.util.TimeZone;

public class UpdAvatarRequest extends RetrofitSpiceRequest<BaseResponse, UserRestService> {

    private Settings settings;
    private String uuid;
    private String avatar_url;

    public UpdAvatarRequest(String avatar_url) {
        super(BaseResponse.class, UserRestService.class);
        settings = Settings.getInstance();
        // Because the uid is captured here, a uid stored after construction does not reach this
        // request.
        uuid = (settings.getUuid() != null) ? settings.getUuid() : "";
        this.avatar_url = avatar_url;
    }

    @Override
    public BaseResponse loadDataFromNetwork() throws Exception {
        return getService().updAvatar(
                TimeZone.getDefault().getID(),
                uuid,
                avatar_url
        );
    }
}
