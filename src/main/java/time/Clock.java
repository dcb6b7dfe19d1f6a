/*
 * Reads milliseconds since boot, counting time spent in deep sleep.
 */
package time;

import android.os.SystemClock;

// The uptime clock.
public final class Clock {
    public long getTime() {
        return SystemClock.elapsedRealtime();
    }
}
