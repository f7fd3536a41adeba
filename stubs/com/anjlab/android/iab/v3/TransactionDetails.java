// Stand-in for the in-app billing library's purchase record (com.anjlab.android.iab.v3.TransactionDetails).
package com.anjlab.android.iab.v3;

public class TransactionDetails {

    public final PurchaseInfo purchaseInfo;

    public TransactionDetails(PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }

    @Override
    public String toString() {
        return "TransactionDetails{responseData=" + purchaseInfo.responseData
                + ", signature=" + purchaseInfo.signature + "}";
    }
}
