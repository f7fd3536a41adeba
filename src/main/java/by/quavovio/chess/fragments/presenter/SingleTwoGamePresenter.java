/*
 * Stores the options for a two-player game on one device and tells the view to start it. Blank
 * names become null, white is always set as the player's side, and the board flip follows the
 * checkbox.
 */
package by.quavovio.chess.fragments.presenter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;

import by.quavovio.chess.fragments.views.SingleTwoGameView;

public class SingleTwoGamePresenter  extends BasePresenter<SingleTwoGameView> {

    public SingleTwoGamePresenter(Context context) {
        super(context);
    }

    public void initData() {

        if (isViewAttached()) {
            getView().initActions();
        }
    }

    public void save(EditText playerOne, EditText playerTwo, CheckBox check) {
        String nameOne = playerOne.getText().toString();
        String nameTwo = playerTwo.getText().toString();

        // An empty name is stored as null rather than as an empty string, which also replaces any
        // earlier name.
        if (!isEmpty(nameOne)) {
            mSettings.setPlayerOneName(nameOne);
        } else {
            mSettings.setPlayerOneName(null);
        }
        if (!isEmpty(nameTwo)) {
            mSettings.setPlayerTwoName(nameTwo);
        } else {
            mSettings.setPlayerTwoName(null);
        }
        mSettings.setPlayerTwo(true);
        mSettings.setPlayerWhite(true);
        mSettings.setBoardFlipped(check.isChecked());
        mSettings.save();

        if (isViewAttached()) {
            getView().startGame();
        }
    }
}
