/*
 * Gson fills it from the JSON keys named in @SerializedName, so avatar_url lands in avatarUrl, and
 * a key absent from the JSON leaves its field null. @Expose keeps each field included when Gson is
 * built to skip unexposed fields.
 */
package by.quavovio.chess.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One banner of the about screen: its name, the image shown and the page opened on a tap.
 */
public class BannerTable {

    /**
     * The server's banner id; BannerDBService stores it as banner.serverId, not as the local row
     * key.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("avatar_url")
    @Expose
    private String avatarUrl;

    @SerializedName("page")
    @Expose
    private String page;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
