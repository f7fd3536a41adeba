package by.quavovio.chess.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * What presenters and dialogs ask of the hosting activity: screen changes, the soft keyboard and
 * runtime permissions. BasePresenter casts its context to this type.
 */
public interface NavigationHandler {

    /**
     * Shows a new instance of fragmentClass with args over the current screen. With addToBackStack
     * Back returns to the screen underneath; animate plays the open transition.
     */
    void openFragment(Class<? extends Fragment> fragmentClass, boolean addToBackStack, Bundle args,
                      boolean animate);

    /**
     * Clears the back stack and makes a new instance of fragmentClass the only screen.
     */
    void openRootFragment(Class<? extends Fragment> fragmentClass, Bundle args);

    void hideSoftKeyboard();

    /**
     * Starts a permission check: forgets the permissions found missing by an earlier one.
     */
    void initPermision();

    /**
     * Returns the permissions of the list that are not granted yet; empty when all are.
     */
    List<String> checkPermission(List<String> permissions);

    /**
     * Asks the user for the permissions. The answer reaches the activity's
     * onRequestPermissionsResult with the same requestCode.
     */
    void requestPermissions(List<String> permissions, int requestCode);
}
