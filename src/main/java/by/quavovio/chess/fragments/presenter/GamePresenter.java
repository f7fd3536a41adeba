/*
 * Presents the game screen. It either sends the player's game stats to the server and copies the
 * server's answer into settings and the local user table, or adds a finished game's counters
 * locally. Both paths compute the score with the same weights and end in the check-and-mate
 * dialog. attachView starts the RoboSpice manager that updUser needs, and every view call is
 * guarded by isViewAttached, because answers can arrive after the view is gone.
 */
package by.quavovio.chess.fragments.presenter;

import android.app.Activity;
import android.content.Context;

import by.quavovio.chess.R;
import by.quavovio.chess.dao.model.User;
import by.quavovio.chess.db.DaoServiceFactory;
import by.quavovio.chess.db.UserDBService;
import by.quavovio.chess.fragments.views.GameView;
import by.quavovio.chess.model.Human;
import by.quavovio.chess.net.RequestService;
import by.quavovio.chess.net.request.UpdUserRequest;
import by.quavovio.chess.net.response.AuthResponse;
import by.quavovio.chess.util.DialogUtil;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class GamePresenter extends BasePresenter<GameView> {

    public GamePresenter(Context context){
        super(context);
    }

    @Override
    public void attachView(GameView view) {
        // Started on every attach; BasePresenter.detachView stops it again.
        startSpice();
        super.attachView(view);
    }

    @Override
    public void initData() {

    }

    /**
     * Shows loading and sends the player's stats. The loading state is cleared on a failure, an
     * error response or in success.
     */
    public void updUser(final Human user, final String titleDialog, final boolean isVisibleTitle, final boolean isWin){
        if(isViewAttached()){
            getView().finishLoad(true);
        }
        // titleDialog, isVisibleTitle and isWin are only carried through to openDialog, and only
        // after a successful reply.
        spiceManager.execute(new UpdUserRequest(user),
                new RequestListener<AuthResponse>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        if(isViewAttached()){
                            getView().finishLoad(false);
                            getView().showError(mContext.getString(R.string.error_net));
                        }
                    }

                    @Override
                    public void onRequestSuccess(AuthResponse response) {
                        // Only CODE_COMPLITE counts as success. Any other value shows the server
                        // message and ends loading.
                        if(response.getSuccess() != RequestService.CODE_COMPLITE){
                            if(isViewAttached()){
                                getView().showError(response.getMessage());
                                getView().finishLoad(false);
                            }
                            return;
                        }
                        success(response, titleDialog, isVisibleTitle, isWin);
                    }
                });
    }

    /**
     * Stores the server's user before ending loading, so settings are current when the dialog
     * opens. With a detached view the data is still saved, but no dialog appears.
     */
    private void success(AuthResponse response, String titleDialog, boolean isVisibleTitle, boolean isWin){
        updateUser(response.getUser());
        if(isViewAttached()){
            getView().finishLoad(false);
            openDialog(titleDialog, isVisibleTitle, isWin);
        }
    }

    /**
     * Adds the counters from human, the game just played, to the stored user. For example, a user
     * who ends with 3 wins, 2 lose_win and 1 loss scores 3*100 + 2*50 + 1*20 = 420. Level becomes
     * the summed wins, 3 in that example.
     */
    public void updateUser(User user, Human human, String titleDialog, boolean isVisibleTitle, boolean isWin){
        user.setGame_only_white(user.getGame_only_white() + human.getGame_only_white());
        user.setGame_only_black(user.getGame_only_black() + human.getGame_only_black());
        user.setGame_win_white(user.getGame_win_white() + human.getGame_win_white());
        user.setGame_win_black(user.getGame_win_black() + human.getGame_win_black());
        user.setGame_lose_win_black(user.getGame_lose_win_black() + human.getGame_lose_win_black());
        user.setGame_lose_win_white(user.getGame_lose_win_white() + human.getGame_lose_win_white());
        user.setGame_lose_black(user.getGame_lose_black() + human.getGame_lose_black());
        user.setGame_lose_white(user.getGame_lose_white() + human.getGame_lose_white());
        // Total is computed from the sums above. Weights are win 100, lose_win 50, loss 20.
        user.setTotal(((user.getGame_win_black() + user.getGame_win_white()) * 100) +
                ((user.getGame_lose_win_black() + user.getGame_lose_win_white()) * 50) +
                ((user.getGame_lose_black() + user.getGame_lose_white()) * 20));

        DaoServiceFactory.getInstance().getService(UserDBService.class).save(user);
        mSettings.setLevel(user.getGame_win_black() + user.getGame_win_white());
        mSettings.save();
        if(isViewAttached()){
            openDialog(titleDialog, isVisibleTitle, isWin);
        }
    }

    /**
     * Overwrites local data with the server's copy. A null user changes nothing. Settings are
     * saved first, because the local user is then looked up by the uuid just stored. An empty
     * avatar URL is stored as null.
     */
    private void updateUser(by.quavovio.chess.net.response.User user){
        if(user == null){
            return;
        }
        mSettings.setLevel(user.getGameWinBlack() + user.getGameWinWhite());
        mSettings.setAvatarUrl(user.getAvatarUrl().isEmpty() ? null : user.getAvatarUrl());
        mSettings.setId(user.getId());
        mSettings.setUuid(user.getUuid());
        mSettings.setPlayerOneName(user.getName());
        mSettings.save();

        // Same weights as the other updateUser, but taken only from the server's counters: 5 wins
        // and 2 losses give 500 + 40 = 540.
        int total = ((user.getGameWinBlack() + user.getGameWinWhite()) * 100) +
                ((user.getGameLoseWinBlack() + user.getGameLoseWinWhite()) * 50) +
                ((user.getGameLoseBlack() + user.getGameLoseWhite()) * 20);

        User storedUser = DaoServiceFactory.getInstance().getService(UserDBService.class).getItem(mSettings.getUuid());
        storedUser.setIdUser(user.getUuid());
        storedUser.setName(user.getName());
        storedUser.setLevel(mSettings.getLevel());
        storedUser.setGame_only_white(user.getGameOnlyWhite());
        storedUser.setGame_only_black(user.getGameOnlyBlack());
        storedUser.setGame_win_white(user.getGameWinWhite());
        storedUser.setGame_win_black(user.getGameWinBlack());
        storedUser.setGame_lose_win_black(user.getGameLoseWinBlack());
        storedUser.setGame_lose_win_white(user.getGameLoseWinWhite());
        storedUser.setGame_lose_black(user.getGameLoseBlack());
        storedUser.setGame_lose_white(user.getGameLoseWhite());
        storedUser.setTotal(total);
        storedUser.setAvatar_uri(mSettings.getAvatarUrl());

        DaoServiceFactory.getInstance().getService(UserDBService.class).save(storedUser);
    }

    /**
     * The context is cast to Activity, so this presenter must be built with an Activity.
     */
    public void openDialog(String titleDialog, boolean isVisibleTitle, boolean isWin){
        DialogUtil.showCheckAndMAteDialog((Activity)mContext,
                titleDialog, isVisibleTitle, isWin, mNavigationHandler);
    }
}
