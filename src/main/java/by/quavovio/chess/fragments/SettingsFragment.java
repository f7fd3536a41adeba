/*
 * Shows the settings screen, with rows for language, board and the two hint colors, tips and sound
 * toggles, four figure-theme buttons and an optional ad banner. Values come from the inherited
 * settings object. Toggles and theme choices are written and saved at once, while the row dialogs
 * are opened through the presenter. initData sets up the toolbar, banner and entry animations,
 * calls presenter.initData and reapplies the stored theme. initView fills the rows from settings,
 * and it runs again through updateView after setSettingsLocale switches the language.
 */
package by.quavovio.chess.fragments;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import by.quavovio.chess.R;
import by.quavovio.chess.base.MvpBaseFragment;
import by.quavovio.chess.events.RefreshLanguageEvent;
import by.quavovio.chess.fragments.presenter.SettingsPresenter;
import by.quavovio.chess.fragments.views.SettingsView;
import by.quavovio.chess.util.SettingItemView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.greenrobot.eventbus.EventBus;

public class SettingsFragment extends MvpBaseFragment<SettingsView, SettingsPresenter>
        implements SettingsView {

    @BindView(R.id.svLanguage)
    protected SettingItemView svLanguage;
    @BindView(R.id.svBoard)
    protected SettingItemView svBoard;
    @BindView(R.id.svHintPlayer)
    protected SettingItemView svHintPlayer;
    @BindView(R.id.svHintEnemy)
    protected SettingItemView svHintEnemy;
    /**
     * Together with btnSound, it lives in llTipsSound, and both icons are repainted by
     * updateHintsSound.
     */
    @BindView(R.id.btnTips)
    protected ImageButton btnTips;
    @BindView(R.id.btnSound)
    protected ImageButton btnSound;
    @BindView(R.id.bannerView)
    protected AdView mAdView;
    /**
     * The four theme buttons correspond to figure sets 1, 2, 3 and 0 (default); initTheme
     * highlights one of them.
     */
    @BindView(R.id.btnTheme1)
    protected LinearLayout btnTheme1;
    @BindView(R.id.btnTheme2)
    protected LinearLayout btnTheme2;
    @BindView(R.id.btnTheme3)
    protected LinearLayout btnTheme3;
    @BindView(R.id.btnThemeDefault)
    protected LinearLayout btnThemeDefault;
    /**
     * This row holds the tips and sound buttons and is animated as one block.
     */
    @BindView(R.id.llTipsSound)
    protected LinearLayout llTipsSound;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @Override
    public SettingsPresenter createPresenter() {
        // The presenter is built with the host activity, which it uses for the dialogs it opens.
        return new SettingsPresenter(getActivity());
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected void initData() {
        // The toolbar, banner and animations are set up before presenter.initData; the saved
        // figure set is applied last.
        initToolbar();
        initBanner();
        initAnimViews();
        presenter.initData();
        // Reapplying the stored figure set also saves it again and paints the matching theme
        // button.
        initTheme(settings.getFigures());
    }

    private void initBanner() {
        // With ads disabled, the banner stays gone and no ad request is made.
        if (!settings.isShowAds()) {
            mAdView.setVisibility(View.GONE);
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The banner stays hidden after the request and only onAdLoaded reveals it, so a load that
        // never succeeds takes up no space.
        mAdView.setVisibility(View.GONE);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // mAdView can be null by the time the load finishes, and the check skips touching
                // it then.
                if (mAdView == null)
                    return;
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onResumeFromBackStack() {
        super.onResumeFromBackStack();
        // The entry animations replay each time the user comes back to this screen from the back
        // stack.
        initAnimViews();
    }

    private void initAnimViews() {
        // Rows are hidden first, so each one appears only through its animation; the blocks
        // alternate between entering from the right and from the left.
        svLanguage.setVisibility(View.INVISIBLE);
        svBoard.setVisibility(View.INVISIBLE);
        svHintEnemy.setVisibility(View.INVISIBLE);
        svHintPlayer.setVisibility(View.INVISIBLE);
        llTipsSound.setVisibility(View.INVISIBLE);
        presenter.showBlock(
                svLanguage,
                AnimationUtils.loadAnimation(getActivity(), R.anim.anim_main_show_right));
        presenter.showBlock(
                svBoard,
                AnimationUtils.loadAnimation(getActivity(), R.anim.anim_main_show_left));
        presenter.showBlock(
                svHintEnemy,
                AnimationUtils.loadAnimation(getActivity(), R.anim.anim_main_show_right));
        presenter.showBlock(
                svHintPlayer,
                AnimationUtils.loadAnimation(getActivity(), R.anim.anim_main_show_left));
        presenter.showBlock(
                llTipsSound,
                AnimationUtils.loadAnimation(getActivity(), R.anim.anim_main_show_right));
    }

    private void initToolbar() {
        toolbar.setTitle(R.string.settings);
        toolbar.setTitleTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void initView() {
        // The title is set again so that it picks up the current locale after a language change.
        toolbar.setTitle(R.string.settings);
        initLanguage();
        initHints();
        initHintsPlayer();
        initHintsEnemy();
        initBoard();
    }

    private void initHintsPlayer() {
        // The player and enemy rows share the hints subtitle and differ only in their label and
        // the stored color value.
        svHintPlayer.setModel(R.string.player_color, R.string.hints, settings.getPlayerColor());
    }

    private void initHintsEnemy() {
        svHintEnemy.setModel(R.string.enemy_color, R.string.hints, settings.getEnemyColor());
    }

    private void initBoard() {
        svBoard.setModel(R.string.board, settings.getBoard());
    }

    private void initLanguage() {
        // Maps the stored code to a label and a flag: "en" and "en;US" share one entry, regional
        // codes use a semicolon as in "zh;CN", and a code with no case leaves the row as it was;
        // language must be non-null, since a switch on a null String throws NullPointerException.
        String language = settings.getLanguage();
        switch (language) {
            case "en":
            case "en;US":
                svLanguage.setModel(R.string.language, getString(R.string.english), R.drawable.usa);
                break;
            case "ru":
                svLanguage.setModel(R.string.language, getString(R.string.russian), R.drawable.russian_federation);
                break;
            case "af":
                svLanguage.setModel(R.string.language, getString(R.string.african), R.drawable.south_africa);
                break;
            case "ar":
                svLanguage.setModel(R.string.language, getString(R.string.arabic), R.drawable.united_arab_emirates);
                break;
            case "be":
                svLanguage.setModel(R.string.language, getString(R.string.belarus), R.drawable.belarus);
                break;
            case "bg":
                svLanguage.setModel(R.string.language, getString(R.string.bulgaria), R.drawable.bulgaria);
                break;
            case "zh;CN":
                svLanguage.setModel(R.string.language, getString(R.string.chinese), R.drawable.china);
                break;
            case "cs":
                svLanguage.setModel(R.string.language, getString(R.string.czech), R.drawable.czech_republic);
                break;
            case "de":
                svLanguage.setModel(R.string.language, getString(R.string.german), R.drawable.germany);
                break;
            case "fi":
                svLanguage.setModel(R.string.language, getString(R.string.finland), R.drawable.finland);
                break;
            case "es":
                svLanguage.setModel(R.string.language, getString(R.string.spain), R.drawable.spain);
                break;
            case "et":
                svLanguage.setModel(R.string.language, getString(R.string.estonian), R.drawable.estonia);
                break;
            case "fr":
                svLanguage.setModel(R.string.language, getString(R.string.france), R.drawable.france);
                break;
            case "hi":
                svLanguage.setModel(R.string.language, getString(R.string.hindi), R.drawable.india);
                break;
            case "id":
                svLanguage.setModel(R.string.language, getString(R.string.indonesian), R.drawable.indonezia);
                break;
            case "fa":
                svLanguage.setModel(R.string.language, getString(R.string.iran), R.drawable.iran);
                break;
            case "ga":
                svLanguage.setModel(R.string.language, getString(R.string.ireland), R.drawable.ireland);
                break;
            case "it":
                svLanguage.setModel(R.string.language, getString(R.string.italy), R.drawable.italy);
                break;
            case "iw":
                svLanguage.setModel(R.string.language, getString(R.string.israel), R.drawable.israel);
                break;
            case "kk":
                svLanguage.setModel(R.string.language, getString(R.string.kazakhstan), R.drawable.kazakhstan);
                break;
            case "ko":
                svLanguage.setModel(R.string.language, getString(R.string.korea), R.drawable.korea);
                break;
            case "ky":
                svLanguage.setModel(R.string.language, getString(R.string.kyrgyzstan), R.drawable.kyrgyzstan);
                break;
            case "ja":
                svLanguage.setModel(R.string.language, getString(R.string.japan), R.drawable.japan);
                break;
            case "lv":
                svLanguage.setModel(R.string.language, getString(R.string.latvian), R.drawable.latvia);
                break;
            case "lt":
                svLanguage.setModel(R.string.language, getString(R.string.lithuanian), R.drawable.lithuania);
                break;
            case "nl":
                svLanguage.setModel(R.string.language, getString(R.string.netherlands), R.drawable.netherlands);
                break;
            case "no":
                svLanguage.setModel(R.string.language, getString(R.string.norway), R.drawable.norway);
                break;
            case "pl":
                svLanguage.setModel(R.string.language, getString(R.string.poland), R.drawable.poland);
                break;
            case "pt":
                svLanguage.setModel(R.string.language, getString(R.string.portugal), R.drawable.portugal);
                break;
            case "tr":
                svLanguage.setModel(R.string.language, getString(R.string.turkey), R.drawable.turkey);
                break;
            case "sv":
                svLanguage.setModel(R.string.language, getString(R.string.sweden), R.drawable.sweden);
                break;
            case "uk":
                svLanguage.setModel(R.string.language, getString(R.string.ukraine), R.drawable.ukraine);
                break;
            case "vi":
                svLanguage.setModel(R.string.language, getString(R.string.vietnamese), R.drawable.vietnam);
                break;
            case "hu":
                svLanguage.setModel(R.string.language, getString(R.string.hungaria), R.drawable.hungaria);
                break;
            case "ka":
                svLanguage.setModel(R.string.language, getString(R.string.georgia), R.drawable.georgia);
                break;
            case "da":
                svLanguage.setModel(R.string.language, getString(R.string.danish), R.drawable.danish);
                break;
            case "is":
                svLanguage.setModel(R.string.language, getString(R.string.iceland), R.drawable.iceland);
                break;
            case "gd":
                svLanguage.setModel(R.string.language, getString(R.string.scottish), R.drawable.scottish);
                break;
            case "km":
                svLanguage.setModel(R.string.language, getString(R.string.cambodia), R.drawable.cambodia);
                break;
            case "tg":
                svLanguage.setModel(R.string.language, getString(R.string.tajikistan), R.drawable.tajikistan);
                break;
        }
    }

    private void initHints() {
        btnTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each toggle flips its flag, saves at once and repaints both icons, so the screen
                // always matches the stored value.
                settings.setHintsOn(!settings.isHintsOn());
                settings.save();
                updateHintsSound();
            }
        });
        btnSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings.setSound(!settings.isSound());
                settings.save();
                updateHintsSound();
            }
        });
        // Paints the stored state before any tap happens.
        updateHintsSound();
    }

    private void updateHintsSound() {
        // The background drawable alone shows the state: lamp on or off for hints, speaker on or
        // off for sound.
        btnTips.setBackgroundResource(settings.isHintsOn() ? R.drawable.bg_lamp_on : R.drawable.bg_lamp_off);
        btnSound.setBackgroundResource(settings.isSound() ? R.drawable.bg_sound_on : R.drawable.bg_sound_off);
    }

    @Override
    public void setSettingsLocale(String lang) {
        // Order matters: the locale changes first, so the event's subscribers and the initView
        // call below both read strings in the new language.
        setLocale(lang);
        // RefreshLanguageEvent.UPDATE on the default bus tells other subscribers to redraw their
        // text.
        EventBus.getDefault().post(RefreshLanguageEvent.UPDATE);
        updateView();
    }

    @Override
    protected void updateView() {
        // Only the row contents are refilled here; the animations, banner and theme buttons are
        // left as they are.
        initView();
    }

    @OnClick({R.id.svLanguage, R.id.svBoard, R.id.svHintPlayer, R.id.svHintEnemy,
            R.id.btnTheme1, R.id.btnTheme2, R.id.btnTheme3, R.id.btnThemeDefault})
    public void onClick(View view) {
        // Theme buttons map directly to figure sets 1, 2, 3 and 0 (default). The player-color,
        // enemy-color and board rows open their dialogs on the activity's support FragmentManager,
        // while the language dialog is requested without one.
        switch (view.getId()) {
            case R.id.btnTheme1:
                initTheme(1);
                break;
            case R.id.btnTheme2:
                initTheme(2);
                break;
            case R.id.btnTheme3:
                initTheme(3);
                break;
            case R.id.btnThemeDefault:
                initTheme(0);
                break;
            case R.id.svHintPlayer:
                presenter.showHintPlayerDialog(getActivity().getSupportFragmentManager());
                break;
            case R.id.svHintEnemy:
                presenter.showHintEnemyDialog(getActivity().getSupportFragmentManager());
                break;
            case R.id.svBoard:
                presenter.showBoardDialog(getActivity().getSupportFragmentManager());
                break;
            case R.id.svLanguage:
                presenter.showLangDialog();
                break;
        }
    }

    // 0 is the default figure set, 1-3 the alternative themes
    private void initTheme(int theme) {
        // The choice is saved before the buttons repaint. For 0–3 exactly one button is
        // highlighted; for example, theme 2 colors btnTheme2 and makes the other three
        // transparent. Any other value is still saved but highlights none.
        settings.setFigures(theme);
        settings.save();
        btnThemeDefault.setBackgroundResource(theme == 0
                ? R.drawable.background_button_color  : R.drawable.background_button_trans);
        btnTheme1.setBackgroundResource(theme == 1
                ? R.drawable.background_button_color  : R.drawable.background_button_trans);
        btnTheme2.setBackgroundResource(theme == 2
                ? R.drawable.background_button_color  : R.drawable.background_button_trans);
        btnTheme3.setBackgroundResource(theme == 3
                ? R.drawable.background_button_color  : R.drawable.background_button_trans);
    }
}
