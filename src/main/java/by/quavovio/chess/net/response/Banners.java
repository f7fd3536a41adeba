/*
 * Carries a BannerTable list that Gson fills from the JSON key banner_table; the list starts
 * empty, so a reply without that key leaves an empty list, not null.
 */
package by.quavovio.chess.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Banners extends BaseResponse {

    @SerializedName("banner_table")
    @Expose
    private List<BannerTable> bannerTable = new ArrayList<BannerTable>();

    public List<BannerTable> getBannerTable() {
        return bannerTable;
    }

    public void setBannerTable(List<BannerTable> bannerTable) {
        this.bannerTable = bannerTable;
    }

}
