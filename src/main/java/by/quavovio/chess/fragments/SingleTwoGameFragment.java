/*
 * Sets up a two-player local game: it fills the name fields and the board-flip checkbox from saved
 * settings, slides its four blocks in, and hands the inputs to the presenter when the start button
 * is pressed. initData plays the entry animation and then calls presenter.initData, and a return
 * from the back stack replays the animation. startGame is the view callback that opens the game
 * screen. The fields are filled by the generated binding class, so they are only usable between
 * bind and unbind.
 */
package by.quavovio.chess.fragments;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import by.quavovio.chess.R;
import by.quavovio.chess.base.MvpBaseFragment;
import by.quavovio.chess.fragments.presenter.SingleTwoGamePresenter;
import by.quavovio.chess.fragments.views.SingleTwoGameView;

public class SingleTwoGameFragment extends MvpBaseFragment<SingleTwoGameView, SingleTwoGamePresenter> implements SingleTwoGameView {

    @BindView(R.id.edtPlayerOne)
    protected EditText mEdtPlayerOne;

    @BindView(R.id.edtPlayerTwo)
    protected EditText mEdtPlayerTwo;

    @BindView(R.id.btnStartGame)
    protected Button mBtnStartGame;

    @BindView(R.id.chbFlip)
    protected CheckBox mChbFlip;

    @BindView(R.id.llFlip)
    protected LinearLayout llFlip;

    @BindView(R.id.blockAvatarOne)
    protected RelativeLayout blockAvatarOne;

    @BindView(R.id.blockAvatarTwo)
    protected RelativeLayout blockAvatarTwo;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_two_player;
    }

    @Override
    protected void initData() {
        initAnimViews();
        presenter.initData();
    }

    @Override
    public void onResumeFromBackStack() {
        super.onResumeFromBackStack();
        initAnimViews();
    }

    /**
     * Each block is made invisible before presenter.showBlock receives it with its own slide
     * animation, so every entry starts from a hidden state. Because this also runs on return from
     * the back stack, the blocks animate in again each time the screen comes back.
     */
    private void initAnimViews(){
        blockAvatarOne.setVisibility(View.INVISIBLE);
        blockAvatarTwo.setVisibility(View.INVISIBLE);
        mBtnStartGame.setVisibility(View.INVISIBLE);
        llFlip.setVisibility(View.INVISIBLE);

        presenter.showBlock(blockAvatarOne,
                AnimationUtils.loadAnimation(getActivity(), R.anim.anim_main_show_right));
        presenter.showBlock(blockAvatarTwo,
                AnimationUtils.loadAnimation(getActivity(), R.anim.anim_main_show_left));
        presenter.showBlock(llFlip,
                AnimationUtils.loadAnimation(getActivity(), R.anim.anim_main_show_right));
        presenter.showBlock(mBtnStartGame,
                AnimationUtils.loadAnimation(getActivity(), R.anim.anim_main_show_bottom));
    }

    @Override
    public SingleTwoGamePresenter createPresenter() {
        return new SingleTwoGamePresenter(getActivity());
    }

    @Override
    public void initActions() {
        // The settings are cleared and then restored before any getter below is read.
        settings.clearSetting();
        settings.restore();

        String nameOne = settings.getPlayerOneName();

        String nameTwo = settings.getPlayerTwoName();

        // An empty saved name leaves the field as the layout defines it rather than writing an
        // empty string over it.
        if (!isEmpty(nameOne)) {
            mEdtPlayerOne.setText(nameOne);
        }

        if (!isEmpty(nameTwo)) {
            mEdtPlayerTwo.setText(nameTwo);
        }

        // Unlike the names, the flip state is always applied, so an unchecked saved value unchecks
        // the box.
        mChbFlip.setChecked(settings.isBoardFlipped());
    }

    @OnClick(R.id.btnStartGame)
    public void onClick(View v) {
        // The binding only routes btnStartGame here, so the default branch is reached only if
        // another caller passes some other view.
        switch (v.getId()) {
            case R.id.btnStartGame:
                // The presenter receives the widgets themselves rather than their text, and it
                // reads the current input from them.
                presenter.save( mEdtPlayerOne, mEdtPlayerTwo, mChbFlip);
                break;
            default:
                // Do nothing
                break;
        }
    }

    @Override
    public void startGame(){
        // GameFragment is opened as the root fragment with no arguments, so the game relies on the
        // values the presenter saved rather than on anything passed here.
        mNavigationHandler.openRootFragment(GameFragment.class, null);
    }
}
