package by.quavovio.chess.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One ranking row: a user's stats plus the place the server gives it.
 */
public class UserPos extends UserBase {

    @SerializedName("position")
    @Expose
    private Integer position;

    public Integer getPosition() {
        return position;
    }
}
