/*
 * Binds AboutFragment's five annotated views to its fields. The constructor finds each view in the
 * given root view and assigns it, and unbind sets those fields back to null. Callbacks that arrive
 * after unbind must therefore check these fields for null before using them.
 */
package by.quavovio.chess.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.quavovio.chess.R;

import com.google.android.gms.ads.AdView;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, and the message
    // names the field.
    target.listBanner = Utils.findRequiredViewAsType(source, R.id.listBanner, "field 'listBanner'", ListView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'mAdView'", AdView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rlProgress, "field 'rlProgress'", RelativeLayout.class);
    target.txtTerms = Utils.findRequiredViewAsType(source, R.id.txtTerms, "field 'txtTerms'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    // A second unbind call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listBanner = null;
    target.mAdView = null;
    target.toolbar = null;
    target.rlProgress = null;
    target.txtTerms = null;
  }
}
