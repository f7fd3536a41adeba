package by.quavovio.chess.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the server returns it: the stats of UserBase plus the uuid that later
 * requests send as user_uid.
 */
public class User extends UserBase {

    @SerializedName("uuid")
    @Expose
    private String uuid;

    public String getUuid() {
        return uuid;
    }
}
