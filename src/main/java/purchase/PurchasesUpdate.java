package purchase;

import java.util.List;
import java.util.Map;

// The message telling Dart that purchases changed: the billing result and the purchases.
public final class PurchasesUpdate {
    public final Map<String, Object> result;
    public final List<Object> purchases;

    public PurchasesUpdate(Map<String, Object> result, List<Object> purchases) {
        this.result = result;
        this.purchases = purchases;
    }
}
