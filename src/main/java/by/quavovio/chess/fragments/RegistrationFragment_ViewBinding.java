/*
 * Binds RegistrationFragment's annotated fields and click handler to its inflated layout. The
 * constructor looks up each view by id in source and throws an exception naming the field when a
 * view is missing or has the wrong type. It gives the create button and the avatar debouncing
 * listeners that both call the fragment's onClick. unbind may be called only once, and it nulls
 * the fragment's fields and detaches both listeners.
 */
package by.quavovio.chess.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.quavovio.chess.R;

public class RegistrationFragment_ViewBinding implements Unbinder {
  private RegistrationFragment target;

  /**
   * Kept apart from the fragment's fields, so unbind can still remove the listeners after it has
   * nulled those fields.
   */
  private View btnCreateView;
  private View avatarView;

  public RegistrationFragment_ViewBinding(final RegistrationFragment target, View source) {
    this.target = target;

    target.edEmail = Utils.findRequiredViewAsType(source, R.id.edEmail, "field 'edEmail'", EditText.class);
    target.edName = Utils.findRequiredViewAsType(source, R.id.edName, "field 'edName'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnCreate, "field 'btnCreate' and method 'onClick'");
    target.btnCreate = Utils.castView(view, R.id.btnCreate, "field 'btnCreate'", Button.class);
    btnCreateView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap on
    // Create reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.avatarImageView, "field 'avatarImageView' and method 'onClick'");
    target.avatarImageView = Utils.castView(view, R.id.avatarImageView, "field 'avatarImageView'", ImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.rlProgress, "field 'mProgress'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtTerms = Utils.findRequiredViewAsType(source, R.id.txtTerms, "field 'txtTerms'", TextView.class);
  }

  @Override
  public void unbind() {
    RegistrationFragment target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these fields nulled, the fragment no longer holds references to the old view hierarchy.
    target.edEmail = null;
    target.edName = null;
    target.btnCreate = null;
    target.avatarImageView = null;
    target.mProgress = null;
    target.toolbar = null;
    target.txtTerms = null;

    // Listeners are removed from the saved view references, because the fragment's copies are
    // already null.
    btnCreateView.setOnClickListener(null);
    btnCreateView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
  }
}
