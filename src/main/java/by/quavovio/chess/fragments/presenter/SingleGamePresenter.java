/*
 * Sets up a game against the computer and keeps the user's avatar in step with a server.
 * attachView starts the request manager before the view is attached. save stores the side, board
 * orientation and a level-based time limit, then tells the view to start. initAvatar shows a new
 * avatar at once but writes it to the settings only after the server accepts it.
 */
package by.quavovio.chess.fragments.presenter;

import android.content.Context;

import by.quavovio.chess.R;
import by.quavovio.chess.fragments.views.SingleGameView;
import by.quavovio.chess.net.RequestService;
import by.quavovio.chess.net.request.UpdAvatarRequest;
import by.quavovio.chess.net.response.BaseResponse;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class SingleGamePresenter extends BaseImagePresenter<SingleGameView> {

    public static final int MAX_LEVEL_TIMER = 10000;

    public SingleGamePresenter(Context context) {
        super(context);
    }

    @Override
    public void attachView(SingleGameView view) {
        startSpice();
        super.attachView(view);
    }

    @Override
    public void initData() {
        signInLast();
        if (isViewAttached()) {
            getView().initActions();
        }
    }

    /**
     * When playerWhite is true the board is not flipped; for black it is.
     */
    public void save(boolean playerWhite, int level) {
        // Marks the game as single-player before the side and orientation are stored.
        mSettings.setPlayerTwo(false);
        mSettings.setPlayerWhite(playerWhite);
        mSettings.setBoardFlipped(!playerWhite);

        // base is 1000 for levels up to 30 and 10000 above. With integer division the limit is
        // level*base/100 + base/100, so level 20 gives 200+10 = 210, level 30 gives 310, and level
        // 31 gives 3100+100 = 3200, a roughly tenfold jump past 30.
        int base = MAX_LEVEL_TIMER / 10;
        if (level > 30) {
            base = MAX_LEVEL_TIMER;
        }

        mSettings.setTimeLimit(String.valueOf((level * base / 100) + (base / 100)));
        mSettings.save();
        if (isViewAttached()) {
            getView().startGame();
        }
    }

    @Override
    protected void initAvatar(final String value) {
        // The view shows the new avatar and updateUserFb runs before the server replies, so the
        // screen can show an avatar that a failed request never saves.
        if (isViewAttached()) {
            getView().initAvatar(value);
        }

        updateUserFb();

        spiceManager.execute(new UpdAvatarRequest(value),
                new RequestListener<BaseResponse>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        if (isViewAttached()) {
                            getView().finishLoad(false);
                            getView().showError(mContext.getString(R.string.error_net));
                        }
                    }

                    @Override
                    public void onRequestSuccess(BaseResponse baseResponse) {

                        // Any code other than CODE_COMPLITE counts as a refusal: the error is
                        // shown, loading ends, and the stored avatar URL stays unchanged.
                        if (baseResponse.getSuccess() != RequestService.CODE_COMPLITE) {

                            String mes = baseResponse.getMessage();
                            // CODE_ERROR_NOT_FOUND is replaced with a localized message; any other
                            // failure code shows the server's own message.
                            if (baseResponse.getSuccess() == RequestService.CODE_ERROR_NOT_FOUND) {
                                mes = mContext.getString(R.string.forgot_password_no);
                            }

                            if (isViewAttached()) {
                                getView().showError(mes);
                                getView().finishLoad(false);
                            }
                            return;
                        }

                        // The URL is persisted only on this success path.
                        mSettings.setAvatarUrl(value);
                        mSettings.save();

                        if (isViewAttached()) {
                            getView().initAvatar(value);
                            getView().finishLoad(false);
                        }
                    }
                });
    }

    @Override
    protected void showHideLoad(boolean state) {
        if (isViewAttached()) {
            getView().finishLoad(state);
        }
    }

    @Override
    protected void finishLoad(boolean state) {
        if (isViewAttached()) {
            getView().finishLoad(state);
        }
    }

    public void initColor() {
        if(isViewAttached()) {
            getView().initColor();
        }
    }
}
