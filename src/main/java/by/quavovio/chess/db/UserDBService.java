/*
 * Local store of User rows, looked up by the string idUser. getItem recomputes the found user's
 * total score on every read and returns a zeroed, unsaved default user when nothing matches.
 * rewrite swaps the stored set for a new list.
 */
package by.quavovio.chess.db;

import by.quavovio.chess.dao.db.DaoSession;
import by.quavovio.chess.dao.model.User;

import de.greenrobot.dao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

public class UserDBService extends BaseDBService<User> {

    /**
     * Used both when getItem receives a null id and as the idUser of the unsaved fallback user.
     */
    public static final String DEFAULT_ID = "default";

    protected UserDBService(DaoSession session) {
        super(session);
    }


    @Override
    protected AbstractDao<User, Long> getDaoObject(DaoSession session) {
        return session.getUserDao();
    }

    public User getItem(String id){
        if(id == null){
            id = DEFAULT_ID;
        }
        // Linear scan over all rows; if idUser repeats, the first match is returned.
        List<User> listAll = readAll();
        for(User u : listAll){
            if(u.getIdUser().equals(id)){
                // Unboxes six counters, so any null one throws; e.g. wins 1 + 1, lose_win 0 + 1
                // and losses 2 + 0 give 200 + 50 + 40 = 290.
                u.setTotal( (u.getGame_win_black()+u.getGame_win_white())*100 +
                        (u.getGame_lose_win_black()+u.getGame_lose_win_white())*50+
                        (u.getGame_lose_black()+u.getGame_lose_white())*20);
                return u;
            }
        }
        // The fallback is not saved and has a null id; number, level and the text fields also stay
        // null.
        User active = new User();
        active.setIdUser(DEFAULT_ID);
        active.setGame_lose_black(0);
        active.setGame_lose_white(0);
        active.setGame_lose_win_black(0);
        active.setGame_lose_win_white(0);
        active.setGame_only_black(0);
        active.setGame_only_white(0);
        active.setGame_win_black(0);
        active.setGame_win_white(0);
        active.setTotal(0);
        return active;
    }

    @Override
    public List<User> readAll(){
        List<User> list = super.readAll();
        if( list == null){
            list = new ArrayList<>();
        }
        return list;
    }

    public void rewrite(List<User> list){
        // saveAll skips an empty list, so rewrite with no users simply clears the table.
        deleteAll();
        super.saveAll(list);
    }

}
