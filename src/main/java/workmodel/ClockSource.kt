package workmodel

import android.os.SystemClock

// Uptime clock.
class ClockSource {
    fun getTime(): Long = SystemClock.elapsedRealtime()
}
