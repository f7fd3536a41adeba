/*
 * Shows the account-creation screen, with name and email fields, a tappable avatar and a terms
 * notice that holds two links. initData passes the fragment arguments to the presenter, which
 * calls back through initEdt, initEmail, initAvatar and finishLoad to fill the form and toggle the
 * progress overlay. Tapping the avatar asks the presenter for a dialog. OpenCameraEvent and
 * OpenMemoryEvent, delivered on the main thread, make the presenter open the camera or the
 * gallery, and onActivityResult hands the outcome back to it. Create passes both edit texts to the
 * presenter, and either showError overload hides the overlay again.
 */
package by.quavovio.chess.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import by.quavovio.chess.R;
import by.quavovio.chess.base.MvpBaseFragment;
import by.quavovio.chess.events.OpenCameraEvent;
import by.quavovio.chess.events.OpenMemoryEvent;
import by.quavovio.chess.fragments.presenter.RegistrationPresenter;
import by.quavovio.chess.fragments.views.RegistrationView;

import com.bumptech.glide.Glide;
import com.octo.android.robospice.persistence.exception.SpiceException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegistrationFragment extends MvpBaseFragment<RegistrationView, RegistrationPresenter> implements RegistrationView {

    @BindView(R.id.edEmail)
    protected EditText edEmail;
    @BindView(R.id.edName)
    protected EditText edName;
    @BindView(R.id.btnCreate)
    protected Button btnCreate;
    @BindView(R.id.avatarImageView)
    protected ImageView avatarImageView;
    @BindView(R.id.rlProgress)
    protected RelativeLayout mProgress;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.txtTerms)
    protected TextView txtTerms;

    @Override
    protected void initData() {
        initToolbar();
        // The progress overlay starts hidden; finishLoad(true) is what shows it again.
        mProgress.setVisibility(View.GONE);
        // getArguments() may be null when the fragment was created without a bundle; the presenter
        // receives it unchanged.
        presenter.initData(getArguments());
        initTerms();
        initAnimViews();
    }

    private void initToolbar() {
        toolbar.setTitle(R.string.create_user);
        toolbar.setTitleTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow delegates to the activity's back handling, so it behaves like the
                // system back button.
                getActivity().onBackPressed();
            }
        });
    }

    private void initAnimViews() {
        // The avatar enters from the top, the two fields from the left, and the button with its
        // own left animation; the presenter's showBlock applies each animation to its view.
        presenter.showBlock(avatarImageView,
                AnimationUtils.loadAnimation(getActivity(), R.anim.anim_main_show_top));
        presenter.showBlock(edName,
                AnimationUtils.loadAnimation(getActivity(), R.anim.anim_show_left));
        presenter.showBlock(edEmail,
                AnimationUtils.loadAnimation(getActivity(), R.anim.anim_show_left));
        presenter.showBlock(btnCreate,
                AnimationUtils.loadAnimation(getActivity(), R.anim.anim_main_show_left));
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_registration;
    }

    @Override
    public RegistrationPresenter createPresenter() {
        return new RegistrationPresenter(getActivity());
    }

    @OnClick({R.id.btnCreate, R.id.avatarImageView})
    public void onClick(View v) {
        // Only the two ids listed in @OnClick are bound to this handler, and any other id falls
        // through without action.
        switch (v.getId()) {
            case R.id.btnCreate:
                runSave();
                break;
            case R.id.avatarImageView:
                presenter.showDialog();
                break;
        }
    }

    protected void runSave() {
        // Passes the edit texts themselves rather than their strings.
        presenter.createUser(edEmail, edName);
    }

    @Override
    public void finishLoad(boolean state) {
        // true shows the overlay and false hides it; both error callbacks call this with false.
        mProgress.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initAvatar(String path) {
        // Glide loads the picked image into the avatar view, and the same path is handed to the
        // presenter.
        Glide.with(getActivity()).load(path).into(avatarImageView);
        presenter.setAvatar(path);
    }

    @Override
    public void showError(SpiceException spiceException) {
        // This overload only hides the overlay; unlike the String overload, it does not call the
        // base class's showError.
        finishLoad(false);
    }

    @Override
    public void showError(String error) {
        super.showError(error);
        finishLoad(false);
    }

    @Override
    public void initEdt(String name, String email, String image) {
        edEmail.setText(email);
        edName.setText(name);
        // An empty image string keeps whatever the avatar view already shows; image must be
        // non-null, because isEmpty is called on it.
        if (!image.isEmpty()) {
            Glide.with(getActivity()).load(image).into(avatarImageView);
        }
    }

    @Override
    public void initEmail(String email) {
        edEmail.setText(email);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenCameraEvent event) {
        presenter.openCamera();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenMemoryEvent event) {
        presenter.openMemory();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled pick, is ignored.
        if (resultCode == Activity.RESULT_OK) {
            // The camera answers with its own request code; anything else comes from the gallery
            if (requestCode == RegistrationPresenter.REQUEST_PHOTO_IMAGE) {
                presenter.resultPhoto();
            } else {
                presenter.resultGalery(data, requestCode);
            }
        }
    }

    private void initTerms() {
        // The first line is 40 characters, followed by a newline at index 40 and a space at 41, so
        // the second line's text starts at 42 and the whole string is 75 characters long.
        Spannable mySpannable = Spannable.Factory.getInstance().newSpannable("By creating an account, you agree to our\n Terms of Service & Privacy Policy");
        ClickableSpan myClickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://app.example/api/terms_and_conditions.html")));
            }
        };
        // Offsets 42 to 58 cover the 16 characters of "Terms of Service"; any edit to the text
        // must move these offsets with it.
        mySpannable.setSpan(myClickableSpan1, 42, 58, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan myClickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://app.example/api/privacy_policy.html")));
            }
        };
        // " & " fills 58–60, so the 14-character "Privacy Policy" spans 61 to 75, the end of the
        // string.
        mySpannable.setSpan(myClickableSpan2, 61, 75, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtTerms.setText(mySpannable);
        // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpans.
        txtTerms.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
