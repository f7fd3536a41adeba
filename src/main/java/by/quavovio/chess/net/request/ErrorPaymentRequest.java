/*
 * Reports a failed payment: the purchase details are turned into text at construction and sent,
 * with the stored uid and the time zone, to the errorPayment endpoint.
 */
package by.quavovio.chess.net.request;

import by.quavovio.chess.net.UserRestService;
import by.quavovio.chess.net.response.BaseResponse;
import by.quavovio.chess.util.Settings;

import com.anjlab.android.iab.v3.TransactionDetails;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import java.util.TimeZone;

public class ErrorPaymentRequest extends RetrofitSpiceRequest<BaseResponse, UserRestService> {

    private Settings settings;
    private String responseData;

    public ErrorPaymentRequest(TransactionDetails details) {
        super(BaseResponse.class, UserRestService.class);
        settings = Settings.getInstance();
        // toString is called at once, so null details throw a NullPointerException when the
        // request is built, not when it runs.
        responseData = details.toString();
    }

    @Override
    public BaseResponse loadDataFromNetwork() throws Exception {
        // A null uid is passed as is, so Retrofit leaves user_uid out of the query.
        return getService().errorPayment(TimeZone.getDefault().getID(), settings.getUuid(), responseData);
    }
}
