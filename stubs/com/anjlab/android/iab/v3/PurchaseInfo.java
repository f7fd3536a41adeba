// Stand-in for the in-app billing library's signed purchase data (com.anjlab.android.iab.v3.PurchaseInfo).
package com.anjlab.android.iab.v3;

public class PurchaseInfo {

    public final String responseData;
    public final String signature;

    public PurchaseInfo(String responseData, String signature) {
        this.responseData = responseData;
        this.signature = signature;
    }
}
