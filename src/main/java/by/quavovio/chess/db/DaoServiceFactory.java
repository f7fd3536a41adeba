/*
 * Process-wide holder for one greenDAO session and for a cache of DB service objects built on it.
 * init must run before getService, which otherwise throws IllegalStateException. getService
 * creates each BaseDBService subclass once by reflection through its DaoSession constructor and
 * then returns the cached instance on later calls. destroy closes the open helper behind the
 * session.
 */
package by.quavovio.chess.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import by.quavovio.chess.dao.db.DaoMaster;
import by.quavovio.chess.dao.db.DaoSession;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DaoServiceFactory {


    /**
     * Created lazily on the first getInstance call; the second null check inside the lock stops
     * two racing threads from each creating one.
     */
    private static DaoServiceFactory INSTANCE;

    private DaoMaster.DevOpenHelper mHelper;
    private DaoSession mDaoSession;
    /**
     * Keyed by service class, and each value is an instance of its key, which is what keeps the
     * unchecked cast in getService valid.
     */
    private Map<Class<? extends BaseDBService>, Object> mServices = new ConcurrentHashMap<>();


    private DaoServiceFactory() {
    }


    public static DaoServiceFactory getInstance() {
        if (INSTANCE == null) {
            synchronized (DaoServiceFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DaoServiceFactory();
                }
            }
        }
        return INSTANCE;
    }


    public void init(Context context) {
        // The database is named after the app's package name.
        mHelper = new DaoMaster.DevOpenHelper(context, context.getPackageName(), null);
        SQLiteDatabase db = mHelper.getWritableDatabase();
        mDaoSession = new DaoMaster(db).newSession();
    }


    public void destroy() {
        mHelper.close();
    }


    /**
     * Synchronized so two threads asking for the same class cannot both construct and store a
     * service.
     */
    public synchronized <T extends BaseDBService> T getService(Class<T> clazz) {

        if (mDaoSession == null) {
            throw new IllegalStateException("Before use you need call init() method");
        }

        if (!mServices.containsKey(clazz)) {

            try {
                // The service must declare a constructor taking exactly a DaoSession; the services
                // declare it protected, hence setAccessible.
                Constructor<T> constructor = clazz.getDeclaredConstructor(DaoSession.class);
                constructor.setAccessible(true);
                T service = constructor.newInstance(mDaoSession);
                mServices.put(clazz, service);
            } catch (Exception e) {
                // Any reflection failure becomes an IllegalStateException that carries only the
                // exception's class name.
                String msg = "Unknown error: " + e.getClass().getName();
                throw new IllegalStateException(msg);
            }
        }

        return (T) mServices.get(clazz);
    }


}
