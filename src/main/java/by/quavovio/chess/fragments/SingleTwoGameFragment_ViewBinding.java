/*
 * Binds SingleTwoGameFragment's view fields from an inflated layout in ButterKnife's generated
 * style, and routes clicks on the start button to the fragment's onClick. The constructor does all
 * the lookups, and unbind reverses them once; a second unbind throws. Each lookup fails right away
 * if the id is missing or the view has the wrong type.
 */
package by.quavovio.chess.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.quavovio.chess.R;

public class SingleTwoGameFragment_ViewBinding implements Unbinder {
  private SingleTwoGameFragment target;

  /**
   * The start button is kept here as well as in the fragment field, so unbind can still remove its
   * listener after the fragment's fields are nulled.
   */
  private View startButtonView;

  public SingleTwoGameFragment_ViewBinding(final SingleTwoGameFragment target, View source) {
    this.target = target;

    target.mEdtPlayerOne = Utils.findRequiredViewAsType(source, R.id.edtPlayerOne, "field 'mEdtPlayerOne'", EditText.class);
    target.mEdtPlayerTwo = Utils.findRequiredViewAsType(source, R.id.edtPlayerTwo, "field 'mEdtPlayerTwo'", EditText.class);
    // The button is looked up once and used both as the field value and as the click source; the
    // description string names both uses for the error message.
    View view = Utils.findRequiredView(source, R.id.btnStartGame, "field 'mBtnStartGame' and method 'onClick'");
    target.mBtnStartGame = Utils.castView(view, R.id.btnStartGame, "field 'mBtnStartGame'", Button.class);
    startButtonView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier one is
    // still being handled, so a double tap starts the game once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mChbFlip = Utils.findRequiredViewAsType(source, R.id.chbFlip, "field 'mChbFlip'", CheckBox.class);
    target.llFlip = Utils.findRequiredViewAsType(source, R.id.llFlip, "field 'llFlip'", LinearLayout.class);
    target.blockAvatarOne = Utils.findRequiredViewAsType(source, R.id.blockAvatarOne, "field 'blockAvatarOne'", RelativeLayout.class);
    target.blockAvatarTwo = Utils.findRequiredViewAsType(source, R.id.blockAvatarTwo, "field 'blockAvatarTwo'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SingleTwoGameFragment target = this.target;
    // Clearing target first makes any later unbind fail here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtPlayerOne = null;
    target.mEdtPlayerTwo = null;
    target.mBtnStartGame = null;
    target.mChbFlip = null;
    target.llFlip = null;
    target.blockAvatarOne = null;
    target.blockAvatarTwo = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the detached
    // button no longer holds onto it.
    startButtonView.setOnClickListener(null);
    startButtonView = null;
  }
}
