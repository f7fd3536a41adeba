package by.quavovio.chess.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import by.quavovio.chess.R;
import by.quavovio.chess.base.MvpBaseFragment;
import by.quavovio.chess.events.OpenCameraEvent;
import by.quavovio.chess.events.OpenMemoryEvent;
import by.quavovio.chess.fragments.presenter.BaseImagePresenter;
import by.quavovio.chess.fragments.presenter.SingleGamePresenter;
import by.quavovio.chess.fragments.views.SingleGameView;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One-player setup screen: the player's colour, the computer's level and, when signed in, the
 * avatar. Start hands colour and level to the presenter, which stores them and calls startGame.
 */
public class SingleGameFragment extends MvpBaseFragment<SingleGameView, SingleGamePresenter> implements SingleGameView {

    /**
     * Computer levels in the order of the buttons pawn, knight, bishop, rook, queen, king: the
     * values UserInfoView turns into the computer's avatar.
     */
    private static final int[] LEVELS = {5, 30, 40, 80, 100, 10};

    @BindView(R.id.avatarImageView)
    protected ImageView avatarImageView;
    @BindView(R.id.btnWhite)
    protected TextView btnWhite;
    @BindView(R.id.btnBlack)
    protected TextView btnBlack;
    @BindView(R.id.btnPawn)
    protected ImageView btnPawn;
    @BindView(R.id.btnKnight)
    protected ImageView btnKnight;
    @BindView(R.id.btnBishop)
    protected ImageView btnBishop;
    @BindView(R.id.btnRock)
    protected ImageView btnRock;
    @BindView(R.id.btnQueen)
    protected ImageView btnQueen;
    @BindView(R.id.btnKing)
    protected ImageView btnKing;
    @BindView(R.id.btnStartGame)
    protected Button btnStartGame;
    @BindView(R.id.rlProgress)
    protected RelativeLayout mProgress;

    private boolean mWhite = true;
    private int mLevel = LEVELS[0];

    @Override
    public SingleGamePresenter createPresenter() {
        return new SingleGamePresenter(getActivity());
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_single_game;
    }

    @Override
    protected void initData() {
        mProgress.setVisibility(View.GONE);
        presenter.initData();
    }

    /**
     * Preselects the stored colour and level; a stored level that is none of the six buttons'
     * values selects the pawn.
     */
    @Override
    public void initActions() {
        settings.restore();
        mWhite = settings.isPlayerWhite();
        mLevel = LEVELS[0];
        for (int level : LEVELS) {
            if (level == settings.getStrenght()) {
                mLevel = level;
            }
        }
        // The avatar belongs to the signed-in account, so it shows only with a uuid.
        if (settings.getUuid() == null) {
            avatarImageView.setVisibility(View.GONE);
        } else if (settings.getAvatarUrl() != null) {
            initAvatar(settings.getAvatarUrl());
        }
        initColor();
    }

    /**
     * Marks the chosen colour and draws the level buttons in the computer's colour, the opposite
     * of the player's, as the game will show them.
     */
    @Override
    public void initColor() {
        btnWhite.setBackgroundResource(mWhite ? R.drawable.background_button_color : R.drawable.background_button_trans);
        btnBlack.setBackgroundResource(mWhite ? R.drawable.background_button_trans : R.drawable.background_button_color);
        btnPawn.setImageResource(mWhite ? R.drawable.ic_pawn_black : R.drawable.ic_pawn_white);
        btnKnight.setImageResource(mWhite ? R.drawable.ic_knight_black : R.drawable.ic_knight_white);
        btnBishop.setImageResource(mWhite ? R.drawable.ic_bishop_black : R.drawable.ic_bishop_white);
        btnRock.setImageResource(mWhite ? R.drawable.ic_rook_black : R.drawable.ic_rook_white);
        btnQueen.setImageResource(mWhite ? R.drawable.ic_queen_black : R.drawable.ic_queen_white);
        btnKing.setImageResource(mWhite ? R.drawable.ic_king_black : R.drawable.ic_king_white);
        initLevel();
    }

    private void initLevel() {
        ImageView[] buttons = {btnPawn, btnKnight, btnBishop, btnRock, btnQueen, btnKing};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setBackgroundResource(LEVELS[i] == mLevel
                    ? R.drawable.background_button_color : R.drawable.background_button_trans);
        }
    }

    @OnClick({R.id.avatarImageView, R.id.btnWhite, R.id.btnBlack, R.id.btnPawn, R.id.btnKnight,
            R.id.btnBishop, R.id.btnRock, R.id.btnQueen, R.id.btnKing, R.id.btnStartGame})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.avatarImageView:
                presenter.showDialog();
                break;
            case R.id.btnWhite:
                mWhite = true;
                presenter.initColor();
                break;
            case R.id.btnBlack:
                mWhite = false;
                presenter.initColor();
                break;
            case R.id.btnPawn:
                selectLevel(LEVELS[0]);
                break;
            case R.id.btnKnight:
                selectLevel(LEVELS[1]);
                break;
            case R.id.btnBishop:
                selectLevel(LEVELS[2]);
                break;
            case R.id.btnRock:
                selectLevel(LEVELS[3]);
                break;
            case R.id.btnQueen:
                selectLevel(LEVELS[4]);
                break;
            case R.id.btnKing:
                selectLevel(LEVELS[5]);
                break;
            case R.id.btnStartGame:
                // The level is set first, so the presenter's save stores it with colour and time
                // limit.
                settings.setStrenght(mLevel);
                presenter.save(mWhite, mLevel);
                break;
        }
    }

    private void selectLevel(int level) {
        mLevel = level;
        initLevel();
    }

    @Override
    public void startGame() {
        // The game reads its setup from settings, so it opens with no arguments.
        mNavigationHandler.openRootFragment(GameFragment.class, null);
    }

    @Override
    public void showError(String mess) {
        super.showError(mess);
        finishLoad(false);
    }

    @Override
    public void initAvatar(String value) {
        avatarImageView.setVisibility(View.VISIBLE);
        Glide.with(getActivity()).load(value).into(avatarImageView);
    }

    @Override
    public void finishLoad(boolean state) {
        mProgress.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenCameraEvent event) {
        presenter.openCamera();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenMemoryEvent event) {
        presenter.openMemory();
    }

    /**
     * The avatar's photo comes back here from the camera or the gallery.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == BaseImagePresenter.REQUEST_PHOTO_IMAGE) {
                presenter.resultPhoto();
            } else {
                presenter.resultGalery(data, requestCode);
            }
        }
    }
}
