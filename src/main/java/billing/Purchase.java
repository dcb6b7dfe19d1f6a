/*
 * Holds one purchase's fields as final values set once in the constructor;
 * MapUtils.encodePurchases copies them into one map per purchase.
 */
package billing;

import java.util.List;

// One purchase as the billing client reports it.
public final class Purchase {
    public final String orderId;
    public final String purchaseToken;
    public final List<String> products;
    public final int purchaseState;
    /**
     * Written under the key isAcknowledged.
     */
    public final boolean acknowledged;

    public Purchase(String orderId, String purchaseToken, List<String> products, int purchaseState, boolean acknowledged) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.products = products;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
    }
}
