package by.quavovio.chess.activity;

import android.os.Bundle;

import by.quavovio.chess.base.BaseActivity;
import by.quavovio.chess.fragments.MainFragment;

public class MainActivity extends BaseActivity {
    @Override
    protected void startNewTask(Bundle savedInstanceState) {
        openRootFragment(MainFragment.class, savedInstanceState);
    }
}
