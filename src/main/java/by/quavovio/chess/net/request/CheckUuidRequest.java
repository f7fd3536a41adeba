/*
 * Asks the server to check the stored user uid, sending it with the device time zone and returning
 * a BaseResponse.
 */
package by.quavovio.chess.net.request;

import by.quavovio.chess.net.UserRestService;
import by.quavovio.chess.net.response.BaseResponse;
import by.quavovio.chess.util.Settings;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import java.util.TimeZone;

public class CheckUuidRequest extends RetrofitSpiceRequest<BaseResponse, UserRestService> {

    private Settings settings;

    public CheckUuidRequest() {
        super(BaseResponse.class, UserRestService.class);
        settings = Settings.getInstance();
    }

    @Override
    public BaseResponse loadDataFromNetwork() throws Exception {
        // The uid is read when the request runs, and a null becomes "" so the user_uid parameter
        // is never dropped.
        return getService().checkUuid(
                TimeZone.getDefault().getID(),
                (settings.getUuid() != null) ? settings.getUuid() : ""
        );
    }
}
