/*
 * Turns billing results and purchases into LinkedHashMaps keyed by field name, so keys keep the
 * order they are put in; the methods share no state.
 */
package convert;

import billing.BillingOutcome;
import billing.Purchase;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Billing values as maps and lists that a message codec can write.
public final class MapUtils {
    /**
     * Private, so the class is used only through its static methods.
     */
    private MapUtils() {
    }

    public static Map<String, Object> encodeResult(BillingOutcome result) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("responseCode", result.responseCode);
        map.put("debugMessage", result.debugMessage);
        return map;
    }

    /**
     * An empty list gives an empty list; a null list or null entry throws NullPointerException in
     * the loop.
     */
    public static List<Object> encodePurchases(List<Purchase> purchases) {
        List<Object> list = new ArrayList<>();
        for (Purchase p : purchases) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("orderId", p.orderId);
            map.put("purchaseToken", p.purchaseToken);
            map.put("products", p.products);
            map.put("purchaseState", p.purchaseState);
            map.put("isAcknowledged", p.acknowledged);
            list.add(map);
        }
        return list;
    }
}
