/*
 * Prepares avatar photos on external storage. getImageFile chooses the target JPEG under a "Chess"
 * directory. processBitmap turns the EXIF orientation into a rotate or mirror matrix, and
 * createBmp then downsamples, resizes through resizeBitmap and writes the result back over the
 * same file. getRealPath turns a picked image's content URI into a file path, and correctImage
 * crops an image to a centred square and saves it in a new uniquely named file. The instance
 * methods read integer resources through the Context stored by init, so init must run first; the
 * static methods don't use it.
 */
package by.quavovio.chess.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import by.quavovio.chess.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

/**
 * Class for managing photo and avatar.
 * Implemented as a singleton.
 */

public class PhotoUtil {

    protected static final String NAME_DIR = "Chess";
    protected static final String NAME_AVATAR = "avatar_photo";

    /**
     * Created lazily by getInstance and kept in this static field, so every caller shares one
     * instance and one stored Context.
     */
    private static PhotoUtil INSTANCE = null;
    /**
     * Set only by init; createBmp, resizeBitmap and getRealPath dereference it, so they fail with
     * a NullPointerException until init has been called.
     */
    private Context mContext;

    public static PhotoUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (PhotoUtil.class) {
                // Checked again inside the lock, so a thread that waited for the lock does not
                // replace an instance another thread has just created.
                if (INSTANCE == null) {
                    INSTANCE = new PhotoUtil();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Method to get newly made image file
     *
     * @param isUniqueName - requirement to generate file with unique name or not
     * @return file
     */
    public static File getImageFile(boolean isUniqueName) {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + File.separator + NAME_DIR + File.separator);
        // Creates the directory and any missing parent directories; the result is ignored, so a
        // directory that already exists is simply reused.
        mediaStorageDir.mkdirs();

        // Unique: "avatar_photo-1700000000000.jpg". Otherwise always "avatar_photo-.jpg", so the
        // same file is reused. The camera and correctImage both write JPEG into it.
        return new File(mediaStorageDir, String.format("%1$s-%2$s.jpg", NAME_AVATAR,
                isUniqueName ? String.valueOf(Calendar.getInstance().getTimeInMillis())
                        : ""));
    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * Method for processing file in bitmap with scale and
     * orientation correction. System Parameters:
     * integer resource 'in_sample_size' - scale image
     * integer resource 'max_size_photo' - size max photo of avatar
     *
     * @param filePath - file path
     */
    public void processBitmap(String filePath)  {

        // A null path is only logged, and no file is read or changed.
        if (filePath == null) {
            Log.e(PhotoUtil.class.getSimpleName(), "Empty photo path");
            return;
        }

        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);
            Matrix matrix = new Matrix();
            // -1 marks "no orientation tag": such an image keeps the identity matrix, unrotated.
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (rotation != -1) {
                switch (rotation) {
                    // An upright image needs no transform, so the identity matrix is kept.
                    case ExifInterface.ORIENTATION_NORMAL:
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.setRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.setRotate(180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        // A turn of -90 degrees is the same as 270 degrees clockwise.
                        matrix.setRotate(-90);
                        break;
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                        // Turning 180 degrees and then mirroring left to right gives a
                        // top-to-bottom flip.
                        matrix.setRotate(180);
                        matrix.postScale(-1,1);
                        break;
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                        matrix.setScale(-1,1);
                        break;
                    case ExifInterface.ORIENTATION_TRANSPOSE:
                        // For transpose and transverse, the quarter turn is applied first and the
                        // mirror second; postScale keeps that order.
                        matrix.setRotate(90);
                        matrix.postScale(-1,1);
                        break;
                    case ExifInterface.ORIENTATION_TRANSVERSE:
                        matrix.setRotate(-90);
                        matrix.postScale(-1,1);
                        break;
                }
            }

            // createBmp writes the corrected pixels and marks the file as upright, so running
            // processBitmap again on it applies no second turn.
            createBmp(filePath, exif, matrix);
        } catch (IOException e) {
            Log.e(PhotoUtil.class.getSimpleName(), e.getMessage(), e);
        }

    }

    /**
     * Decodes the file scaled down by in_sample_size, applies the size limit and the matrix, and
     * overwrites filePath with an 80-quality JPEG.
     */
    private void createBmp(String filePath, ExifInterface exif, Matrix matrix) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        int sampleSize = mContext.getResources().getInteger(R.integer.in_sample_size);
        // A sample size of 2 decodes a 4000x3000 photo as 2000x1500, which saves memory before any
        // resizing.
        bounds.inSampleSize = sampleSize;

        Bitmap bitmapFile = BitmapFactory.decodeFile(filePath, bounds);

        Bitmap bitmap = resizeBitmap(bitmapFile, matrix);

        FileOutputStream fOut = new FileOutputStream(filePath);

        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
        fOut.close();

        // The pixels are already turned, so the tag must read normal or viewers would turn the
        // image again. saveAttributes comes after the JPEG is written, because writing the file
        // replaces its contents.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(ExifInterface.ORIENTATION_NORMAL));
        exif.saveAttributes();

        // Frees the pixel memory of the written bitmap, which must not be used after this.
        bitmap.recycle();
    }

    /**
     * Scales source so its longer side is at most max_size_photo, keeping the aspect ratio, then
     * applies matrix. Example: with a limit of 1024, a 2000x1500 image has ratio 1.333 and becomes
     * 1024x768; a 1500x2000 image has ratio 0.75 and becomes 768x1024.
     */
    public Bitmap resizeBitmap(Bitmap source, Matrix matrix) {
        int maxSize = mContext.getResources().getInteger(R.integer.max_size_photo);
        int outWidth;
        int outHeight;
        Bitmap resizedBitmap = null;
        int inWidth = source.getWidth();
        int inHeight = source.getHeight();
        int biggerSize = Math.max(inWidth, inHeight);
        float ratio = (float) inWidth / inHeight;

        // An image already within the limit is only turned or mirrored and keeps its size.
        if (biggerSize <= maxSize) {
            resizedBitmap = Bitmap.createBitmap(source, 0, 0,
                    source.getWidth(), source.getHeight(),
                    matrix, true);
        }

        if (biggerSize > maxSize && biggerSize == source.getWidth()) {
            outWidth = maxSize;
            outHeight = (int) (maxSize / ratio);
            // source is replaced here, so for a square 2000x2000 image the height test below
            // compares 2000 with the new height of 1024 and does not scale it twice.
            source = Bitmap.createScaledBitmap(source, outWidth, outHeight, true);
            resizedBitmap = Bitmap.createBitmap(source, 0, 0,
                    source.getWidth(), source.getHeight(),
                    matrix, true);
        }

        if (biggerSize > maxSize && biggerSize == source.getHeight()) {
            outHeight = maxSize;
            outWidth = (int) (maxSize * ratio);
            source = Bitmap.createScaledBitmap(source, outWidth, outHeight, true);
            resizedBitmap = Bitmap.createBitmap(source, 0, 0,
                    source.getWidth(), source.getHeight(),
                    matrix, true);
        }
        return resizedBitmap;
    }

    /**
     * Returns a file path for the image URI in data. It returns the URI's own path when the query
     * gives no cursor, null when no id was read, and an empty string when a lookup in the media
     * files finds nothing.
     */
    public String getRealPath(Intent data) {
        String imageId = null;
        String id = null;
        String mimeType = null;
        String name = null;

        Cursor cursor = mContext.getContentResolver().query(data.getData(), null, null, null, null);

        if (cursor == null) {
            return data.getData().getPath();
        }
        if (cursor.moveToFirst()) {
            // Every row is read, so the id, MIME type and name of the last row are the ones used.
            do {
                try {
                    id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DOCUMENT_ID));
                } catch (IllegalStateException e) {
                    Log.e(PhotoUtil.class.getSimpleName(), e.getMessage(), e);
                    // If reading DOCUMENT_ID throws IllegalStateException, the DATA column is read
                    // into id instead.
                    id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
                mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                name = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
            } while (cursor.moveToNext());
        }
        cursor.close();

        imageId = id;

        if (imageId == null) {
            return imageId;
        }


        // An id with '/' after its first character is looked up in external Files, by MIME type and
        // a path containing the display name. The last match's DATA is returned.
        int slashIndex = id.indexOf('/');
        // An id such as "/storage/a.jpg" has its slash at index 0, and an id with no slash gives
        // -1; both are returned unchanged.
        if (slashIndex >= 1) {
            imageId = "";
            String selection = MediaStore.Files.FileColumns.MIME_TYPE + "=? AND "
                    + MediaStore.Files.FileColumns.DATA + " LIKE ?";
            Cursor filesCursor = mContext.getContentResolver().query(MediaStore.Files.getContentUri("external"), null,
                    selection, new String[]{mimeType, '%' + name + '%'}, null);
            if (filesCursor != null) {
                if (filesCursor.moveToFirst()) {
                    do {
                        imageId = filesCursor.getString(filesCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    } while (filesCursor.moveToNext());
                }
                if (filesCursor.getCount() == 0) {
                    imageId = "";
                }
                filesCursor.close();
            } else {
                imageId = "";
            }
        }

        return imageId;
    }

    /**
     * Works without init, because it reads no resources.
     */
    public static File correctImage(File mediaFile) {
        BitmapFactory.Options option = new BitmapFactory.Options();

        Bitmap source = BitmapFactory.decodeFile(mediaFile.getAbsolutePath(), option);

        // A 3000x2000 photo gives 2000, and extractThumbnail then crops it to a centred 2000x2000
        // square.
        int rectSize = Math.min(source.getWidth(), source.getHeight());

        source = ThumbnailUtils.extractThumbnail(source, rectSize, rectSize);

        // A unique name keeps the cropped image apart from the fixed-name file that
        // getImageFile(false) returns.
        File file = getImageFile(true);
        try {
            OutputStream outputStream = new BufferedOutputStream(
                    new FileOutputStream(file));
            source.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);

            outputStream.close();
            return file;
        } catch (FileNotFoundException e) {
            Log.e(PhotoUtil.class.getSimpleName(), e.getMessage(), e);
        } catch (IOException e) {
            Log.e(PhotoUtil.class.getSimpleName(), e.getMessage(), e);
        }
        // A failed write returns null, so no missing or partial file is uploaded.
        return null;
    }


}
