package by.quavovio.chess.db;

import by.quavovio.chess.dao.db.DaoSession;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

/**
 * Common operations over a greenDAO AbstractDao keyed by Long; subclasses only supply the DAO,
 * which is fetched anew for each call.
 */
public abstract class BaseDBService<T> {

    private DaoSession mDaoSession;


    protected BaseDBService(DaoSession session) {
        mDaoSession = session;
    }


    protected abstract AbstractDao<T, Long> getDaoObject(DaoSession session);


    protected DaoSession getSession() {
        return mDaoSession;
    }


    /**
     * Create or update data in repository.
     *
     * @param value for update or create
     */
    public void save(T value) {
        AbstractDao<T, Long> dao = getDaoObject(getSession());
        dao.insertOrReplace(value);
    }


    public void saveAll(List<T> list) {

        // An empty list returns before touching the DAO; a null list throws here.
        if (list.isEmpty()) {
            return;
        }

        AbstractDao<T, Long> dao = getDaoObject(getSession());
        // All rows are written in one transaction; a row whose key already exists is replaced.
        dao.insertOrReplaceInTx(list);
    }

    /**
     * Delete data from repository.
     *
     * @param value what need delete
     */
    public void delete(T value) {
        AbstractDao<T, Long> dao = getDaoObject(getSession());
        dao.delete(value);
    }

    /**
     * Delete data from repository.
     *
     * @param list what need delete
     */
    public void deleteAll(List<T> list) {
        AbstractDao<T, Long> dao = getDaoObject(getSession());
        dao.deleteInTx(list);
    }

    /**
     * Read all data from repository.
     *
     * @return data from repository
     */
    public List<T> readAll() {
        AbstractDao<T, Long> dao = getDaoObject(getSession());
        return dao.loadAll();
    }

    /**
     * Return object from the Repository by ID
     *
     * @return object
     */
    public T readById(long id) {
        AbstractDao<T, Long> dao = getDaoObject(getSession());
        return dao.loadByRowId(id);
    }

    /**
     * Removes every row of this entity's table, unlike deleteAll(List), which removes only the
     * given rows.
     */
    public void deleteAll() {
        AbstractDao<T, Long> dao = getDaoObject(getSession());
        dao.deleteAll();
    }
}
