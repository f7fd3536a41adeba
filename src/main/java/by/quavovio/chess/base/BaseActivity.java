package by.quavovio.chess.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import by.quavovio.chess.R;
import by.quavovio.chess.events.BuyEvent;
import by.quavovio.chess.events.OpenCameraEvent;
import by.quavovio.chess.events.OpenMemoryEvent;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity holding the screens: one fragment container, where each screen opened with a back
 * stack entry is laid over the one before it (hidden, not destroyed, so it keeps its state and
 * its event subscriptions). It also answers permission requests and in-app purchases with
 * EventBus events.
 */
public abstract class BaseActivity extends AppCompatActivity implements NavigationHandler,
        BillingProcessor.IBillingHandler {

    /**
     * Permission request codes of BaseImagePresenter: 1 opens the camera, 2 the gallery.
     */
    public static final int REQUEST_PERMISSION_CAMERA = 1;
    public static final int REQUEST_PERMISSION_MEMORY = 2;

    private BillingProcessor mBillingProcessor;

    /**
     * Permissions found missing by the last checkPermission.
     */
    private final List<String> mMissingPermissions = new ArrayList<>();

    private int mBackStackCount;

    /**
     * Opens the first screen; runs at the end of onCreate.
     */
    protected abstract void startNewTask(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        mBillingProcessor = new BillingProcessor(this, this);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        mBackStackCount = fragmentManager.getBackStackEntryCount();
        // When Back closes a screen, the one shown again is told so it can refresh itself.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                int count = fragmentManager.getBackStackEntryCount();
                if (count < mBackStackCount) {
                    Fragment fragment = fragmentManager.findFragmentById(R.id.container);
                    if (fragment instanceof MvpBaseFragment && fragment.getView() != null) {
                        ((MvpBaseFragment) fragment).onResumeFromBackStack();
                    }
                }
                mBackStackCount = count;
            }
        });
        startNewTask(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        mBillingProcessor.release();
        super.onDestroy();
    }

    @Override
    public void openFragment(Class<? extends Fragment> fragmentClass, boolean addToBackStack, Bundle args,
                             boolean animate) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = createFragment(fragmentClass, args);
        String tag = getTag(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animate) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        if (addToBackStack) {
            Fragment current = fragmentManager.findFragmentById(R.id.container);
            if (current != null) {
                transaction.hide(current);
            }
            transaction.add(R.id.container, fragment, tag);
            transaction.addToBackStack(tag);
        } else {
            transaction.replace(R.id.container, fragment, tag);
        }
        transaction.commit();
    }

    @Override
    public void openRootFragment(Class<? extends Fragment> fragmentClass, Bundle args) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Fragment fragment = createFragment(fragmentClass, args);
        fragmentManager.beginTransaction()
                .replace(R.id.container, fragment, getTag(fragment))
                .commit();
    }

    private Fragment createFragment(Class<? extends Fragment> fragmentClass, Bundle args) {
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), fragmentClass.getName());
        fragment.setArguments(args);
        return fragment;
    }

    private String getTag(Fragment fragment) {
        return fragment instanceof MvpBaseFragment
                ? ((MvpBaseFragment) fragment).getFragmentName() : fragment.getClass().getSimpleName();
    }

    @Override
    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void initPermision() {
        mMissingPermissions.clear();
    }

    @Override
    public List<String> checkPermission(List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED
                    && !mMissingPermissions.contains(permission)) {
                mMissingPermissions.add(permission);
            }
        }
        return new ArrayList<>(mMissingPermissions);
    }

    /**
     * After a checkPermission only the permissions it found missing are asked for.
     */
    @Override
    public void requestPermissions(List<String> permissions, int requestCode) {
        List<String> request = new ArrayList<>(permissions);
        if (!mMissingPermissions.isEmpty()) {
            request.retainAll(mMissingPermissions);
        }
        ActivityCompat.requestPermissions(this, request.toArray(new String[0]), requestCode);
    }

    /**
     * Once every asked permission is granted, the screen that asked opens the camera or the
     * gallery through its OpenCameraEvent or OpenMemoryEvent subscription.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        mMissingPermissions.clear();
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            EventBus.getDefault().post(OpenCameraEvent.UPDATE);
        } else if (requestCode == REQUEST_PERMISSION_MEMORY) {
            EventBus.getDefault().post(OpenMemoryEvent.UPDATE);
        }
    }

    /**
     * Presenters start the camera, the gallery and the sign-in screens from this activity, so
     * their results are handed on to the screen shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Starts the in-app purchase of productId; the answer comes through onProductPurchased or
     * onBillingError.
     */
    public void purchare(String productId) {
        mBillingProcessor.purchase(this, productId);
    }

    /**
     * A completed purchase is posted as a BuyEvent; the screens that subscribe to it remove the
     * ads.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        EventBus.getDefault().post(new BuyEvent(details));
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.w(BaseActivity.class.getSimpleName(), "Billing error " + errorCode, error);
    }
}
