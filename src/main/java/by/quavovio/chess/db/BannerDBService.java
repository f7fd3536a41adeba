/*
 * Keeps the banner list in local storage through greenDAO and converts between stored banner
 * entities and the BannerTable objects used on the network side. rewrite replaces the whole table
 * with a new list. readList reads it back with the same field mapping in reverse: image to
 * avatarUrl, serverId to id and url to page.
 */
package by.quavovio.chess.db;

import by.quavovio.chess.dao.db.DaoSession;
import by.quavovio.chess.dao.model.banner;
import by.quavovio.chess.net.response.BannerTable;

import de.greenrobot.dao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

public class BannerDBService extends BaseDBService<banner> {


    protected BannerDBService(DaoSession session) {
        super(session);
    }

    @Override
    protected AbstractDao<banner, Long> getDaoObject(DaoSession session) {
        return session.getBannerDao();
    }

    @Override
    public List<banner> readAll(){
        List<banner> list = super.readAll();
        if( list == null){
            list = new ArrayList<>();
        }
        return list;
    }

    public List<BannerTable> readList(){
        List<banner> list = super.readAll();
        List<BannerTable> ret = new ArrayList<>();
        BannerTable bt;
        for( banner b :  list){
            bt = new BannerTable();
            bt.setAvatarUrl(b.getImage());
            bt.setId(b.getServerId());
            bt.setName(b.getName());
            bt.setPage(b.getUrl());
            ret.add(bt);
        }
        return ret;
    }

    public void rewrite(List<BannerTable> list){
        // Old rows go first; because saveAll returns early on an empty list, rewriting with no
        // banners just clears the table.
        deleteAll();
        List<banner> list2 = new ArrayList<>();
        banner b;
        for(BannerTable bt: list ){
            b = new banner();
            b.setImage(bt.getAvatarUrl());
            b.setServerId(bt.getId());
            b.setName(bt.getName());
            b.setUrl(bt.getPage());
            list2.add(b);
        }
        super.saveAll(list2);
    }
}
