// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging): the
// token is made once per install and kept in a file (fcm-token under java.io.tmpdir, the app's
// cache folder on a device); topic subscriptions are recorded in memory. No push server is called.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final File tokenFile = new File(System.getProperty("java.io.tmpdir"), "fcm-token");
    private final Set<String> topics = new CopyOnWriteArraySet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        try {
            if (tokenFile.isFile()) {
                try (DataInputStream in = new DataInputStream(new FileInputStream(tokenFile))) {
                    return Tasks.forResult(in.readUTF());
                }
            }
            String token = UUID.randomUUID().toString();
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(tokenFile))) {
                out.writeUTF(token);
            }
            return Tasks.forResult(token);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }
}
