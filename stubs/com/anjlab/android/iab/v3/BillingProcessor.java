// Stand-in for the in-app billing library's processor (com.anjlab.android.iab.v3.BillingProcessor):
// there is no store here, so nothing is ever owned and a purchase is reported as not made. Only a
// test can report a purchase, by calling the handler itself.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BillingProcessor {

    /** The error code a purchase that was not made is reported with. */
    public static final int NOTHING_BOUGHT = 1;

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onBillingError(int errorCode, Throwable error);
    }

    private IBillingHandler handler;

    public BillingProcessor(Context context, IBillingHandler handler) {
        this.handler = handler;
    }

    public boolean isPurchased(String productId) {
        return false;
    }

    /** Answers on the main looper through onBillingError; returns false as no purchase screen opens. */
    public boolean purchase(Activity activity, String productId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onBillingError(NOTHING_BOUGHT, null);
                }
            }
        });
        return false;
    }

    public void release() {
        handler = null;
    }
}
