/*
 * Sends a user rating with a text comment, the device name and the language to the sendRaiting
 * endpoint. The uid and device name are fixed at construction, while the language and time zone
 * are read when the request runs.
 */
package by.quavovio.chess.net.request;

import android.os.Build;

import by.quavovio.chess.net.UserRestService;
import by.quavovio.chess.net.response.BaseResponse;
import by.quavovio.chess.util.Settings;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import java.util.TimeZone;

public class SendRaitingRequest extends RetrofitSpiceRequest<BaseResponse, UserRestService> {

    private Settings settings;
    private String uuid;
    private String content;
    private int raiting;
    private String model;

    public SendRaitingRequest(String content, int raiting) {
        super(BaseResponse.class, UserRestService.class);
        settings = Settings.getInstance();
        // A missing uid becomes "", so user_uid is always present in the query.
        uuid = (settings.getUuid() != null) ? settings.getUuid() : "";
        this.content = content;
        this.raiting = raiting;
        // Joins manufacturer and model with one space, so a MANUFACTURER of "Acme" and a MODEL of
        // "X1" give "Acme X1".
        this.model = Build.MANUFACTURER + " " + Build.MODEL;
    }

    @Override
    public BaseResponse loadDataFromNetwork() throws Exception {
        return getService().sendRaiting(
                TimeZone.getDefault().getID(),
                uuid,
                content,
                settings.getLanguage(),
                model,
                raiting
        );
    }
}
