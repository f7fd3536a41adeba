package by.quavovio.chess.fragments.presenter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;

import by.quavovio.chess.fragments.views.SingleTwoGameView;

/**
 * Two-player setup presenter: saves both names and the board orientation, then starts the game.
 */
public class SingleTwoGamePresenter  extends BasePresenter<SingleTwoGameView> {

    public SingleTwoGamePresenter(Context context) {
        super(context);
    }

    public void initData() {

        if (isViewAttached()) {
            getView().initActions();
        }
    }

    public void save(EditText players, EditText players2, CheckBox check) {
        String s = players.getText().toString();
        String s2 = players2.getText().toString();

        // An empty field clears the stored name by setting it to null, so an earlier name is not
        // kept.
        if (!isEmpty(s)) {
            mSettings.setPlayerOneName(s);
        } else {
            mSettings.setPlayerOneName(null);
        }
        if (!isEmpty(s2)) {
            mSettings.setPlayerTwoName(s2);
        } else {
            mSettings.setPlayerTwoName(null);
        }
        mSettings.setPlayerTwo(true);
        // Two-player games always start with white. Only the flip follows the checkbox.
        mSettings.setPlayerWhite(true);
        mSettings.setBoardFlipped(check.isChecked());
        mSettings.save();

        if (isViewAttached()) {
            getView().startGame();
        }
    }
}
