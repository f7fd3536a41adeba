/*
 * Event that carries a purchase's transaction details from the billing library; AboutFragment
 * reacts to it by re-reading the ads setting.
 */
package by.quavovio.chess.events;

import com.anjlab.android.iab.v3.TransactionDetails;

public class BuyEvent {

    private TransactionDetails object;

    public BuyEvent() {
    }

    public BuyEvent(TransactionDetails object) {
        this.object = object;
    }

    public TransactionDetails getObject() {
        return object;
    }

    public void setObject(TransactionDetails object) {
        this.object = object;
    }
}
