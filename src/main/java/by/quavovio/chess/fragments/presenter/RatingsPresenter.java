/*
 * Loads the players' rating list from the server page by page and feeds it to the ratings view.
 * initData and refresh both ask for page 0, and loadData turns the view's loading state on before
 * each request. A transport failure, or a reply whose code is not CODE_COMPLITE, turns loading off
 * and shows an error. A good reply passes the user list, the current user and the content switch
 * to the view.
 */
package by.quavovio.chess.fragments.presenter;

import android.content.Context;

import by.quavovio.chess.R;
import by.quavovio.chess.fragments.views.RatingsView;
import by.quavovio.chess.net.RequestService;
import by.quavovio.chess.net.request.GetUsersRequest;
import by.quavovio.chess.net.response.Users;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class RatingsPresenter extends BasePresenter<RatingsView> {

    public RatingsPresenter(Context context) {
        super(context);
    }

    @Override
    public void attachView(RatingsView mView) {
        // The request manager is started before attaching, so the page 0 request from initData can
        // run.
        startSpice();
        super.attachView(mView);
    }

    @Override
    public void initData() {
        loadData(0);
    }


    public void refresh() {
        loadData(0);
    }

    public void loadData(int page) {
        if (isViewAttached())
            getView().loadData(true);

        spiceManager.execute(new GetUsersRequest(page), new RequestListener<Users>() {

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                if (isViewAttached()) {
                    getView().loadData(false);
                    getView().showError(mContext.getString(R.string.error_net));
                }
            }

            @Override
            public void onRequestSuccess(Users users) {
                // On a server-side error the message from the reply is shown before loading is
                // switched off.
                if (users.getSuccess() != RequestService.CODE_COMPLITE) {
                    if (isViewAttached()) {
                        getView().showError(users.getMessage());
                        getView().loadData(false);
                    }
                } else {
                    success(users);
                }

            }
        });
    }

    /**
     * Every view call waits on isViewAttached, so a reply that arrives after the screen has closed
     * is dropped.
     */
    private void success(Users users) {
        if (isViewAttached()) {
            getView().setData(users.getUsers());
            getView().updUser(users.getUser());
            getView().showContent();
        }
    }
}
