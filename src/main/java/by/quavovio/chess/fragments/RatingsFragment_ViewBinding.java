/*
 * Attaches RatingsFragment's sixteen view fields to the matching views under a given root, and
 * releases them in unbind. This binding sets no click listeners, so unbind only sets the
 * fragment's fields to null. Toolbar and swipe handlers are set up by the fragment itself in
 * initData.
 */
package by.quavovio.chess.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.quavovio.chess.R;

import com.google.android.gms.ads.AdView;

public class RatingsFragment_ViewBinding implements Unbinder {
  /**
   * Each lookup is required and type-checked, so a missing id or a view of a different class
   * throws here before the fragment uses any field. imgIcon is bound to the avatarImageView id,
   * not to an id of its own name.
   */
  public RatingsFragment_ViewBinding(RatingsFragment target, View source) {
    this.target = target;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeLayout'"
        , SwipeRefreshLayout.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.rlProgress, "field 'mProgress'", RelativeLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
    target.imgLevel = Utils.findRequiredViewAsType(source, R.id.imgLevel, "field 'imgLevel'", ImageView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.avatarImageView, "field 'imgIcon'", ImageView.class);
    target.txNumber = Utils.findRequiredViewAsType(source, R.id.txNumber, "field 'txNumber'", TextView.class);
    target.txName = Utils.findRequiredViewAsType(source, R.id.txName, "field 'txName'", TextView.class);
    target.txtGameOnly = Utils.findRequiredViewAsType(source, R.id.txtGameOnly, "field 'txtGameOnly'", TextView.class);
    target.txtGameTotal = Utils.findRequiredViewAsType(source, R.id.txtGameTotal, "field 'txtGameTotal'"
        , TextView.class);
    target.txTotal = Utils.findRequiredViewAsType(source, R.id.txTotal, "field 'txTotal'", TextView.class);
    target.txtGameWL = Utils.findRequiredViewAsType(source, R.id.txtGameWL, "field 'txtGameWL'", TextView.class);
    target.txtGameWin = Utils.findRequiredViewAsType(source, R.id.txtGameWin, "field 'txtGameWin'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'mAdView'", AdView.class);
  }

  @Override
  public void unbind() {
    RatingsFragment target = this.target;
    // A second call throws, because the first call already set target to null on the line below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mListView = null;
    target.mSwipeLayout = null;
    target.mProgress = null;
    target.drawerLayout = null;
    target.main = null;
    target.imgLevel = null;
    target.imgIcon = null;
    target.txNumber = null;
    target.txName = null;
    target.txtGameOnly = null;
    target.txtGameTotal = null;
    target.txTotal = null;
    target.txtGameWL = null;
    target.txtGameWin = null;
    target.toolbar = null;
    // With mAdView now null, the fragment's ad-loaded callback returns early instead of touching a
    // released view.
    target.mAdView = null;
  }

  private RatingsFragment target;

}
