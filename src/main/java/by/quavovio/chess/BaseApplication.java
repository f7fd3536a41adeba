package by.quavovio.chess;

import androidx.multidex.MultiDexApplication;

import by.quavovio.chess.db.DaoServiceFactory;
import by.quavovio.chess.util.PhotoUtil;
import by.quavovio.chess.util.Settings;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.vk.api.sdk.VK;

import io.fabric.sdk.android.Fabric;

public class BaseApplication extends MultiDexApplication {


    @Override
    public void onCreate() {
        super.onCreate();
        // Fabric is set up with the Twitter kit, using the consumer key and secret from string
        // resources.
        TwitterAuthConfig authConfig = new TwitterAuthConfig(getString(R.string.twitter_consumer_key), getString(R.string.twitter_consumer_secret));
        Fabric.with(this, new Twitter(authConfig));
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        MobileAds.initialize(this);
        VK.initialize(this);

        // Application.onCreate runs before any activity is created, so SplashScreen can call
        // Settings.restore() in its own onCreate.
        DaoServiceFactory.getInstance().init(this);
        Settings.getInstance().init(this);
        PhotoUtil.getInstance().init(this);
        // The topic is the package name, so every install subscribes to the same push topic.
        FirebaseMessaging.getInstance().subscribeToTopic(getPackageName());
    }

}
