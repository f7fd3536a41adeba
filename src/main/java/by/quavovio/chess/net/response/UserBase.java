/*
 * Holds one player's profile and game counters as Gson reads them, with each field bound to the
 * snake_case JSON key named in its @SerializedName, and plain getters and setters with no logic.
 * @Expose only matters when the Gson instance is built to exclude unannotated fields; then these
 * are the fields that are read and written. The counters come in white and black pairs.
 */
package by.quavovio.chess.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserBase {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;

    /**
     * Holds the avatar_url text exactly as received; nothing here checks it or loads it.
     */
    @SerializedName("avatar_url")
    @Expose
    private String avatarUrl;

    /**
     * Counters are boxed Integer, so a key missing from the JSON leaves null here; unboxing a
     * getter result into int, for example in arithmetic, would then throw NullPointerException.
     */
    @SerializedName("game_only_white")
    @Expose
    private Integer gameOnlyWhite;
    @SerializedName("game_only_black")
    @Expose
    private Integer gameOnlyBlack;

    @SerializedName("game_win_white")
    @Expose
    private Integer gameWinWhite;
    @SerializedName("game_win_black")
    @Expose
    private Integer gameWinBlack;

    @SerializedName("game_lose_white")
    @Expose
    private Integer gameLoseWhite;
    @SerializedName("game_lose_black")
    @Expose
    private Integer gameLoseBlack;

    /**
     * Like the other pairs, the white and black values are separate fields with no combined
     * getter, so a caller that needs both reads each one.
     */
    @SerializedName("game_lose_win_white")
    @Expose
    private Integer gameLoseWinWhite;
    @SerializedName("game_lose_win_black")
    @Expose
    private Integer gameLoseWinBlack;

    /**
     * Nothing in this class checks that total agrees with the per-colour counters; it holds
     * whatever the JSON sent.
     */
    @SerializedName("total")
    @Expose
    private Integer total;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public Integer getGameOnlyWhite() {
        return gameOnlyWhite;
    }

    public void setGameOnlyWhite(Integer gameOnlyWhite) {
        this.gameOnlyWhite = gameOnlyWhite;
    }

    public Integer getGameOnlyBlack() {
        return gameOnlyBlack;
    }

    public void setGameOnlyBlack(Integer gameOnlyBlack) {
        this.gameOnlyBlack = gameOnlyBlack;
    }

    public Integer getGameWinWhite() {
        return gameWinWhite;
    }

    public void setGameWinWhite(Integer gameWinWhite) {
        this.gameWinWhite = gameWinWhite;
    }

    public Integer getGameWinBlack() {
        return gameWinBlack;
    }

    public void setGameWinBlack(Integer gameWinBlack) {
        this.gameWinBlack = gameWinBlack;
    }

    public Integer getGameLoseWhite() {
        return gameLoseWhite;
    }

    public void setGameLoseWhite(Integer gameLoseWhite) {
        this.gameLoseWhite = gameLoseWhite;
    }

    public Integer getGameLoseBlack() {
        return gameLoseBlack;
    }

    public void setGameLoseBlack(Integer gameLoseBlack) {
        this.gameLoseBlack = gameLoseBlack;
    }

    public Integer getGameLoseWinWhite() {
        return gameLoseWinWhite;
    }

    public void setGameLoseWinWhite(Integer gameLoseWinWhite) {
        this.gameLoseWinWhite = gameLoseWinWhite;
    }

    public Integer getGameLoseWinBlack() {
        return gameLoseWinBlack;
    }

    public void setGameLoseWinBlack(Integer gameLoseWinBlack) {
        this.gameLoseWinBlack = gameLoseWinBlack;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
