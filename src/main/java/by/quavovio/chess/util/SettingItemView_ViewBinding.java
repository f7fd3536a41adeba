/*
 * Connects SettingItemView's fields to views: the constructor finds txtTitle, txtSummary and
 * imgLogo in source by id and fails if any is missing or of the wrong type; unbind sets those
 * fields back to null.
 */
package by.quavovio.chess.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.quavovio.chess.R;

public class SettingItemView_ViewBinding implements Unbinder {
  private SettingItemView target;

  public SettingItemView_ViewBinding(SettingItemView target) {
    // With a single argument, the view's own hierarchy is searched.
    this(target, target);
  }

  public SettingItemView_ViewBinding(SettingItemView target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtSummary = Utils.findRequiredViewAsType(source, R.id.txtSummary, "field 'txtSummary'", TextView.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    SettingItemView target = this.target;
    // A second call to unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtSummary = null;
    target.imgLogo = null;
  }
}
