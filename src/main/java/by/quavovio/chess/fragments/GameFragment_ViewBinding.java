/*
 * Attaches twenty-two views of GameFragment's layout to its fields by id: sixteen TextViews named
 * txt1–txt8 and txtA–txtH, plus the ChessBoardView, the move list's ScrollView and TextView, the
 * llNumbers LinearLayout, the progress overlay and an AdView banner. No click handlers are bound
 * here, so unbind only has to clear the fields.
 */
package by.quavovio.chess.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.quavovio.chess.R;
import by.quavovio.chess.view.ChessBoardView;

import com.google.android.gms.ads.AdView;

public class GameFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null marks the bindings as already released.
   */
  private GameFragment target;

  public GameFragment_ViewBinding(GameFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing from source or
    // the view is not of the stated class. This constructor therefore never leaves one of these
    // fields null.
    target.txt1 = Utils.findRequiredViewAsType(source, R.id.txt1, "field 'txt1'", TextView.class);
    target.txt2 = Utils.findRequiredViewAsType(source, R.id.txt2, "field 'txt2'", TextView.class);
    target.txt3 = Utils.findRequiredViewAsType(source, R.id.txt3, "field 'txt3'", TextView.class);
    target.txt4 = Utils.findRequiredViewAsType(source, R.id.txt4, "field 'txt4'", TextView.class);
    target.txt5 = Utils.findRequiredViewAsType(source, R.id.txt5, "field 'txt5'", TextView.class);
    target.txt6 = Utils.findRequiredViewAsType(source, R.id.txt6, "field 'txt6'", TextView.class);
    target.txt7 = Utils.findRequiredViewAsType(source, R.id.txt7, "field 'txt7'", TextView.class);
    target.txt8 = Utils.findRequiredViewAsType(source, R.id.txt8, "field 'txt8'", TextView.class);
    target.txtA = Utils.findRequiredViewAsType(source, R.id.txtA, "field 'txtA'", TextView.class);
    target.txtB = Utils.findRequiredViewAsType(source, R.id.txtB, "field 'txtB'", TextView.class);
    target.txtC = Utils.findRequiredViewAsType(source, R.id.txtC, "field 'txtC'", TextView.class);
    target.txtD = Utils.findRequiredViewAsType(source, R.id.txtD, "field 'txtD'", TextView.class);
    target.txtE = Utils.findRequiredViewAsType(source, R.id.txtE, "field 'txtE'", TextView.class);
    target.txtF = Utils.findRequiredViewAsType(source, R.id.txtF, "field 'txtF'", TextView.class);
    target.txtG = Utils.findRequiredViewAsType(source, R.id.txtG, "field 'txtG'", TextView.class);
    target.txtH = Utils.findRequiredViewAsType(source, R.id.txtH, "field 'txtH'", TextView.class);
    // Several fields differ from their ids: mChessBoard comes from chessboard, mMoveListScroll
    // from scrollView, mMoveList from moveList and mAdView from bannerView. Changing a layout id
    // affects the lookup, not the field name.
    target.mChessBoard = Utils.findRequiredViewAsType(source, R.id.chessboard, "field 'mChessBoard'", ChessBoardView.class);
    target.mMoveListScroll = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mMoveListScroll'", ScrollView.class);
    target.mMoveList = Utils.findRequiredViewAsType(source, R.id.moveList, "field 'mMoveList'", TextView.class);
    target.llNumbers = Utils.findRequiredViewAsType(source, R.id.llNumbers, "field 'llNumbers'", LinearLayout.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.rlProgress, "field 'mProgress'", RelativeLayout.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'mAdView'", AdView.class);
  }

  @Override
  public void unbind() {
    GameFragment target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the views be collected once the fragment drops its layout, even if
    // the fragment object itself lives on.
    target.txt1 = null;
    target.txt2 = null;
    target.txt3 = null;
    target.txt4 = null;
    target.txt5 = null;
    target.txt6 = null;
    target.txt7 = null;
    target.txt8 = null;
    target.txtA = null;
    target.txtB = null;
    target.txtC = null;
    target.txtD = null;
    target.txtE = null;
    target.txtF = null;
    target.txtG = null;
    target.txtH = null;
    target.mChessBoard = null;
    target.mMoveListScroll = null;
    target.mMoveList = null;
    target.llNumbers = null;
    target.mProgress = null;
    target.mAdView = null;
  }
}
