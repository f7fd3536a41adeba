package by.quavovio.chess.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to sign-in, registration and stats updates: the server's user and its ads flag (0 while
 * ads are shown).
 */
public class AuthResponse extends BaseResponse {

    @SerializedName("user")
    @Expose
    private User user;

    @SerializedName("ads")
    @Expose
    private Integer ads;

    public User getUser() {
        return user;
    }

    public Integer getAds() {
        return ads;
    }
}
