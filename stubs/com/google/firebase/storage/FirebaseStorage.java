// Stand-in for Firebase Cloud Storage (com.google.firebase.storage.FirebaseStorage): objects are
// kept as files in a folder on this machine (firebase-storage under java.io.tmpdir, the app's
// cache folder on a device); no storage server is called.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private final File root = new File(System.getProperty("java.io.tmpdir"), "firebase-storage");

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** A gs://bucket/path address names a folder under this machine's storage folder. */
    public StorageReference getReferenceFromUrl(String url) {
        String path = url.startsWith("gs://") ? url.substring("gs://".length()) : url;
        return new StorageReference(new File(root, path));
    }
}
