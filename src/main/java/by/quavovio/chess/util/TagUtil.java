/*
 * Holds preference key strings that Settings uses for the account's id, public id, uuid, email and
 * avatar URL, plus the address of a default avatar image.
 */
package by.quavovio.chess.util;

public class TagUtil {
    public static final String TAG_AVATAR_URL = "avatar_url";
    public static final String TAG_EMAIL = "email";
    public static final String TAG_ID = "id";
    public static final String EMPTY_AVATAR = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/imagesChess%2Fempty_user.png?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    public static final String TAG_UUID_USER = "uuid_user";
    public static final String TAG_LEVEL = "level";
    public static final String TAG_PUBLIC_ID = "public_id";
}
