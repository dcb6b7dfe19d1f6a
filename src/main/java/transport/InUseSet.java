/*
 * Keeps in-use objects in a hash set, so membership follows equals and hashCode.
 */
package transport;

import java.util.HashSet;

// The objects currently in use.
public final class InUseSet {
    private final HashSet<Object> inUse = new HashSet<>();

    /**
     * Marks are not counted: two marks then one clear leave the object unused.
     */
    public void update(Object o, boolean used) {
        if (used) {
            inUse.add(o);
        } else {
            inUse.remove(o);
        }
    }

    public boolean isInUse(Object o) {
        return inUse.contains(o);
    }
}
