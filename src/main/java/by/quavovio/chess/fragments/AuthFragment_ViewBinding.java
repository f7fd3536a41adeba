/*
 * Links AuthFragment's annotated fields and click handler to the views of an inflated layout, and
 * later undoes that link. The constructor finds each view by id in source, checks its type and
 * stores it in the fragment. For the six clickable views it also installs a listener that forwards
 * to AuthFragment.onClick. unbind reverses all of this once: it clears the fragment's fields and
 * detaches the listeners, and a second call throws.
 */
package by.quavovio.chess.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.quavovio.chess.R;

public class AuthFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private AuthFragment target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners after the
   * fragment's own fields are cleared.
   */
  private View btnCreateView;
  private View txForgoteView;
  private View sendFacebookView;
  private View sendVkView;
  private View sendTwitterView;
  private View sendGoogleView;

  public AuthFragment_ViewBinding(final AuthFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the quoted field when the id is absent
    // from source or the view has another type. A layout mismatch therefore fails at bind time
    // rather than as a later null.
    target.edEmail = Utils.findRequiredViewAsType(source, R.id.edEmail, "field 'edEmail'", EditText.class);
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.edPassword, "field 'edPassword'", EditText.class);
    // The view is looked up once, then cast into the field and also kept in btnCreateView. The
    // description names both the field and onClick because both depend on this id.
    view = Utils.findRequiredView(source, R.id.btnCreate, "field 'btnCreate' and method 'onClick'");
    target.btnCreate = Utils.castView(view, R.id.btnCreate, "field 'btnCreate'", Button.class);
    btnCreateView = view;
    // DebouncingOnClickListener filters rapid repeat clicks. doClick then forwards the clicked
    // view itself, and AuthFragment.onClick switches on that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txForgote, "field 'txForgote' and method 'onClick'");
    target.txForgote = Utils.castView(view, R.id.txForgote, "field 'txForgote'", Button.class);
    txForgoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendFacebook, "field 'sendFacebook' and method 'onClick'");
    target.sendFacebook = Utils.castView(view, R.id.sendFacebook, "field 'sendFacebook'", ImageView.class);
    sendFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendVk, "field 'sendVk' and method 'onClick'");
    target.sendVk = Utils.castView(view, R.id.sendVk, "field 'sendVk'", ImageView.class);
    sendVkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendTwitter, "field 'sendTwitter' and method 'onClick'");
    target.sendTwitter = Utils.castView(view, R.id.sendTwitter, "field 'sendTwitter'", ImageView.class);
    sendTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendGoogle, "field 'sendGoogle' and method 'onClick'");
    target.sendGoogle = Utils.castView(view, R.id.sendGoogle, "field 'sendGoogle'", ImageView.class);
    sendGoogleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The overlay and toolbar have no click handler, so they use the one-step typed lookup and are
    // not kept in a local field.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.rlProgress, "field 'mProgress'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    AuthFragment target = this.target;
    // target is nulled right after this check, so only the first unbind gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edEmail = null;
    target.edPassword = null;
    target.btnCreate = null;
    target.txForgote = null;
    target.sendFacebook = null;
    target.sendVk = null;
    target.sendTwitter = null;
    target.sendGoogle = null;
    target.mProgress = null;
    target.toolbar = null;

    // The listeners are removed as well as the fields cleared, because each listener captures
    // target. A view that outlived the fragment would otherwise keep it reachable.
    btnCreateView.setOnClickListener(null);
    btnCreateView = null;
    txForgoteView.setOnClickListener(null);
    txForgoteView = null;
    sendFacebookView.setOnClickListener(null);
    sendFacebookView = null;
    sendVkView.setOnClickListener(null);
    sendVkView = null;
    sendTwitterView.setOnClickListener(null);
    sendTwitterView = null;
    sendGoogleView.setOnClickListener(null);
    sendGoogleView = null;
  }
}
