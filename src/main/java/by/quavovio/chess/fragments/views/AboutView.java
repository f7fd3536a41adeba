/*
 * Contract for a load-content-error screen whose content is a list of BannerTable rows, with extra
 * hooks to set list header and footer views, report a request failure and show a short message.
 */
package by.quavovio.chess.fragments.views;

import android.view.View;

import by.quavovio.chess.net.response.BannerTable;

import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.List;

public interface AboutView extends MvpLceView<List<BannerTable>> {
    void initHeaderFooter(View headerView, View footerView);

    void showError(SpiceException spiceException);

    void showToast(String description);
}
