/*
 * Drives the main menu screen: it opens the other screens through the navigation handler, handles
 * sign-out, and runs the server calls behind ad removal, payment complaints and user ratings.
 * Network calls go through the spice manager started in attachView. Each listener touches the view
 * only after checking isViewAttached, since replies can arrive after the view has gone. Ad removal
 * runs as a chain: noAds reports the purchase, a rejected reply opens the payment error dialog,
 * and that dialog's button sends a complaint through sendComplain. Ratings flow from
 * showRaitingDialog to rateUs, which either opens the store page or posts the score.
 */
package by.quavovio.chess.fragments.presenter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import by.quavovio.chess.R;
import by.quavovio.chess.base.BaseActivity;
import by.quavovio.chess.fragments.AboutFragment;
import by.quavovio.chess.fragments.AuthFragment;
import by.quavovio.chess.fragments.RatingsFragment;
import by.quavovio.chess.fragments.SettingsFragment;
import by.quavovio.chess.fragments.SingleGameFragment;
import by.quavovio.chess.fragments.SingleTwoGameFragment;
import by.quavovio.chess.fragments.views.MainView;
import by.quavovio.chess.net.RequestService;
import by.quavovio.chess.net.request.ErrorPaymentRequest;
import by.quavovio.chess.net.request.NoAdsRequest;
import by.quavovio.chess.net.request.SendRaitingRequest;
import by.quavovio.chess.net.response.BaseResponse;
import by.quavovio.chess.util.DialogUtil;
import by.quavovio.chess.util.EmailUtils;

import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.firebase.auth.FirebaseAuth;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class MainPresenter extends BasePresenter<MainView> {
    public static final String REAITING_SHOW = "raitingShow";
    private FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();


    public MainPresenter(Context context) {
        super(context);
    }

    @Override
    public void attachView(MainView mView) {
        // The request manager is started before the view is attached, so any call the view
        // triggers on attach can already be executed.
        startSpice();
        super.attachView(mView);
    }

    @Override
    public void initData() {
        if (isViewAttached())
            getView().initAvatar();
    }

    /**
     * Hands the purchase of the no_ads product to the hosting activity; the cast requires the
     * context to be a BaseActivity.
     */
    public void purshare() {
        ((BaseActivity) mContext).purchare(mContext.getString(R.string.no_ads));
    }

    public void openAbout(){
        mNavigationHandler.openFragment(AboutFragment.class, true, null, true);
    }

    public void openSetting(){
        mNavigationHandler.openFragment(SettingsFragment.class, true, null, true);
    }

    public void startGameOne() {
        mNavigationHandler.openFragment(SingleGameFragment.class, true, null, true);
    }

    public void startGameTwo() {
        mNavigationHandler.openFragment(SingleTwoGameFragment.class, true, null, true);
    }

    public void openRaiting() {
        // Without a connection the ratings screen is not opened at all; isNetworkConnected decides
        // this.
        if (!isNetworkConnected())
            return;
        mNavigationHandler.openFragment(RatingsFragment.class, true, null, true);
    }

    public void logOut(){
        // Local settings are cleared and persisted before the Firebase session is ended.
        mSettings.logOut();
        mSettings.save();
        firebaseAuth.signOut();
    }

    public void startAuth() {
        mNavigationHandler.openFragment(AuthFragment.class, true, null, true);
    }

    /**
     * Reports a completed purchase to the server. A transport failure resends the same request for
     * as long as the view is still attached, so the retries stop once the screen is gone. A reply
     * whose code differs from CODE_COMPLITE opens the payment error dialog with the server's
     * message. A matching code turns ads off in the settings and saves them even when the view is
     * detached; only the view refresh needs the view.
     */
    public void noAds(TransactionDetails info) {
        spiceManager.execute(new NoAdsRequest(mContext.getString(R.string.no_ads), info),
                new RequestListener<BaseResponse>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        if (isViewAttached())
                            noAds(info);
                    }

                    @Override
                    public void onRequestSuccess(BaseResponse baseResponse) {
                        if (baseResponse.getSuccess() != RequestService.CODE_COMPLITE) {
                            showPaymentDialog(info, baseResponse.getMessage());
                        } else {
                            mSettings.setShowAds(false);
                            mSettings.save();
                            if (isViewAttached())
                                getView().showHideAds();
                        }
                    }
                });
    }


    private void showPaymentDialog(TransactionDetails info, String message) {
        DialogUtil.showErrorPayment(mContext, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendComplain(info);
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends a payment complaint for the transaction. On transport failure it falls back to noAds
     * with the same transaction while the view is attached. On success the view shows the
     * acceptance text through showError.
     */
    private void sendComplain(TransactionDetails info) {
        spiceManager.execute(new ErrorPaymentRequest(info), new RequestListener<BaseResponse>() {

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                if (isViewAttached())
                    noAds(info);
            }

            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                if (isViewAttached())
                    getView().showError(mContext.getString(R.string.payment_complain_accept));

            }
        });
    }

    public void shareOther(){
        // The recipient list holds one empty address; the shared text is the app_url string with
        // the package name appended.
        EmailUtils.sentShare(mContext, new String[]{""},
                mContext.getString(R.string.app_name),
                Uri.parse(mContext.getString(R.string.app_url) + mContext.getPackageName()).toString());
    }

    public void showRaitingDialog() {
        DialogUtil.showRaitingDialog(mContext, new DialogUtil.ListenerRaiting() {
            @Override
            public void onSelectRaiting(int raitingValue, String text) {
                rateUs(raitingValue, text);
            }
        });
    }


    /**
     * Scores above 3 open the store page, and every other score goes to the server. For example, 4
     * or 5 opens the store, 2 posts the score with its text, and 0 reaches sendRaiting but is
     * dropped there.
     */
    public void rateUs(int raitingValue, String text) {
        if (raitingValue > 3) {
            goPlayMarket();
        } else
            sendRaiting(raitingValue, text);

    }

    private void sendRaiting(final int raitingValue, final String text) {
        if (raitingValue == 0)
            return;
        spiceManager.execute(new SendRaitingRequest(text, raitingValue),
                new RequestListener<BaseResponse>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        if (isViewAttached())
                            getView().showError(mContext.getString(R.string.error_net));
                    }

                    @Override
                    public void onRequestSuccess(BaseResponse baseResponse) {
                        // The toast is shown without an isViewAttached check, using only the
                        // context.
                        Toast.makeText(mContext, R.string.complite, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void goPlayMarket() {
        Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store activity out of the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it in a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            mContext.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(mContext.getString(R.string.app_url) + mContext.getPackageName())));
        }
    }

    public void sendFeedback() {
        EmailUtils.sentEmail(mContext, new String[]{""},
                mContext.getString(R.string.app_name),
                Uri.parse(mContext.getString(R.string.app_url) + mContext.getPackageName()).toString());
    }


    @Override
    public void showBlock(View block, Animation anim, int offset) {
        // The offset delays the animation start, in milliseconds, before the shared two-argument
        // showBlock runs it.
        anim.setStartOffset(offset);
        showBlock(block, anim);
    }
}
