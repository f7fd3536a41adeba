// Stand-in for Facebook Login's result router (com.facebook.CallbackManager): no Facebook screen
// is ever opened, so no activity result is its to handle.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    private CallbackManager() {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
