/*
 * Sets up the background service that runs the app's REST requests. When the service starts, it
 * registers UserRestService. It keeps the parent's Gson-backed cache manager and builds the
 * Retrofit adapter with an empty interceptor and logging switched off. getServerUrl supplies the
 * root that endpoint paths are joined to, and the constants name the API and image storage
 * locations and the numeric result codes.
 */
package by.quavovio.chess.net;

import android.app.Application;

import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class RequestService extends RetrofitGsonSpiceService {

    public static final String BASE_URL_IMAGE = "gs://chess-storage.example";
    /**
     * Ends with a slash, so a file name can be appended directly to form a path inside this
     * directory.
     */
    public static final String BASE_DIR_IMAGE = "imagesChess/";

    public static final String BASE_URL = "https://chess-api.example/api";

    /**
     * The codes are distinct multiples of 100, so any single value matches at most one of these
     * names.
     */
    public static final int CODE_ERROR_SECURITY = 200;
    public static final int CODE_COMPLITE = 100;
    public static final int CODE_ERROR_AUTH = 300;
    public static final int CODE_ERROR_NOT_FOUND = 400;
    public static final int CODE_ERROR_NOT_FOUND_PARAMS = 500;
    public static final int CODE_ERROR_BUSY_REGISTRATION = 600;

    @Override
    public void onCreate() {
        // The parent's setup runs before the interface is added.
        super.onCreate();

        // Every request class in the request package is typed on UserRestService, so all of them
        // go through this one interface.
        addRetrofitInterface(UserRestService.class);
    }

    @Override
    public CacheManager createCacheManager(Application application) throws CacheCreationException {

        // Returns the parent's cache manager unchanged, so responses are cached the way
        // RetrofitGsonSpiceService does by default.
        return super.createCacheManager(application);
    }

    @Override
    protected RestAdapter.Builder createRestAdapterBuilder() {
        // Adds nothing to outgoing requests
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade requestFacade) {
            }
        };

        // Request URLs carry tokens and purchase signatures, so they are not logged
        return super.createRestAdapterBuilder()
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setRequestInterceptor(requestInterceptor);
    }

    /**
     * Relative paths in UserRestService, such as "/user/authUser", are resolved against this URL:
     * BASE_URL unless the system property chess.server.url names another server.
     */
    @Override
    protected String getServerUrl() {
        return System.getProperty("chess.server.url", BASE_URL);
    }
}
