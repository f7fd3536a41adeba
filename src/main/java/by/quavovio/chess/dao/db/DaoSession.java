/*
 * Holds one UserDao and one BannerDao for a session, each built on its own clone of the master's
 * config so that its identity cache belongs to this session alone.
 */
package by.quavovio.chess.dao.db;

import android.database.sqlite.SQLiteDatabase;

import by.quavovio.chess.dao.model.User;
import by.quavovio.chess.dao.model.banner;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig bannerDaoConfig;

    private final UserDao userDao;
    private final BannerDao bannerDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class the DaoMaster did not register, and clone would then
        // throw; cloning keeps the shared config free of this session's cache.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        bannerDaoConfig = daoConfigMap.get(BannerDao.class).clone();
        bannerDaoConfig.initIdentityScope(type);

        userDao = new UserDao(userDaoConfig, this);
        bannerDao = new BannerDao(bannerDaoConfig, this);

        // Lets the session's generic insert, update and delete calls find the DAO for an entity's
        // class.
        registerDao(User.class, userDao);
        registerDao(banner.class, bannerDao);
    }

    /**
     * Empties both identity caches, so later loads build fresh objects from the rows instead of
     * returning cached ones.
     */
    public void clear() {
        userDaoConfig.getIdentityScope().clear();
        bannerDaoConfig.getIdentityScope().clear();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public BannerDao getBannerDao() {
        return bannerDao;
    }

}
