/*
 * Adds avatar handling and Firebase sign-in to the base presenter. A dialog lets the user pick the
 * gallery or the camera. After a runtime permission check, an activity starts with one of three
 * request codes, and its result comes back through resultGalery or resultPhoto. Both paths end
 * with a File in mAvatarFile, which updateImage uploads to Firebase Storage; the download URL then
 * goes to settings and to the initAvatar hook. signInLast restores a Firebase session from the
 * first stored token, and the user it fills is what updateUserFb later reads. Loading state is
 * reported through the empty hooks showHideLoad and finishLoad, which subclasses override.
 */
package by.quavovio.chess.fragments.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import by.quavovio.chess.R;
import by.quavovio.chess.base.BaseActivity;
import by.quavovio.chess.model.ListItem;
import by.quavovio.chess.net.RequestService;
import by.quavovio.chess.util.DialogUtil;
import by.quavovio.chess.util.PhotoUtil;
import by.quavovio.chess.util.TagUtil;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.TwitterAuthProvider;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseImagePresenter<V extends MvpView> extends BasePresenter<V> {

    /**
     * Request codes tell the results apart: 1997 is the gallery pick below Lollipop, 1998 is the
     * pick from Lollipop on, and 1999 is the camera. resultGalery checks only the first two.
     */
    public static final int REQUEST_ALBUM_IMAGE = 1997;
    public static final int GALLERY_KITKAT_INTENT_CALLED = 1998;
    public static final int REQUEST_PHOTO_IMAGE = 1999;

    protected FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
    /**
     * Signed-in Firebase user, filled by signInLast, the auth listener or lComplite. updateUserFb
     * does nothing while it is null.
     */
    protected FirebaseUser user;
    protected FirebaseAuth.AuthStateListener mAuthListener ;

    protected FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();

    /**
     * File that updateImage uploads. initFileAvatar sets it for gallery picks and
     * PhotoHandlerRunnable sets it for camera shots.
     */
    protected File mAvatarFile = null;
    /**
     * Set true only by resultGalery in this class. While it is false, initFileAvatar returns at
     * once.
     */
    protected boolean newAvatar = false;
    protected File mImageFile = null;
    protected Uri avatarUri;
    /**
     * Download URL of the uploaded avatar, or a URL given through setAvatar. updateUserFb sends it
     * as the profile photo.
     */
    protected String urlAvatar;
    protected PhotoHandlerRunnable mPhotoHandlerRunnable = new PhotoHandlerRunnable();
    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * presenter, and the delayed camera processing runs there.
     */
    protected Handler mHandler = new Handler();
    protected PhotoUtil photoUtil = PhotoUtil.getInstance();

    public interface ButtonListener {
        void clickButton();
    }

    public BaseImagePresenter(Context context){
        super(context);
    }

    @Override
    void initData() {

    }

    /**
     * initAuthListener must have run first, so that there is a listener to register.
     */
    protected void attachAuth(){
        firebaseAuth.addAuthStateListener(mAuthListener);
    }

    protected void detachAuth(){
        if(mAuthListener != null) {
            firebaseAuth.removeAuthStateListener(mAuthListener);
        }
    }

    protected void initAuthListener(){
        // Keeps the first non-null user it sees. Later state changes neither replace nor clear it.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                if(user == null){
                    user = firebaseAuth.getCurrentUser();
                }
            }
        };
    }

    /**
     * Restores a session only when Firebase has no current user. Stored tokens are tried in the
     * order email, Facebook, Google, Twitter, and only the first one found is used, so a stored
     * email token means the others are never tried.
     */
    protected void signInLast(){
        user = firebaseAuth.getCurrentUser();
        if(user != null){
            return;
        }
        if(mSettings.getIdEmailToken() != null) {
            signEmail();
            return;
        }
        if(mSettings.getIdFacebookToken() != null) {
            AuthCredential credential = FacebookAuthProvider.getCredential(mSettings.getIdFacebookToken());
            reAuthenticate(credential);
            return;
        }
        if(mSettings.getIdGoogleToken() != null) {
            reAuthenticate(GoogleAuthProvider.getCredential(mSettings.getIdGoogleToken(), null));
            return;
        }
        if(mSettings.getIdTwitterToken() != null) {
            reAuthenticate(TwitterAuthProvider.getCredential(
                    mSettings.getIdTwitterToken(), mSettings.getIdTwitterSecret()));
            return;
        }
    }

    /**
     * Pushes the stored player name and urlAvatar to the Firebase profile. The completion listener
     * is empty, so only a failure is acted on, through lFail, which ends loading.
     */
    protected void updateUserFb() {
        if(user == null){
            return;
        }
        UserProfileChangeRequest profile = new UserProfileChangeRequest.Builder()
                .setDisplayName(mSettings.getPlayerOneName())
                .setPhotoUri(Uri.parse(urlAvatar))
                .build();

        user.updateProfile(profile)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                }).addOnFailureListener(lFail);
    }

    private void signEmail(){
        showHideLoad(true);
        // Uses the stored email token as the address and the stored password token as the
        // password. The result reaches user through lComplite.
        firebaseAuth.signInWithEmailAndPassword(mSettings.getIdEmailToken(), mSettings.getIdPasswordToken())
                .addOnCompleteListener(lComplite).addOnFailureListener(lFail);
    }

    private void reAuthenticate(AuthCredential credential){
        if(credential == null){
            return;
        }
        showHideLoad(true);
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(lComplite).addOnFailureListener(lFail);
    }

    protected void showHideLoad(boolean isShow) {

    }

    protected void finishLoad(boolean isLoading){

    }

    protected final ButtonListener lAlb = new ButtonListener() {

        @Override
        public void clickButton() {
            // From Android M on, CAMERA and WRITE_EXTERNAL_STORAGE are checked at runtime. The
            // gallery opens directly only if both are already granted; otherwise both are
            // asked for.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                mNavigationHandler.initPermision();
                List<String> listString = new ArrayList<>();
                listString.add(Manifest.permission.CAMERA);
                listString.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                List<String> missingPermissions = mNavigationHandler.checkPermission(listString);
                if (!missingPermissions.isEmpty()) {
                    mNavigationHandler.requestPermissions(listString, BaseActivity.REQUEST_PERMISSION_MEMORY);
                } else {
                    openMemory();
                }
            } else {
                openMemory();
            }
        }
    };

    protected final ButtonListener lPhote = new ButtonListener() {
        @Override
        public void clickButton() {
            // Same check as the gallery, but for the camera, which opens directly only when
            // nothing is missing.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                mNavigationHandler.initPermision();
                List<String> listString = new ArrayList<>();
                listString.add(Manifest.permission.CAMERA);
                listString.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                List<String> missingPermissions = mNavigationHandler.checkPermission(listString);
                if (!missingPermissions.isEmpty()) {
                    mNavigationHandler.requestPermissions(listString, BaseActivity.REQUEST_PERMISSION_CAMERA);
                } else {
                    openCamera();
                }
            } else {
                openCamera();
            }
        }
    };

    /**
     * Sets user only when the task ended without an exception, and hides loading either way. On
     * failure lFail also runs, so showHideLoad(false) can be called twice.
     */
    protected final OnCompleteListener<AuthResult> lComplite = new OnCompleteListener<AuthResult>() {
        @Override
        public void onComplete(Task<AuthResult> task) {
            if(task.getException() == null) {
                user = task.getResult().getUser();
            }
            showHideLoad(false);
        }
    };

    protected final OnFailureListener lFail = new OnFailureListener() {
        @Override
        public void onFailure(Exception e) {
            showHideLoad(false);
        }
    };

    protected void initAvatar(String url){

    }

    /**
     * Each item is identified by its icon resource. The gallery and camera items run lAlb and
     * lPhote. The cancel item has icon 0 and matches no case, so it only closes the dialog, which
     * every choice does.
     */
    public void showDialog(){
        List<ListItem> listImages = new ArrayList<>();

        listImages.add(new ListItem(R.drawable.ic_galery, R.string.popup_open_image, false));
        listImages.add(new ListItem(R.drawable.ic_photo, R.string.popup_open_photo, false));
        listImages.add(new ListItem(0, android.R.string.cancel, false));

        DialogUtil.showListDialog(mContext, listImages, R.string.popup_title, new DialogUtil.ListenerDialogList() {
            @Override
            public void onSelectItem(int res, DialogInterface dialog) {
                switch (res) {
                    case R.drawable.ic_galery:
                        lAlb.clickButton();
                        break;
                    case R.drawable.ic_photo:
                        lPhote.clickButton();
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Both branches start the same pick intent and differ only in the request code. resultGalery
     * uses that code to choose how the returned Uri is read.
     */
    public void openMemory() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            ((Activity)mContext).startActivityForResult(i, REQUEST_ALBUM_IMAGE);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            ((Activity)mContext).startActivityForResult(intent, GALLERY_KITKAT_INTENT_CALLED);
        }
    }

    public void openCamera() {
        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its picture into the file from PhotoUtil.getImageFile(false), and
        // resultPhoto reads it back with the same call.
        takePicture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(PhotoUtil.getImageFile(false)));
        ((Activity)mContext).startActivityForResult(takePicture, REQUEST_PHOTO_IMAGE);
    }

    /**
     * Runs after the camera returns. Processing is posted to mHandler to run 1000 ms later, not at
     * once. newAvatar is not needed on this path, because PhotoHandlerRunnable calls updateImage
     * directly.
     */
    public void resultPhoto(){
        mImageFile = PhotoUtil.getImageFile(false);
        avatarUri = Uri.fromFile(mImageFile);
        mHandler.postDelayed(mPhotoHandlerRunnable, 1000);
    }

    /**
     * A null intent leaves the avatar unchanged. For code 1997 the intent's Uri is kept as is; for
     * 1998 it is rebuilt from the string that photoUtil.getRealPath returns. Any other code keeps
     * the previous avatarUri but still sets newAvatar and tries the upload. Exceptions are logged,
     * not thrown.
     */
    public void resultGalery(Intent data, int requestCode){
        if (data == null) {
            return;
        }
        try {
            if (requestCode == REQUEST_ALBUM_IMAGE) {
                avatarUri = data.getData();
            }
            if (requestCode == GALLERY_KITKAT_INTENT_CALLED) {
                String uri = photoUtil.getRealPath(data);
                avatarUri = Uri.parse(uri);
            }

            newAvatar = true;
            initFileAvatar();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), ex.getMessage(), ex);
        }
    }

    /**
     * Turns avatarUri into a File. Below Lollipop the content Uri is resolved through the
     * MediaStore DATA column. From Lollipop on, avatarUri was parsed from the getRealPath string,
     * so its path part names the file. If the file does not exist, the method ends without an
     * upload.
     */
    protected void initFileAvatar() {
        if (!newAvatar) {
            return;
        }
        try {
            String path;
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = mContext.getContentResolver().query(avatarUri, projection, null, null, null);
                // An empty cursor makes getString throw. The cursor is closed, the catch below logs
                // it and no upload happens.
                try {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    path = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }
            } else {
                path = avatarUri.getPath();
            }

            mAvatarFile = new File(path);
            if (!mAvatarFile.exists()) {
                return;
            }

            updateImage();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), ex.getMessage(), ex);
        }
    }

    public void setAvatar(String url){
        urlAvatar = url;
    }

    /**
     * Does nothing unless mAvatarFile is set and exists on disk.
     */
    protected void updateImage() {
        if(mAvatarFile == null) {
            return;
        }
        if (!mAvatarFile.exists()) {
            return;
        }
        // Loading is shown before the upload. The failure paths and the success path later call
        // finishLoad(false).
        finishLoad(true);
        StorageReference storageRef = firebaseStorage.getReferenceFromUrl("gs://YOUR_PROJECT_ID.appspot.com");
        Uri file = Uri.fromFile(mAvatarFile);
        // The object name is RequestService.BASE_DIR_IMAGE followed by the file's last path
        // segment, so two uploads of files with the same name write to the same object.
        StorageReference avatarRef = storageRef.child(RequestService.BASE_DIR_IMAGE+file.getLastPathSegment());
        UploadTask uploadTask = avatarRef.putFile(file);

        // Register observers to listen for when the upload is done or if it fails
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // Handle unsuccessful uploads
                finishLoad(false);
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // The download URL is fetched only after the upload succeeds. If that lookup
                // fails, loading still ends.
                avatarRef.getDownloadUrl().addOnSuccessListener(uri -> {
                    urlAvatar = uri.toString();
                    successLoadImage();
                }).addOnFailureListener(e -> finishLoad(false));
            }
        });
    }

    /**
     * A null URL is replaced by TagUtil.EMPTY_AVATAR before saving, so this method never stores
     * null. The initAvatar hook then receives the URL and loading ends.
     */
    protected void successLoadImage(){
        if(urlAvatar == null){
            urlAvatar = TagUtil.EMPTY_AVATAR;
        }
        mSettings.setAvatar(urlAvatar);
        mSettings.save();
        initAvatar(urlAvatar);
        finishLoad(false);
    }

    /**
     * Runs from the delayed post in resultPhoto. It passes the captured file's path to
     * photoUtil.processBitmap, takes the File returned by PhotoUtil.correctImage as the avatar,
     * and uploads it.
     */
    protected class PhotoHandlerRunnable implements Runnable {
        @Override
        public void run(){
            photoUtil.processBitmap(mImageFile.getPath());
            mAvatarFile = PhotoUtil.correctImage(mImageFile);
            updateImage();
        }
    }

}
