/*
 * Reports a purchase to the updateADS endpoint. The given key and the purchase's response data and
 * signature are captured at construction, then sent with the stored uid and the time zone when the
 * request runs.
 */
package by.quavovio.chess.net.request;

import by.quavovio.chess.net.UserRestService;
import by.quavovio.chess.net.response.BaseResponse;
import by.quavovio.chess.util.Settings;

import com.anjlab.android.iab.v3.TransactionDetails;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import java.util.TimeZone;

public class NoAdsRequest extends RetrofitSpiceRequest<BaseResponse, UserRestService> {

    private Settings settings;
    private String key;
    private String responseData;
    private String signature;

    public NoAdsRequest(String key, TransactionDetails details) {
        super(BaseResponse.class, UserRestService.class);
        settings = Settings.getInstance();
        this.key = key;
        // Null details turn both responseData and signature into "", so the query still carries
        // both parameters.
        this.responseData = (details != null) ? details.purchaseInfo.responseData : "";
        this.signature = (details != null) ? details.purchaseInfo.signature : "";
    }

    @Override
    public BaseResponse loadDataFromNetwork() throws Exception {
        // key is passed as given; if it is null, Retrofit leaves it out of the query, and the same
        // holds for a null uid.
        return getService().noADS(TimeZone.getDefault().getID(), settings.getUuid(), key, responseData, signature);
    }
}
