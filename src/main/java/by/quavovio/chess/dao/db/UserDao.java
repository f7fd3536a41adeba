/*
 * Converts User objects to rows of the seventeen-column USER table and back for greenDAO's
 * AbstractDao: bindValues fills insert and update statements, and readKey and both readEntity
 * methods turn cursor rows into keys or objects. Besides the row id key, idUser, email, name,
 * password and avatar_uri are text, and the eleven fields from game_only_black through level are
 * nullable integers. A field's position is fixed in four places that must change together: its
 * Properties ordinal, its place in CREATE TABLE, its cursor index after offset, and its bind
 * index, which is one higher. A changed column list also needs a higher DaoMaster.SCHEMA_VERSION
 * so that existing databases are upgraded.
 */
package by.quavovio.chess.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import by.quavovio.chess.dao.model.User;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER", written in greenDAO 2's generated form. The key is User.id; idUser is an
 * ordinary column, so UserDBService finds users by it through loadAll.
*/
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable, since DaoConfig builds this
     * DAO's statements from it.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the only key property; _id holds the SQLite row id that becomes User.id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Not a key and not declared UNIQUE, so two rows may hold the same idUser value.
         */
        public final static Property IdUser = new Property(1, String.class, "idUser", false, "ID_USER");
        public final static Property Email = new Property(2, String.class, "email", false, "EMAIL");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Password = new Property(4, String.class, "password", false, "PASSWORD");
        /**
         * Integer rather than int, so a value can be absent: it is stored as NULL and read back as
         * null, not 0.
         */
        public final static Property Game_only_black = new Property(5, Integer.class, "game_only_black", false, "GAME_ONLY_BLACK");
        public final static Property Game_win_black = new Property(6, Integer.class, "game_win_black", false, "GAME_WIN_BLACK");
        public final static Property Game_lose_black = new Property(7, Integer.class, "game_lose_black", false, "GAME_LOSE_BLACK");
        public final static Property Game_lose_win_black = new Property(8, Integer.class, "game_lose_win_black", false, "GAME_LOSE_WIN_BLACK");
        public final static Property Game_only_white = new Property(9, Integer.class, "game_only_white", false, "GAME_ONLY_WHITE");
        public final static Property Game_win_white = new Property(10, Integer.class, "game_win_white", false, "GAME_WIN_WHITE");
        public final static Property Game_lose_white = new Property(11, Integer.class, "game_lose_white", false, "GAME_LOSE_WHITE");
        public final static Property Game_lose_win_white = new Property(12, Integer.class, "game_lose_win_white", false, "GAME_LOSE_WIN_WHITE");
        public final static Property Total = new Property(13, Integer.class, "total", false, "TOTAL");
        public final static Property Number = new Property(14, Integer.class, "number", false, "NUMBER");
        public final static Property Level = new Property(15, Integer.class, "level", false, "LEVEL");
        /**
         * Ordinal 16 is the last column; a new property would take ordinal 17, cursor index offset
         * + 17 and bind index 18.
         */
        public final static Property Avatar_uri = new Property(16, String.class, "avatar_uri", false, "AVATAR_URI");
    };


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession builds its UserDao with this form so the DAO is tied to that session.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // DaoMaster.OpenHelper.onCreate passes false, so there an existing USER table makes
        // creation fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order defines the indexes used everywhere else in the class; only _id
        // carries a constraint, so every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ID_USER\" TEXT," + // 1: idUser
                "\"EMAIL\" TEXT," + // 2: email
                "\"NAME\" TEXT," + // 3: name
                "\"PASSWORD\" TEXT," + // 4: password
                "\"GAME_ONLY_BLACK\" INTEGER," + // 5: game_only_black
                "\"GAME_WIN_BLACK\" INTEGER," + // 6: game_win_black
                "\"GAME_LOSE_BLACK\" INTEGER," + // 7: game_lose_black
                "\"GAME_LOSE_WIN_BLACK\" INTEGER," + // 8: game_lose_win_black
                "\"GAME_ONLY_WHITE\" INTEGER," + // 9: game_only_white
                "\"GAME_WIN_WHITE\" INTEGER," + // 10: game_win_white
                "\"GAME_LOSE_WHITE\" INTEGER," + // 11: game_lose_white
                "\"GAME_LOSE_WIN_WHITE\" INTEGER," + // 12: game_lose_win_white
                "\"TOTAL\" INTEGER," + // 13: total
                "\"NUMBER\" INTEGER," + // 14: number
                "\"LEVEL\" INTEGER," + // 15: level
                "\"AVATAR_URI\" TEXT);"); // 16: avatar_uri
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // The compiled statement is reused across entities; without clearing, a null field skipped
        // below would keep the last user's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id, SQLite assigns the next row id on insert and updateKeyAfterInsert stores it
        // in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String idUser = entity.getIdUser();
        if (idUser != null) {
            // Bind indexes are one-based, one above the ordinal: idUser has ordinal 1 and is bound
            // at position 2.
            stmt.bindString(2, idUser);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(3, email);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }
 
        Integer game_only_black = entity.getGame_only_black();
        if (game_only_black != null) {
            // The Integer is widened to long; game_only_black = 12 is stored as INTEGER 12 at
            // position 6.
            stmt.bindLong(6, game_only_black);
        }
 
        Integer game_win_black = entity.getGame_win_black();
        if (game_win_black != null) {
            stmt.bindLong(7, game_win_black);
        }
 
        Integer game_lose_black = entity.getGame_lose_black();
        if (game_lose_black != null) {
            stmt.bindLong(8, game_lose_black);
        }
 
        Integer game_lose_win_black = entity.getGame_lose_win_black();
        if (game_lose_win_black != null) {
            stmt.bindLong(9, game_lose_win_black);
        }
 
        Integer game_only_white = entity.getGame_only_white();
        if (game_only_white != null) {
            stmt.bindLong(10, game_only_white);
        }
 
        Integer game_win_white = entity.getGame_win_white();
        if (game_win_white != null) {
            stmt.bindLong(11, game_win_white);
        }
 
        Integer game_lose_white = entity.getGame_lose_white();
        if (game_lose_white != null) {
            stmt.bindLong(12, game_lose_white);
        }
 
        Integer game_lose_win_white = entity.getGame_lose_win_white();
        if (game_lose_win_white != null) {
            stmt.bindLong(13, game_lose_win_white);
        }
 
        Integer total = entity.getTotal();
        if (total != null) {
            stmt.bindLong(14, total);
        }
 
        Integer number = entity.getNumber();
        if (number != null) {
            stmt.bindLong(15, number);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(16, level);
        }
 
        String avatar_uri = entity.getAvatar_uri();
        if (avatar_uri != null) {
            // Position 17 is the last of the seventeen columns, matching ordinal 16.
            stmt.bindString(17, avatar_uri);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block; with offset 0 that is cursor column
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Reads the columns offset to offset + 16 in table order; with offset 0, level comes from
        // column 15 and avatar_uri from column 16. Each NULL becomes null, so an absent integer
        // stays distinct from 0.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idUser
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // email
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // password
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // game_only_black
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // game_win_black
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // game_lose_black
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // game_lose_win_black
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // game_only_white
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // game_win_white
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // game_lose_white
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // game_lose_win_white
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // total
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // number
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // level
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // avatar_uri
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of an existing User, id included, so the object ends up matching
        // the row exactly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdUser(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPassword(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGame_only_black(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setGame_win_black(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setGame_lose_black(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setGame_lose_win_black(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setGame_only_white(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setGame_win_white(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setGame_lose_white(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setGame_lose_win_white(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setTotal(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setNumber(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setLevel(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setAvatar_uri(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // Links the inserted object to its row; later updates and deletes go by this id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
