/*
 * Wires SettingsFragment's views by id in the constructor and undoes that in unbind. Each of the
 * eight clickable views is found, cast to its field's type, kept in a private view field and given
 * a listener that calls target.onClick. The other five views are only assigned. unbind nulls the
 * target's thirteen view fields first, then detaches the eight listeners through the stored views.
 */
package by.quavovio.chess.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.quavovio.chess.R;
import by.quavovio.chess.util.SettingItemView;

import com.google.android.gms.ads.AdView;

/**
 * Binds the settings screen's views; the setting rows and theme buttons send their clicks to
 * target.onClick. unbind clears the fields and the listeners, and may run only once.
 */
public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * Kept apart from target.svLanguage so unbind can still reach this view to detach its listener
   * after the target's fields are nulled; each view field below does the same for its own view.
   */
  private View viewSvLanguage;

  private View viewSvBoard;

  private View viewSvHintPlayer;

  private View viewSvHintEnemy;

  private View viewBtnTheme1;

  private View viewBtnTheme2;

  private View viewBtnTheme3;

  private View viewBtnThemeDefault;

  /**
   * A missing id, or a view of another type, makes Utils throw IllegalStateException, and the
   * quoted string names the field and method in that message. Fields bound before the failing view
   * stay set.
   */
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.svLanguage, "field 'svLanguage' and method 'onClick'");
    target.svLanguage = Utils.castView(view, R.id.svLanguage, "field 'svLanguage'", SettingItemView.class);
    viewSvLanguage = view;
    // The anonymous listener calls the constructor's final target, not this.target, so it keeps
    // the fragment reachable until unbind removes it. DebouncingOnClickListener ignores further
    // clicks on any debounced view until the main thread has handled the post queued by the
    // accepted click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.svBoard, "field 'svBoard' and method 'onClick'");
    target.svBoard = Utils.castView(view, R.id.svBoard, "field 'svBoard'", SettingItemView.class);
    viewSvBoard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.svHintPlayer, "field 'svHintPlayer' and method 'onClick'");
    target.svHintPlayer = Utils.castView(view, R.id.svHintPlayer, "field 'svHintPlayer'", SettingItemView.class);
    viewSvHintPlayer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.svHintEnemy, "field 'svHintEnemy' and method 'onClick'");
    target.svHintEnemy = Utils.castView(view, R.id.svHintEnemy, "field 'svHintEnemy'", SettingItemView.class);
    viewSvHintEnemy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and cast in one call and get no view field, since
    // unbind has no listener to remove from them.
    target.btnTips = Utils.findRequiredViewAsType(source, R.id.btnTips, "field 'btnTips'", ImageButton.class);
    target.btnSound = Utils.findRequiredViewAsType(source, R.id.btnSound, "field 'btnSound'", ImageButton.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'mAdView'", AdView.class);
    view = Utils.findRequiredView(source, R.id.btnTheme1, "field 'btnTheme1' and method 'onClick'");
    target.btnTheme1 = Utils.castView(view, R.id.btnTheme1, "field 'btnTheme1'", LinearLayout.class);
    viewBtnTheme1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTheme2, "field 'btnTheme2' and method 'onClick'");
    target.btnTheme2 = Utils.castView(view, R.id.btnTheme2, "field 'btnTheme2'", LinearLayout.class);
    viewBtnTheme2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTheme3, "field 'btnTheme3' and method 'onClick'");
    target.btnTheme3 = Utils.castView(view, R.id.btnTheme3, "field 'btnTheme3'", LinearLayout.class);
    viewBtnTheme3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnThemeDefault, "field 'btnThemeDefault' and method 'onClick'");
    target.btnThemeDefault = Utils.castView(view, R.id.btnThemeDefault, "field 'btnThemeDefault'", LinearLayout.class);
    viewBtnThemeDefault = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llTipsSound = Utils.findRequiredViewAsType(source, R.id.llTipsSound, "field 'llTipsSound'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    // Nulling this.target before anything else makes a second call hit the null check and throw,
    // so no field or listener is cleared twice.
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svLanguage = null;
    target.svBoard = null;
    target.svHintPlayer = null;
    target.svHintEnemy = null;
    target.btnTips = null;
    target.btnSound = null;
    target.mAdView = null;
    target.btnTheme1 = null;
    target.btnTheme2 = null;
    target.btnTheme3 = null;
    target.btnThemeDefault = null;
    target.llTipsSound = null;
    target.toolbar = null;

    // Listeners are removed through the stored views because the target's fields are already null;
    // this also drops each listener's reference to the fragment.
    viewSvLanguage.setOnClickListener(null);
    viewSvLanguage = null;
    viewSvBoard.setOnClickListener(null);
    viewSvBoard = null;
    viewSvHintPlayer.setOnClickListener(null);
    viewSvHintPlayer = null;
    viewSvHintEnemy.setOnClickListener(null);
    viewSvHintEnemy = null;
    viewBtnTheme1.setOnClickListener(null);
    viewBtnTheme1 = null;
    viewBtnTheme2.setOnClickListener(null);
    viewBtnTheme2 = null;
    viewBtnTheme3.setOnClickListener(null);
    viewBtnTheme3 = null;
    viewBtnThemeDefault.setOnClickListener(null);
    viewBtnThemeDefault = null;
  }
}
