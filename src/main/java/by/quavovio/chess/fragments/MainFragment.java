/*
 * Runs the main menu screen: game, statistics, settings and exit buttons, share, rate and feedback
 * icons, a remove-ads button, and an area showing either an avatar block or a social block
 * depending on whether settings hold a uuid. Clicks go to the MainPresenter, and the fragment asks
 * it to animate each block into view. initData and onResumeFromBackStack both replay the entry
 * animations and refresh the ad button. updateView reloads every label from resources. A BuyEvent
 * received on the main thread is passed on to presenter.noAds.
 */
package by.quavovio.chess.fragments;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import by.quavovio.chess.R;
import by.quavovio.chess.base.MvpBaseFragment;
import by.quavovio.chess.events.BuyEvent;
import by.quavovio.chess.fragments.presenter.MainPresenter;
import by.quavovio.chess.fragments.views.MainView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements MainView so the presenter can call initAvatar and showHideAds back on this fragment.
 */
public class MainFragment extends MvpBaseFragment<MainView, MainPresenter> implements MainView {


    @BindView(R.id.btnOnePlayer)
    protected TextView mBtnOnePlayer;
    @BindView(R.id.btnTwoPlayer)
    protected TextView mBtnTwoPlayer;

    @BindView(R.id.btnName)
    protected TextView btnName;
    @BindView(R.id.btnStatistic)
    protected TextView mBtnStatistic;

    @BindView(R.id.btnSettings)
    protected TextView mBtnSettings;

    @BindView(R.id.btnExit)
    protected TextView mBtnExit;

    @BindView(R.id.sendShare)
    protected ImageView btnShare;

    @BindView(R.id.sendRateUp)
    protected ImageView btnRateUp;

    @BindView(R.id.sendFeedback)
    protected ImageView btnFeedback;

    @BindView(R.id.noAds)
    protected ImageButton noAds;

    @BindView(R.id.shareMenu)
    protected LinearLayout shareMenu;
    @BindView(R.id.tlTitle)
    protected RelativeLayout tlTitle;

    @BindView(R.id.rlProgress)
    protected RelativeLayout mProgress;

    /**
     * The email sign-in button, labelled in both initData and updateView from two strings joined
     * with " / ".
     */
    @BindView(R.id.btnEmail)
    protected Button btnEmailAuth;


    @BindView(R.id.btnLogOut)
    protected Button btnLogOut;
    /**
     * initAvatar and logOut animate in only one of blockAvatar and blockSocial and leave the other
     * hidden.
     */
    @BindView(R.id.blockAvatar)
    protected LinearLayout blockAvatar;
    @BindView(R.id.avatarImageView)
    protected ImageView avatarImageView;
    @BindView(R.id.blockSocial)
    protected LinearLayout blockSocial;


    @BindView(R.id.btnAbout)
    protected ImageButton btnAbout;


    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter(getActivity());
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_main;
    }

    /**
     * An absent arguments Bundle or missing REAITING_SHOW key means no rating dialog, since
     * getBoolean defaults to false.
     */
    @Override
    protected void initData() {
        mProgress.setVisibility(View.GONE);
        initAnimViews();
        presenter.initData();
        showHideAds();
        if (getArguments() != null) {
            if (getArguments().getBoolean(MainPresenter.REAITING_SHOW)) {
                presenter.showRaitingDialog();
            }
        }
        btnEmailAuth.setText(new StringBuilder()
                .append(getString(R.string.email_authorization))
                .append(" / ")
                .append(getString(R.string.autorization_password_forgote)));
    }

    @Override
    public void onResumeFromBackStack() {
        // On return this refreshes the animations, the ad button and the avatar area from the
        // settings as they now stand. The argument check and the label setup from initData are not
        // repeated.
        super.onResumeFromBackStack();
        initAnimViews();
        showHideAds();
        initAvatar();
    }

    private void initAnimViews() {
        // Views are made INVISIBLE rather than GONE, so they keep their layout space while they
        // wait to be animated in and nothing around them shifts.
        mBtnOnePlayer.setVisibility(View.INVISIBLE);
        mBtnTwoPlayer.setVisibility(View.INVISIBLE);
        mBtnStatistic.setVisibility(View.INVISIBLE);
        mBtnSettings.setVisibility(View.INVISIBLE);
        mBtnExit.setVisibility(View.INVISIBLE);


        shareMenu.setVisibility(View.INVISIBLE);
        tlTitle.setVisibility(View.INVISIBLE);


        // The menu buttons alternate right and left entry animations down the list; the share menu
        // and the title both use the top animation.
        presenter.showBlock(mBtnOnePlayer, AnimationUtils.loadAnimation(getActivity(), R.anim.anim_main_show_right));
        presenter.showBlock(mBtnTwoPlayer, AnimationUtils.loadAnimation(getActivity(), R.anim.anim_main_show_left));
        presenter.showBlock(mBtnStatistic, AnimationUtils.loadAnimation(getActivity(), R.anim.anim_main_show_right));
        presenter.showBlock(mBtnSettings, AnimationUtils.loadAnimation(getActivity(), R.anim.anim_main_show_left));
        presenter.showBlock(mBtnExit, AnimationUtils.loadAnimation(getActivity(), R.anim.anim_main_show_right));

        presenter.showBlock(shareMenu, AnimationUtils.loadAnimation(getActivity(), R.anim.anim_main_show_top));
        presenter.showBlock(tlTitle, AnimationUtils.loadAnimation(getActivity(), R.anim.anim_main_show_top));


    }

    @Override
    protected void updateView() {
        // Reloads every label from string resources, rebuilds the combined email label, then
        // refreshes the avatar area.
        btnName.setText(R.string.chess);
        mBtnOnePlayer.setText(R.string.one_player);
        mBtnTwoPlayer.setText(R.string.two_players);
        mBtnSettings.setText(R.string.settings);
        mBtnExit.setText(R.string.exit);
        mBtnStatistic.setText(R.string.statistic);
        btnLogOut.setText(R.string.email_log_out);
        btnEmailAuth.setText(new StringBuilder()
                .append(getString(R.string.email_authorization))
                .append(" / ")
                .append(getString(R.string.autorization_password_forgote)));
        initAvatar();
    }

    @Override
    public void initAvatar() {
        // A non-null uuid selects the avatar branch. Both blocks are first made INVISIBLE so that
        // only the avatar block is animated in.
        if (settings.getUuid() != null) {
            blockSocial.setVisibility(View.INVISIBLE);
            blockAvatar.setVisibility(View.INVISIBLE);
            presenter.showBlock(blockAvatar, AnimationUtils.loadAnimation(getActivity(), R.anim.anim_main_show_bottom));
            String url = settings.getAvatarUrl();
            if (url != null) {
                // Glide shows the indeterminate progress drawable while loading and empty_user if
                // the load fails, so a failed URL still ends on the default image.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(android.R.drawable.progress_indeterminate_horizontal)
                        .error(R.drawable.empty_user)
                        .priority(Priority.HIGH);
                Glide.with(getActivity()).load(url).apply(options).into(avatarImageView);
            }else
                avatarImageView.setImageResource(R.drawable.empty_user);
        } else {
            // Without a uuid, the avatar block is GONE and gives up its space, while the social
            // block is animated in.
            blockAvatar.setVisibility(View.GONE);
            blockSocial.setVisibility(View.INVISIBLE);
            presenter.showBlock(blockSocial, AnimationUtils.loadAnimation(getActivity(), R.anim.anim_main_show_bottom));
        }
    }


    @Override
    public void showHideAds() {
        // The remove-ads button is shown only while settings report that ads are enabled.
        noAds.setVisibility(settings.isShowAds() ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.btnOnePlayer, R.id.btnTwoPlayer, R.id.btnSettings, R.id.btnExit, R.id.noAds,
            R.id.btnStatistic, R.id.sendRateUp, R.id.sendShare, R.id.sendFeedback, R.id.btnEmail, R.id.btnLogOut, R.id.btnAbout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnOnePlayer:
                presenter.startGameOne();
                break;
            case R.id.btnTwoPlayer:
                presenter.startGameTwo();
                break;
            case R.id.btnStatistic:
                presenter.openRaiting();
                break;
            case R.id.btnSettings:
                presenter.openSetting();
                break;
            case R.id.btnExit:
                // Exit finishes the hosting activity directly rather than going through the
                // presenter.
                getActivity().finish();
                break;
            case R.id.noAds:
                presenter.purshare();
                break;
            case R.id.sendShare:
                presenter.shareOther();
                break;
            case R.id.sendFeedback:
                presenter.sendFeedback();
                break;
            case R.id.sendRateUp:
                presenter.showRaitingDialog();
                break;
            case R.id.btnEmail:
                presenter.startAuth();
                break;
            case R.id.btnLogOut:
                logOut();
                break;
            case R.id.btnAbout:
                presenter.openAbout();
                break;
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BuyEvent event) {
        // ThreadMode.MAIN delivers this on the main thread whatever thread posted the BuyEvent.
        // Its object goes to presenter.noAds unchanged.
        presenter.noAds(event.getObject());
    }


    private void logOut() {
        // The presenter logs out first. The blocks are then set by hand to the state initAvatar
        // gives when no uuid is stored, without rereading settings.
        presenter.logOut();
        blockAvatar.setVisibility(View.GONE);
        blockSocial.setVisibility(android.view.View.INVISIBLE);
        presenter.showBlock(blockSocial, AnimationUtils.loadAnimation(getActivity(), R.anim.anim_main_show_bottom));
    }


}
