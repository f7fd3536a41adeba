/*
 * Fetches one page of users for the stored uid; the page number is fixed at construction, while
 * the uid and time zone are read when the request runs.
 */
package by.quavovio.chess.net.request;

import by.quavovio.chess.net.UserRestService;
import by.quavovio.chess.net.response.Users;
import by.quavovio.chess.util.Settings;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import java.util.TimeZone;

public class GetUsersRequest extends RetrofitSpiceRequest<Users, UserRestService> {

    private Settings settings;
    private int page;

    public GetUsersRequest(int page) {
        super(Users.class, UserRestService.class);
        settings = Settings.getInstance();
        this.page = page;
    }

    @Override
    public Users loadDataFromNetwork() throws Exception {
        // A null uid is not replaced, so in that case Retrofit omits user_uid and sends only page.
        return getService().getUsers(TimeZone.getDefault().getID(), settings.getUuid(), page);
    }
}
