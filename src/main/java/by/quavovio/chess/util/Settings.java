/*
 * Keeps the app's preferences and sign-in state in one shared object and mirrors them to the
 * default SharedPreferences. Callers get the instance from getInstance(), call init() with a
 * Context so the preference store and the color array are reachable, then call restore() to load
 * stored values into the fields. Setters change only memory until save() writes every field back,
 * while logOut() and clearSetting() write chosen keys directly. Board and player colors are stored
 * as indexes into the color array and turned into color values by their getters. The figures value
 * picks which set of piece drawables the mapFigures table holds.
 */
package by.quavovio.chess.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import by.quavovio.Piece;
import by.quavovio.chess.R;
import by.quavovio.chess.dao.model.User;
import by.quavovio.chess.db.DaoServiceFactory;
import by.quavovio.chess.db.UserDBService;

import java.util.HashMap;
import java.util.Locale;

public class Settings {

    /**
     * Created lazily by getInstance(); every caller shares this one object and its fields.
     */
    private static Settings INSTANCE;
    /**
     * Set by init(); each preference read or write passes this Context to PreferenceManager, so
     * restore(), save(), logOut() and clearSetting() need init() to have run first.
     */
    private Context mContext;
    private String idFacebookToken;
    private String idVkToken;
    private String idTwitterToken;
    private String idTwitterSecret;
    private String idEmailToken;
    private String idPasswordToken;
    private String idGoogleToken;
    private String fbToken;
    private String gcmToken;
    private String avatar;
    private String numUndo;
    private String moves;
    private String startFEN;
    /**
     * Kept as a string; restore() falls back to "5000" when the key is absent.
     */
    private String timeLimit;
    private int strenght;
    /**
     * An index into colors, not a color value; getBoard() turns it into a color. 26 is also the
     * fallback restore() uses.
     */
    private int board = 26;
    private boolean sound;
    /**
     * Holds either a language code or Default.DEF, which getLanguage() replaces with the device
     * locale's language.
     */
    private String language;
    private int language_number;
    private boolean showThinking;
    private boolean boardFlipped;
    private boolean playerWhite;
    /**
     * logOut() leaves this flag as it is and writes its current value back.
     */
    private boolean targeting = true;
    private String playerOneName;
    private String publicId;
    private String playerTwoName;
    private boolean playerTwo;
    private int level = 5;
    private boolean hintsOn;
    /**
     * restore() also defaults this to true, and logOut() sets it back to true.
     */
    private boolean mShowAds = true;
    /**
     * An index into colors, like board; 13 matches the fallback in restore().
     */
    private int playerColor = 13;
    private String mId;
    /**
     * An index into colors; 8 matches the fallback in restore().
     */
    private int enemyColor = 8;
    /**
     * Selects the drawable set that initFigures() puts in mapFigures: 0 gives the plain set, and 1
     * to 3 give the numbered sets.
     */
    private int figures = 0;
    private String mEmail;
    /**
     * A non-empty value counts as signed in for isAuth(), and getLevel() uses it as the key when
     * it looks up the User.
     */
    private String mUuid;
    private String mAvatarUrl;
    private boolean raiting;

    private Settings() {
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check, inside the
     * lock, stops two threads that both saw null from each creating a Settings.
     */
    public static Settings getInstance() {
        if (INSTANCE == null) {
            synchronized (Settings.class) {
                if (INSTANCE == null) {
                    INSTANCE = new Settings();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Stores the Context and loads the R.array.rainbow ints that getPlayerColor(),
     * getEnemyColor(), getBoard() and getPosition() index into, so those calls also need init()
     * first.
     */
    public void init(Context context) {
        this.mContext = context;
        colors = context.getResources().getIntArray(R.array.rainbow);
    }

    /**
     * Signs the user out. It clears the account id, uuid, email, avatar URL, player one name and
     * every login token, both in the fields and in the stored preferences, resets the ads flag and
     * writes level 0.
     */
    public void logOut() {
        final SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(mContext);
        final SharedPreferences.Editor editor = mSettings.edit();
        // Passing null to putString removes the entry, so restore() will return its default.
        editor.putString(Settings.Param.PARAMETER_PLAYER_ONE_NAME, null);
        editor.putString(TagUtil.TAG_EMAIL, null);
        editor.putString(TagUtil.TAG_UUID_USER, null);
        editor.putString(TagUtil.TAG_AVATAR_URL, null);
        editor.putString(TagUtil.TAG_ID, null);
        // Written as "" rather than null, to match the "" default that restore() uses for
        // TAG_PUBLIC_ID.
        editor.putString(TagUtil.TAG_PUBLIC_ID, "");
        // restore() also reads 0 when this key is missing.
        editor.putInt(Settings.Param.PARAMETER_LEVEL, 0);
        this.mShowAds = true;
        this.mId = null;
        this.mUuid = null;
        this.level = 0;
        this.mEmail = null;
        this.playerOneName = null;
        this.mAvatarUrl = null;
        this.idVkToken = null;
        this.idTwitterToken = null;
        this.idTwitterSecret = null;
        this.idEmailToken = null;
        this.idPasswordToken = null;
        this.idFacebookToken = null;
        this.idGoogleToken = null;
        this.fbToken = null;
        this.gcmToken = null;
        this.avatar = null;
        // The token fields were set to null just above, so these writes pass null and remove each
        // token key. The fields must be cleared before these lines, because their current values
        // are what get written.
        editor.putString(Settings.Param.TAG_FACEBOOK_TOKEN, null);
        editor.putString(Settings.Param.TAG_VK_TOKEN, idVkToken);
        editor.putString(Settings.Param.TAG_GOOGLE_TOKEN, idGoogleToken);
        editor.putString(Settings.Param.TAG_TWITTER_SECRET, idTwitterSecret);
        editor.putString(Settings.Param.TAG_TWITTER_TOKEN, idTwitterToken);
        editor.putString(Settings.Param.TAG_EMAIL_TOKEN, idEmailToken);
        editor.putString(Settings.Param.TAG_PASSWORD_TOKEN, idPasswordToken);
        editor.putString(Settings.Param.TAG_AUTH_TOKEN, fbToken);
        editor.putString(Settings.Param.TAG_GCM_TOKEN, gcmToken);
        editor.putBoolean(Settings.Param.TAG_TARGETING, targeting);
        // apply() commits the edit in the background, while the in-memory fields are already
        // cleared at this point.
        editor.apply();
    }

    /**
     * Resets only the stored flip, side and two-player flags, not the fields. A later save()
     * writes the in-memory values back over these falses.
     */
    public void clearSetting() {
        final SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(mContext);
        final SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean(Settings.Param.PARAMETER_BOARD_FLIPPED, false);
        editor.putBoolean(Settings.Param.PARAMETER_PLAYER_WHITE, false);
        editor.putBoolean(Settings.Param.PARAMETER_PLAYER_TWO, false);
        editor.apply();
    }

    /**
     * Copies every stored value into its field, falling back to the defaults given here for
     * missing keys. It then rebuilds the figure table for the loaded figures value unless the
     * early return below is taken.
     */
    public void restore() {
        final SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(mContext);
        this.showThinking = mSettings.getBoolean(Settings.Param.PARAMETER_SHOW_THINKING, false);
        this.boardFlipped = mSettings.getBoolean(Settings.Param.PARAMETER_BOARD_FLIPPED, false);
        this.playerWhite = mSettings.getBoolean(Settings.Param.PARAMETER_PLAYER_WHITE, true);
        this.playerTwo = mSettings.getBoolean(Settings.Param.PARAMETER_PLAYER_TWO, false);
        idVkToken = mSettings.getString(Settings.Param.TAG_VK_TOKEN, null);
        idFacebookToken = mSettings.getString(Settings.Param.TAG_FACEBOOK_TOKEN, null);
        idGoogleToken = mSettings.getString(Settings.Param.TAG_GOOGLE_TOKEN, null);
        idTwitterToken = mSettings.getString(Settings.Param.TAG_TWITTER_TOKEN, null);
        idTwitterSecret = mSettings.getString(Settings.Param.TAG_TWITTER_SECRET, null);
        idEmailToken = mSettings.getString(Settings.Param.TAG_EMAIL_TOKEN, null);
        idPasswordToken = mSettings.getString(Settings.Param.TAG_PASSWORD_TOKEN, null);
        fbToken = mSettings.getString(Settings.Param.TAG_AUTH_TOKEN, null);
        gcmToken = mSettings.getString(Settings.Param.TAG_GCM_TOKEN, null);
        avatar = mSettings.getString(Settings.Param.TAG_AVATAR, null);
        timeLimit = mSettings.getString(Settings.Param.PARAMETER_TIME_LIMIT, "5000");
        moves = mSettings.getString(Settings.Param.PARAMETER_MOVES, null);
        startFEN = mSettings.getString(Settings.Param.PARAMETER_START_FEN, null);
        numUndo = mSettings.getString(Settings.Param.PARAMETER_NUM, null);
        mShowAds = mSettings.getBoolean(Settings.Param.TAG_SHOW_ADS, true);
        publicId = mSettings.getString(TagUtil.TAG_PUBLIC_ID, "");
        strenght = mSettings.getInt(Settings.Param.PARAMETER_STRENGHT, 5);
        level = mSettings.getInt(Settings.Param.PARAMETER_LEVEL, 0);
        figures = mSettings.getInt(Settings.Param.TAG_FIGURES, 0);
        board = mSettings.getInt(Settings.Param.PARAMETER_BOARD, 26);
        playerOneName = mSettings.getString(Settings.Param.PARAMETER_PLAYER_ONE_NAME, null);
        playerTwoName = mSettings.getString(Settings.Param.PARAMETER_PLAYER_TWO_NAME, null);
        playerColor = mSettings.getInt(Settings.Param.PARAMETER_PLAYER_COLOR, 13);
        enemyColor = mSettings.getInt(Settings.Param.PARAMETER_ENEMY_COLOR, 8);
        // A missing key gives Default.DEF, which getLanguage() resolves to the device language.
        language = mSettings.getString(Settings.Param.PARAMETER_LANGUAGE, Default.DEF);
        mEmail = mSettings.getString(TagUtil.TAG_EMAIL, null);
        language_number = mSettings.getInt(Settings.Param.PARAMETER_LANGUAGE_NUMBER, 0);
        // Pairs with save(), which writes hintsOn under this same key; when nothing is stored the
        // value is true.
        hintsOn = mSettings.getBoolean(Settings.Param.PARAMETER_HINTS_OFF, true);
        sound = mSettings.getBoolean(Settings.Param.PARAMETER_SOUND, true);
        raiting = mSettings.getBoolean(Settings.Param.PARAMETER_RAITING, false);
        targeting = mSettings.getBoolean(Settings.Param.TAG_TARGETING, true);
        // An id already held in memory is kept, so only a null field is filled from preferences.
        if (mId == null) {
            mId = mSettings.getString(TagUtil.TAG_ID, null);
        }
        // When a uuid is already in memory the method stops here. The stored uuid and avatar URL
        // are then not read, and initFigures() is not called on this pass. With uuid null, all
        // three steps run.
        if (mUuid != null) {
            return;
        }
        mUuid = mSettings.getString(TagUtil.TAG_UUID_USER, null);
        mAvatarUrl = mSettings.getString(TagUtil.TAG_AVATAR_URL, null);
        // Runs after figures has been loaded above, so the table matches the stored set.
        initFigures();
    }

    /**
     * Writes every field to its key in one edit. String fields that are null remove their key, so
     * restore() later reads that key's default.
     */
    public void save() {
        final SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(mContext);
        final SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean(Settings.Param.PARAMETER_SHOW_THINKING, showThinking);
        editor.putBoolean(Settings.Param.PARAMETER_BOARD_FLIPPED, boardFlipped);
        editor.putBoolean(Settings.Param.PARAMETER_PLAYER_WHITE, playerWhite);
        editor.putBoolean(Settings.Param.PARAMETER_PLAYER_TWO, playerTwo);
        editor.putString(Settings.Param.PARAMETER_TIME_LIMIT, timeLimit);
        editor.putInt(Settings.Param.PARAMETER_STRENGHT, strenght);
        editor.putInt(Settings.Param.PARAMETER_BOARD, board);
        editor.putString(Settings.Param.PARAMETER_MOVES, moves);
        editor.putString(Settings.Param.PARAMETER_START_FEN, startFEN);
        editor.putString(Settings.Param.PARAMETER_NUM, numUndo);
        editor.putString(Settings.Param.TAG_FACEBOOK_TOKEN, idFacebookToken);
        editor.putString(Settings.Param.TAG_VK_TOKEN, idVkToken);
        editor.putString(Settings.Param.TAG_GOOGLE_TOKEN, idGoogleToken);
        editor.putString(Settings.Param.TAG_TWITTER_SECRET, idTwitterSecret);
        editor.putString(Settings.Param.TAG_TWITTER_TOKEN, idTwitterToken);
        editor.putString(Settings.Param.TAG_EMAIL_TOKEN, idEmailToken);
        editor.putString(Settings.Param.TAG_PASSWORD_TOKEN, idPasswordToken);
        editor.putString(Settings.Param.TAG_AUTH_TOKEN, fbToken);
        editor.putString(Settings.Param.TAG_GCM_TOKEN, gcmToken);
        editor.putString(Settings.Param.TAG_AVATAR, avatar);
        editor.putString(TagUtil.TAG_PUBLIC_ID, publicId);
        editor.putString(Settings.Param.PARAMETER_PLAYER_ONE_NAME, playerOneName);
        editor.putString(Settings.Param.PARAMETER_PLAYER_TWO_NAME, playerTwoName);
        editor.putInt(Settings.Param.PARAMETER_PLAYER_COLOR, playerColor);
        editor.putInt(Settings.Param.PARAMETER_ENEMY_COLOR, enemyColor);
        editor.putInt(Settings.Param.TAG_FIGURES, figures);
        editor.putBoolean(Settings.Param.TAG_SHOW_ADS, mShowAds);
        editor.putString(Settings.Param.PARAMETER_LANGUAGE, language);
        editor.putInt(Settings.Param.PARAMETER_LANGUAGE_NUMBER, language_number);
        editor.putInt(Settings.Param.PARAMETER_LEVEL, level);
        editor.putBoolean(Settings.Param.PARAMETER_HINTS_OFF, hintsOn);
        editor.putBoolean(Settings.Param.PARAMETER_SOUND, sound);
        editor.putBoolean(Settings.Param.PARAMETER_RAITING, raiting);
        editor.putString(TagUtil.TAG_UUID_USER, mUuid);
        editor.putString(TagUtil.TAG_EMAIL, mEmail);
        editor.putString(TagUtil.TAG_AVATAR_URL, mAvatarUrl);
        editor.putBoolean(Settings.Param.TAG_TARGETING, targeting);
        editor.putString(TagUtil.TAG_ID, mId);
        // Asynchronous commit, like the other edits in this class.
        editor.apply();
    }

    /**
     * Filled by init() from R.array.rainbow; the color getters and getPosition() index it and fail
     * with a NullPointerException if init() has not run.
     */
    private int[] colors;

    /**
     * An index outside 0..100 is first reset to 0 and stored back. For example, playerColor 150
     * becomes 0 and the method returns colors[0], while 13 returns colors[13].
     */
    public int getPlayerColor() {
        if (playerColor > 100 || playerColor < 0) {
            playerColor = 0;
        }
        return colors[playerColor];
    }

    public void setPlayerColor(int playerColor) {
        this.playerColor = playerColor;
    }

    /**
     * Uses the same range check as getPlayerColor(): an index outside 0..100 is reset to 0 before
     * colors is read.
     */
    public int getEnemyColor() {
        if (enemyColor > 100 || enemyColor < 0) {
            enemyColor = 0;
        }
        return colors[enemyColor];
    }

    public boolean getRaiting() {
        return raiting;
    }

    /**
     * The Boolean is unboxed on assignment, so passing null throws NullPointerException.
     */
    public void setRaiting(Boolean raiting) {
        this.raiting = raiting;
    }

    public void setEnemyColor(int enemyColor) {
        this.enemyColor = enemyColor;
    }

    public String getUuid() {
        return mUuid;
    }

    /**
     * Null and "" both count as not signed in.
     */
    public boolean isAuth() {
        return mUuid != null && !mUuid.isEmpty();
    }

    public void setUuid(String mUuid) {
        this.mUuid = mUuid;
    }

    public boolean isTargeting() {
        return targeting;
    }

    public void setTargeting(boolean targeting) {
        this.targeting = targeting;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public void setAvatarUrl(String mAvatarUrl) {
        this.mAvatarUrl = mAvatarUrl;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    /**
     * Returns a color value, not the stored index. An out-of-range index such as -3 is reset to 0
     * and gives colors[0].
     */
    public int getBoard() {
        if (board > 100 || board < 0) {
            board = 0;
        }
        return colors[board];
    }

    public boolean isShowAds() {
        return mShowAds;
    }

    public void setShowAds(boolean mShowAds) {
        this.mShowAds = mShowAds;
    }

    /**
     * Takes an index into colors; getPosition() converts a color value back into that index.
     */
    public void setBoard(int board) {
        this.board = board;
    }

    public int getLanguageNumber() {
        return language_number;
    }

    public void setLanguageNumber(int language_number) {
        this.language_number = language_number;
    }

    public String getPlayerOneName() {
        return playerOneName;
    }

    public void setPlayerOneName(String playerOneName) {
        this.playerOneName = playerOneName;
    }

    public String getPlayerTwoName() {
        return playerTwoName;
    }

    public void setPlayerTwoName(String playerTwoName) {
        this.playerTwoName = playerTwoName;
    }

    public boolean isPlayerTwo() {
        return playerTwo;
    }

    public void setPlayerTwo(boolean playerTwo) {
        this.playerTwo = playerTwo;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }

    public boolean isShowThinking() {
        return showThinking;
    }

    public void setShowThinking(boolean showThinking) {
        this.showThinking = showThinking;
    }

    public boolean isBoardFlipped() {
        return boardFlipped;
    }

    public void setBoardFlipped(boolean boardFlipped) {
        this.boardFlipped = boardFlipped;
    }

    public boolean isPlayerWhite() {
        return playerWhite;
    }

    public void setPlayerWhite(boolean playerWhite) {
        this.playerWhite = playerWhite;
    }

    public String getMoves() {
        return moves;
    }

    public void setMoves(String moves) {
        this.moves = moves;
    }

    public String getStartFEN() {
        return startFEN;
    }

    public void setStartFEN(String startFEN) {
        this.startFEN = startFEN;
    }

    public String getNumUndo() {
        return numUndo;
    }

    public void setNumUndo(String numUndo) {
        this.numUndo = numUndo;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Resolves the sentinel lazily. Null or "def" becomes the device locale's language, for
     * example "en", and that code is stored in the field, so a later save() persists the code
     * rather than "def".
     */
    public String getLanguage() {
        if (this.language == null) {
            this.language = Default.DEF;
        }
        if (this.language.equals(Default.DEF)) {
            this.language = Locale.getDefault().getLanguage();
        }
        return this.language;
    }

    public boolean isHintsOn() {
        return hintsOn;
    }

    public void setHintsOn(boolean hintsOn) {
        this.hintsOn = hintsOn;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    // Rank icon chosen by the user's total number of wins.
    public int getLevel() {
        // Reads the user record by the current uuid through the DAO factory. This is a database
        // lookup on each call, not a read of a cached field.
        final UserDBService userDBService = DaoServiceFactory.getInstance().getService(UserDBService.class);
        final User user = userDBService.getItem(mUuid);
        // No stored user, for example when signed out, gives the lowest rank icon.
        if (user == null) {
            return R.drawable.ic_pawn_black;
        }
        // Wins with black and white are added together; for example 7 black plus 5 white gives 12,
        // which falls in the 10 to 49 band and returns knight_rang.
        final Integer wins = user.getGame_win_black() + user.getGame_win_white();
        // The bands are checked from highest to lowest: 500 or more, 100 to 499, 50 to 99, 10 to
        // 49, and anything below 10 gets the pawn icon.
        if (wins >= 500) {
            return R.drawable.king_rang;
        } else if (wins >= 100 && wins < 500) {
            return R.drawable.queen_rang;
        } else if (wins >= 50 && wins < 100) {
            return R.drawable.bishop_rang;
        } else if (wins >= 10 && wins < 50) {
            return R.drawable.knight_rang;
        } else {
            return R.drawable.ic_pawn_black;
        }
    }

    public int getStrenght() {
        return strenght;
    }

    public void setStrenght(int strenght) {
        this.strenght = strenght;
    }

    /**
     * Stores the field that save() writes under PARAMETER_LEVEL; getLevel() does not read it and
     * works out its icon from win counts.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Reverse of the color getters: does a linear search for the first index holding this color
     * value. A color that is not in the array also returns 0, the same as a match at index 0.
     */
    public int getPosition(int color) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) {
                return i;
            }
        }
        return 0;
    }

    public int getFigures() {
        return figures;
    }

    /**
     * Rebuilds the drawable table right away, so getFigure() reflects the new set without another
     * restore().
     */
    public void setFigures(int figures) {
        this.figures = figures;
        initFigures();
    }

    public String getIdTwitterSecret() {
        return idTwitterSecret;
    }

    public void setIdTwitterSecret(String idTwitterSecret) {
        this.idTwitterSecret = idTwitterSecret;
    }

    public String getIdVkToken() {
        return idVkToken;
    }

    public void setIdVkToken(String idVkToken) {
        this.idVkToken = idVkToken;
    }

    public String getIdFacebookToken() {
        return idFacebookToken;
    }

    public void setIdFacebookToken(String idFacebookToken) {
        this.idFacebookToken = idFacebookToken;
    }

    public String getIdTwitterToken() {
        return idTwitterToken;
    }

    public void setIdTwitterToken(String idTwitterToken) {
        this.idTwitterToken = idTwitterToken;
    }

    public String getIdGoogleToken() {
        return idGoogleToken;
    }

    public void setIdGoogleToken(String idGoogleToken) {
        this.idGoogleToken = idGoogleToken;
    }

    public String getIdEmailToken() {
        return idEmailToken;
    }

    public void setIdEmailToken(String idEmailToken) {
        this.idEmailToken = idEmailToken;
    }

    public String getIdPasswordToken() {
        return idPasswordToken;
    }

    public void setIdPasswordToken(String idPasswordToken) {
        this.idPasswordToken = idPasswordToken;
    }

    public String getGcmToken() {
        return gcmToken;
    }

    public void setGcmToken(String gcmToken) {
        this.gcmToken = gcmToken;
    }

    public String getFbToken() {
        return fbToken;
    }

    public void setFbToken(String fbToken) {
        this.fbToken = fbToken;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    /**
     * Preference key names. Changing a value here leaves the data already stored under the old key
     * unread.
     */
    public static class Param {
        public static final String PARAMETER_PLAYER_ONE_NAME = "playerOneName";
        public static final String PARAMETER_PLAYER_TWO_NAME = "playerTwoName";
        public static final String PARAMETER_PLAYER_TWO = "playerTwo";
        public static final String PARAMETER_TIME_LIMIT = "timeLimit";
        public static final String PARAMETER_STRENGHT = "strenght";
        public static final String PARAMETER_SHOW_THINKING = "showThinking";
        public static final String PARAMETER_BOARD_FLIPPED = "boardFlipped";
        public static final String PARAMETER_PLAYER_WHITE = "playerWhite";
        public static final String PARAMETER_MOVES = "moves";
        public static final String PARAMETER_START_FEN = "startFEN";
        public static final String PARAMETER_NUM = "numUndo";
        public static final String PARAMETER_LANGUAGE = "language";
        public static final String PARAMETER_LANGUAGE_NUMBER = "language_number";
        public static final String PARAMETER_HINTS_OFF = "hintsOff";
        public static final String PARAMETER_SOUND = "sound";
        public static final String TAG_EMAIL_TOKEN = "id_email_token";
        public static final String TAG_AUTH_TOKEN = "user_token";
        public static final String TAG_GCM_TOKEN = "gcm_token";
        public static final String TAG_TWITTER_TOKEN = "id_twitter_token";
        public static final String TAG_FACEBOOK_TOKEN = "id_facebook_token";
        public static final String TAG_VK_TOKEN = "id_vk_token";
        public static final String TAG_GOOGLE_TOKEN = "id_google_token";
        public static final String TAG_TWITTER_SECRET = "id_twitter_secret";
        public static final String TAG_PASSWORD_TOKEN = "id_password_token";
        public static final String TAG_AVATAR = "avatar";
        public static final String PARAMETER_PLAYER_COLOR = "playerColor";
        public static final String PARAMETER_ENEMY_COLOR = "enemyColor";
        public static final String PARAMETER_LEVEL = "level";
        public static final String TAG_FIGURES = "figures";
        public static final String PARAMETER_BOARD = "board";
        public static final String PARAMETER_RAITING = "raiting";
        public static final String TAG_SHOW_ADS = "show_ads";
        /**
         * Package-private, unlike the other keys; only code in this package can use it.
         */
        static final String TAG_TARGETING = "targeting";
    }

    /**
     * Language values that setLanguage() may store. DEF marks "follow the device", and some
     * entries hold a language and a region joined by a semicolon.
     */
    public static class Default {
        public static final String DEF = "def";
        public static final String AF = "af";
        public static final String AR = "ar";
        public static final String BE = "be";
        public static final String BG = "bg";
        public static final String CN = "zh;CN";
        public static final String CS = "cs";
        public static final String DA = "da";
        public static final String DE = "de";
        public static final String EN = "en";
        public static final String EN_US = "en;US";
        public static final String ES = "es";
        public static final String ET = "et";
        public static final String FA = "fa";
        public static final String FI = "fi";
        public static final String FR = "fr";
        public static final String GA = "ga";
        public static final String GD = "gd";
        public static final String HI = "hi";
        public static final String HU = "hu";
        public static final String ID = "id";
        public static final String IS = "is";
        public static final String IT = "it";
        public static final String IW = "iw";
        public static final String JA = "ja";
        public static final String KA = "ka";
        public static final String KK = "kk";
        public static final String KM = "km";
        public static final String KO = "ko";
        public static final String KY = "ky";
        public static final String LT = "lt";
        public static final String LV = "lv";
        public static final String NL = "nl";
        public static final String NO = "no";
        public static final String PL = "pl";
        public static final String PT = "pt";
        public static final String RU = "ru";
        public static final String SV = "sv";
        public static final String TG = "tg";
        public static final String TR = "tr";
        public static final String UK = "uk";
        public static final String VI = "vi";
    }

    /**
     * Maps each Piece constant to a drawable id for the chosen figures set. Each set writes the
     * same twelve keys, so a rebuild overwrites the previous set's entries.
     */
    protected HashMap<Integer, Integer> mapFigures = new HashMap<>();

    /**
     * Builds the table on first use if restore() or setFigures() has not filled it. The result is
     * null for a key that is not one of the twelve piece constants.
     */
    public Integer getFigure(Integer key) {
        if (mapFigures.isEmpty()) {
            initFigures();
        }
        return mapFigures.get(key);
    }

    /**
     * Fills mapFigures for the current figures value. A nonzero value outside 1 to 3 matches no
     * case and adds nothing, so the map keeps its earlier entries, or stays empty and getFigure()
     * returns null.
     */
    private void initFigures() {
        int figures = this.getFigures();
        if (figures != 0) {
            switch (figures) {
                case 1:
                    mapFigures.put(Piece.WKING, R.drawable.ic_king_white_1);
                    mapFigures.put(Piece.WQUEEN, R.drawable.ic_queen_white_1);
                    mapFigures.put(Piece.WROOK, R.drawable.ic_rook_white_1);
                    mapFigures.put(Piece.WBISHOP, R.drawable.ic_bishop_white_1);
                    mapFigures.put(Piece.WKNIGHT, R.drawable.ic_knight_white_1);
                    mapFigures.put(Piece.WPAWN, R.drawable.ic_pawn_white_1);
                    mapFigures.put(Piece.BKING, R.drawable.ic_king_black_1);
                    mapFigures.put(Piece.BQUEEN, R.drawable.ic_queen_black_1);
                    mapFigures.put(Piece.BROOK, R.drawable.ic_rook_black_1);
                    mapFigures.put(Piece.BBISHOP, R.drawable.ic_bishop_black_1);
                    mapFigures.put(Piece.BKNIGHT, R.drawable.ic_knight_black_1);
                    mapFigures.put(Piece.BPAWN, R.drawable.ic_pawn_black_1);
                    break;
                case 2:
                    mapFigures.put(Piece.WKING, R.drawable.ic_king_white_2);
                    mapFigures.put(Piece.WQUEEN, R.drawable.ic_queen_white_2);
                    mapFigures.put(Piece.WROOK, R.drawable.ic_rook_white_2);
                    mapFigures.put(Piece.WBISHOP, R.drawable.ic_bishop_white_2);
                    mapFigures.put(Piece.WKNIGHT, R.drawable.ic_knight_white_2);
                    mapFigures.put(Piece.WPAWN, R.drawable.ic_pawn_white_2);
                    mapFigures.put(Piece.BKING, R.drawable.ic_king_black_2);
                    mapFigures.put(Piece.BQUEEN, R.drawable.ic_queen_black_2);
                    mapFigures.put(Piece.BROOK, R.drawable.ic_rook_black_2);
                    mapFigures.put(Piece.BBISHOP, R.drawable.ic_bishop_black_2);
                    mapFigures.put(Piece.BKNIGHT, R.drawable.ic_knight_black_2);
                    mapFigures.put(Piece.BPAWN, R.drawable.ic_pawn_black_2);
                    break;
                case 3:
                    mapFigures.put(Piece.WKING, R.drawable.ic_king_white_3);
                    mapFigures.put(Piece.WQUEEN, R.drawable.ic_queen_white_3);
                    mapFigures.put(Piece.WROOK, R.drawable.ic_rook_white_3);
                    mapFigures.put(Piece.WBISHOP, R.drawable.ic_bishop_white_3);
                    mapFigures.put(Piece.WKNIGHT, R.drawable.ic_knight_white_3);
                    mapFigures.put(Piece.WPAWN, R.drawable.ic_pawn_white_3);
                    mapFigures.put(Piece.BKING, R.drawable.ic_king_black_3);
                    mapFigures.put(Piece.BQUEEN, R.drawable.ic_queen_black_3);
                    mapFigures.put(Piece.BROOK, R.drawable.ic_rook_black_3);
                    mapFigures.put(Piece.BBISHOP, R.drawable.ic_bishop_black_3);
                    mapFigures.put(Piece.BKNIGHT, R.drawable.ic_knight_black_3);
                    mapFigures.put(Piece.BPAWN, R.drawable.ic_pawn_black_3);
                    break;
            }
        } else {
            // Figures 0, the default after restore() when the key is absent, uses the drawables
            // without a numeric suffix.
            mapFigures.put(Piece.WKING, R.drawable.ic_king_white);
            mapFigures.put(Piece.WQUEEN, R.drawable.ic_queen_white);
            mapFigures.put(Piece.WROOK, R.drawable.ic_rook_white);
            mapFigures.put(Piece.WBISHOP, R.drawable.ic_bishop_white);
            mapFigures.put(Piece.WKNIGHT, R.drawable.ic_knight_white);
            mapFigures.put(Piece.WPAWN, R.drawable.ic_pawn_white);
            mapFigures.put(Piece.BKING, R.drawable.ic_king_black);
            mapFigures.put(Piece.BQUEEN, R.drawable.ic_queen_black);
            mapFigures.put(Piece.BROOK, R.drawable.ic_rook_black);
            mapFigures.put(Piece.BBISHOP, R.drawable.ic_bishop_black);
            mapFigures.put(Piece.BKNIGHT, R.drawable.ic_knight_black);
            mapFigures.put(Piece.BPAWN, R.drawable.ic_pawn_black);
        }
    }

}
