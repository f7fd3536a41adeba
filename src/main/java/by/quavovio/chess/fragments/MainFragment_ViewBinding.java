/*
 * Attaches MainFragment's nineteen view fields to the matching views under a given root and routes
 * taps on twelve of them to the fragment's single onClick method. The constructor does all
 * lookups, casts and listener wiring at once, and unbind undoes them. The private view fields keep
 * every click-wired view, so unbind can detach its listener after the fragment's own fields are
 * cleared. The constructor must run first, and unbind may run only once.
 */
package by.quavovio.chess.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.quavovio.chess.R;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Every lookup is required: if source has no view with an expected id, or that view is not of
   * the expected class, ButterKnife throws at once, with the quoted field and method names in the
   * message. So this constructor fails before the fragment can run with a half-bound layout.
   */
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;
    View view;
    // The one local view variable is reused for each click-wired view in turn: look it up, cast it
    // into the fragment field, store it in a private field, then attach a listener.
    view = Utils.findRequiredView(source, R.id.btnOnePlayer, "field 'mBtnOnePlayer' and method 'onClick'");
    target.mBtnOnePlayer = Utils.castView(view, R.id.btnOnePlayer, "field 'mBtnOnePlayer'", TextView.class);
    // This reference is kept apart from the fragment's field because unbind clears that field
    // first and still needs the view to remove its listener.
    view2131230774 = view;
    // DebouncingOnClickListener drops taps that come in quick succession, so one fast double tap
    // reaches onClick only once. Every handler in this constructor passes the tapped view to the
    // same target.onClick, which has to tell the buttons apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTwoPlayer, "field 'mBtnTwoPlayer' and method 'onClick'");
    target.mBtnTwoPlayer = Utils.castView(view, R.id.btnTwoPlayer, "field 'mBtnTwoPlayer'", TextView.class);
    view2131230782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSettings, "field 'mBtnSettings' and method 'onClick'");
    target.mBtnSettings = Utils.castView(view, R.id.btnSettings, "field 'mBtnSettings'", TextView.class);
    view2131230780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnExit, "field 'mBtnExit' and method 'onClick'");
    target.mBtnExit = Utils.castView(view, R.id.btnExit, "field 'mBtnExit'", TextView.class);
    view2131230777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStatistic, "field 'mBtnStatistic' and method 'onClick'");
    target.mBtnStatistic = Utils.castView(view, R.id.btnStatistic, "field 'mBtnStatistic'", TextView.class);
    view2131230781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views that need no click handler are looked up and cast in one call, and no private field
    // keeps them because unbind has no listener to remove.
    target.btnName = Utils.findRequiredViewAsType(source, R.id.btnName, "field 'btnName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sendShare, "field 'btnShare' and method 'onClick'");
    target.btnShare = Utils.castView(view, R.id.sendShare, "field 'btnShare'", ImageView.class);
    view2131230955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendFeedback, "field 'btnFeedback' and method 'onClick'");
    target.btnFeedback = Utils.castView(view, R.id.sendFeedback, "field 'btnFeedback'", ImageView.class);
    view2131230957 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendRateUp, "field 'btnRateUp' and method 'onClick'");
    target.btnRateUp = Utils.castView(view, R.id.sendRateUp, "field 'btnRateUp'", ImageView.class);
    view2131230956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.shareMenu = Utils.findRequiredViewAsType(source, R.id.shareMenu, "field 'shareMenu'", LinearLayout.class);
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.tlTitle, "field 'tlTitle'", RelativeLayout.class);
    target.blockAvatar = Utils.findRequiredViewAsType(source, R.id.blockAvatar, "field 'blockAvatar'", LinearLayout.class);
    // This view is cast to Button, and btnShare, btnFeedback and btnRateUp above are cast to
    // ImageView. The layout's widget classes must match these casts or the constructor throws.
    view = Utils.findRequiredView(source, R.id.btnLogOut, "field 'btnLogOut' and method 'onClick'");
    target.btnLogOut = Utils.castView(view, R.id.btnLogOut, "field 'btnLogOut'", Button.class);
    view2131230784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.blockSocial = Utils.findRequiredViewAsType(source, R.id.blockSocial, "field 'blockSocial'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnEmail, "field 'btnEmailAuth' and method 'onClick'");
    target.btnEmailAuth = Utils.castView(view, R.id.btnEmail, "field 'btnEmailAuth'", Button.class);
    view2131230776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.avatarImageView, "field 'avatarImageView'", ImageView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.rlProgress, "field 'mProgress'", RelativeLayout.class);
    // The last two click-wired views are cast to ImageButton.
    view = Utils.findRequiredView(source, R.id.btnAbout, "field 'btnAbout' and method 'onClick'");
    target.btnAbout = Utils.castView(view, R.id.btnAbout, "field 'btnAbout'", ImageButton.class);
    view2130968586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.noAds, "field 'noAds' and method 'onClick'");
    target.noAds = Utils.castView(view, R.id.noAds, "field 'noAds'", ImageButton.class);
    view2130968587 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Fragment fields are cleared first, and listeners are detached after that. Each listener is an
   * anonymous class that captures the fragment, so while it is attached the view still holds the
   * fragment in memory.
   */
  @Override
  public void unbind() {
    MainFragment target = this.target;
    // A second call finds target already null and throws instead of calling setOnClickListener on
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference before anything else, so a second call is caught by the
    // check above.
    this.target = null;
    target.mBtnOnePlayer = null;
    target.mBtnTwoPlayer = null;
    target.mBtnSettings = null;
    target.mBtnExit = null;
    target.mBtnStatistic = null;
    target.btnName = null;
    target.btnShare = null;
    target.btnFeedback = null;
    target.btnRateUp = null;
    target.shareMenu = null;
    target.tlTitle = null;
    target.blockAvatar = null;
    target.btnLogOut = null;
    target.blockSocial = null;
    target.btnEmailAuth = null;
    target.avatarImageView = null;
    target.mProgress = null;
    target.btnAbout = null;
    target.noAds = null;

    // Each wired view gets its listener set to null before its reference is dropped. For all
    // twelve it is the same pair of steps.
    view2131230774.setOnClickListener(null);
    view2131230774 = null;
    view2131230782.setOnClickListener(null);
    view2131230782 = null;
    view2131230780.setOnClickListener(null);
    view2131230780 = null;
    view2131230777.setOnClickListener(null);
    view2131230777 = null;
    view2131230781.setOnClickListener(null);
    view2131230781 = null;
    view2131230955.setOnClickListener(null);
    view2131230955 = null;
    view2131230957.setOnClickListener(null);
    view2131230957 = null;
    view2131230956.setOnClickListener(null);
    view2131230956 = null;
    view2131230784.setOnClickListener(null);
    view2131230784 = null;
    view2131230776.setOnClickListener(null);
    view2131230776 = null;
    view2130968586.setOnClickListener(null);
    view2130968586 = null;
    view2130968587.setOnClickListener(null);
    view2130968587 = null;
  }

  /**
   * Set in the constructor and cleared in unbind. Its null state marks that this binding has
   * already been released.
   */
  private MainFragment target;

  /**
   * Each private View field holds one click-wired view from the constructor until unbind detaches
   * its listener and sets the field to null.
   */
  private View view2131230774;

  private View view2131230782;

  private View view2131230780;

  private View view2131230777;

  private View view2131230781;

  private View view2131230955;

  private View view2131230957;

  private View view2131230956;

  private View view2131230784;

  private View view2131230776;

  private View view2130968586;

  private View view2130968587;
}
