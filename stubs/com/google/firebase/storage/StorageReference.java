// Stand-in for Firebase Cloud Storage's reference (com.google.firebase.storage.StorageReference):
// a file in the local storage folder of the FirebaseStorage stand-in; its download address is the
// file's file: address.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {

    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(file, path));
    }

    /** Copies the local file here; the snapshot hands back an upload-session address (never fetched). */
    public UploadTask putFile(Uri source) {
        File parent = file.getParentFile();
        try (InputStream in = new FileInputStream(source.getPath())) {
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(e));
        }
        return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(Uri.parse(
                "https://storage.invalid/upload?uploadType=resumable&name=" + Uri.encode(file.getName())))));
    }

    public Task<Uri> getDownloadUrl() {
        return file.isFile() ? Tasks.forResult(Uri.fromFile(file))
                : Tasks.<Uri>forException(new IOException("Object does not exist: " + file));
    }
}
