/*
 * Loads the banner list from the server, using no stored settings, only the device time zone read
 * when the request runs.
 */
package by.quavovio.chess.net.request;

import by.quavovio.chess.net.UserRestService;
import by.quavovio.chess.net.response.Banners;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import java.util.TimeZone;

public class LoadBannersRequest extends RetrofitSpiceRequest<Banners, UserRestService> {

    public LoadBannersRequest() {
        super(Banners.class, UserRestService.class);
    }

    @Override
    public Banners loadDataFromNetwork() throws Exception {
        return getService().loadBanners(TimeZone.getDefault().getID());
    }
}
