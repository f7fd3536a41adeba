/*
 * Wires SingleGameFragment's setup views by id in the constructor and undoes that in unbind. Ten
 * views are found, cast, kept in private view fields and given listeners that call target.onClick:
 * the avatar, both colour buttons, the six level buttons and Start. onClick's switch on the view
 * id picks the action. Only the progress overlay is bound without a listener. unbind nulls the
 * eleven fields on the fragment, then detaches the ten listeners.
 */
package by.quavovio.chess.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.quavovio.chess.R;

/**
 * Binds the one-player setup screen's views; every clickable one sends its clicks to
 * target.onClick. unbind clears the fields and the listeners, and may run only once.
 */
public class SingleGameFragment_ViewBinding implements Unbinder {
  private SingleGameFragment target;

  /**
   * Holds the avatar view so unbind can detach its listener after target.avatarImageView is
   * nulled; each view field below serves its own button the same way.
   */
  private View viewAvatarImageView;

  private View viewBtnWhite;

  private View viewBtnBlack;

  private View viewBtnPawn;

  private View viewBtnKnight;

  private View viewBtnBishop;

  private View viewBtnRock;

  private View viewBtnQueen;

  private View viewBtnKing;

  private View viewBtnStartGame;

  /**
   * The avatar is required here even though initActions hides it when there is no uuid. A hidden
   * view is still in the layout, while an id missing from source makes Utils throw
   * IllegalStateException with the quoted field text.
   */
  public SingleGameFragment_ViewBinding(final SingleGameFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.avatarImageView, "field 'avatarImageView' and method 'onClick'");
    target.avatarImageView = Utils.castView(view, R.id.avatarImageView, "field 'avatarImageView'", ImageView.class);
    viewAvatarImageView = view;
    // A click here reaches onClick's avatar case, which asks the presenter to show its dialog. The
    // listener holds the final target parameter, so the fragment stays reachable from the view
    // until unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnWhite, "field 'btnWhite' and method 'onClick'");
    target.btnWhite = Utils.castView(view, R.id.btnWhite, "field 'btnWhite'", TextView.class);
    viewBtnWhite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBlack, "field 'btnBlack' and method 'onClick'");
    target.btnBlack = Utils.castView(view, R.id.btnBlack, "field 'btnBlack'", TextView.class);
    viewBtnBlack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // All six level buttons go to onClick, which picks the LEVELS entry at the button's position;
    // for example btnBishop gives LEVELS[2], which is 40.
    view = Utils.findRequiredView(source, R.id.btnPawn, "field 'btnPawn' and method 'onClick'");
    target.btnPawn = Utils.castView(view, R.id.btnPawn, "field 'btnPawn'", ImageView.class);
    viewBtnPawn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnKnight, "field 'btnKnight' and method 'onClick'");
    target.btnKnight = Utils.castView(view, R.id.btnKnight, "field 'btnKnight'", ImageView.class);
    viewBtnKnight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBishop, "field 'btnBishop' and method 'onClick'");
    target.btnBishop = Utils.castView(view, R.id.btnBishop, "field 'btnBishop'", ImageView.class);
    viewBtnBishop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRock, "field 'btnRock' and method 'onClick'");
    target.btnRock = Utils.castView(view, R.id.btnRock, "field 'btnRock'", ImageView.class);
    viewBtnRock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnQueen, "field 'btnQueen' and method 'onClick'");
    target.btnQueen = Utils.castView(view, R.id.btnQueen, "field 'btnQueen'", ImageView.class);
    viewBtnQueen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnKing, "field 'btnKing' and method 'onClick'");
    target.btnKing = Utils.castView(view, R.id.btnKing, "field 'btnKing'", ImageView.class);
    viewBtnKing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStartGame, "field 'btnStartGame' and method 'onClick'");
    target.btnStartGame = Utils.castView(view, R.id.btnStartGame, "field 'btnStartGame'", Button.class);
    viewBtnStartGame = view;
    // Start's click stores mLevel in settings and then calls presenter.save with the colour and
    // level. Debouncing ignores a second tap that lands before the main thread has handled the
    // post queued by the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mProgress takes no clicks, so it is found and cast in one call and gets no view field;
    // finishLoad shows or hides it.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.rlProgress, "field 'mProgress'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Nulling this.target first means a later call finds null and throws, so nothing is cleared
    // twice.
    SingleGameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarImageView = null;
    target.btnWhite = null;
    target.btnBlack = null;
    target.btnPawn = null;
    target.btnKnight = null;
    target.btnBishop = null;
    target.btnRock = null;
    target.btnQueen = null;
    target.btnKing = null;
    target.btnStartGame = null;
    target.mProgress = null;

    // The stored views are used because the fragment's fields are already null; removing the
    // listeners releases their reference to the fragment.
    viewAvatarImageView.setOnClickListener(null);
    viewAvatarImageView = null;
    viewBtnWhite.setOnClickListener(null);
    viewBtnWhite = null;
    viewBtnBlack.setOnClickListener(null);
    viewBtnBlack = null;
    viewBtnPawn.setOnClickListener(null);
    viewBtnPawn = null;
    viewBtnKnight.setOnClickListener(null);
    viewBtnKnight = null;
    viewBtnBishop.setOnClickListener(null);
    viewBtnBishop = null;
    viewBtnRock.setOnClickListener(null);
    viewBtnRock = null;
    viewBtnQueen.setOnClickListener(null);
    viewBtnQueen = null;
    viewBtnKing.setOnClickListener(null);
    viewBtnKing = null;
    viewBtnStartGame.setOnClickListener(null);
    viewBtnStartGame = null;
  }
}
