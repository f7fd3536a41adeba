/*
 * Gson fills users from the JSON key users as a list of UserPos entries and user from the key user
 * as a single UserBase; the list starts empty and user starts null.
 */
package by.quavovio.chess.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Users extends BaseResponse {

    @SerializedName("users")
    @Expose
    private List<UserPos> users = new ArrayList<UserPos>();

    @SerializedName("user")
    @Expose
    private UserBase user;

    public List<UserPos> getUsers() {
        return users;
    }

    public void setUsers(List<UserPos> users) {
        this.users = users;
    }

    public UserBase getUser() {
        return user;
    }

    public void setUser(UserBase user) {
        this.user = user;
    }
}
