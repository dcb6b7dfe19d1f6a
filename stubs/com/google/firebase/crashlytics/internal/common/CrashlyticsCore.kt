// Stand-in for Firebase Crashlytics' CrashlyticsCore: its log, in memory.
package com.google.firebase.crashlytics.internal.common

class CrashlyticsCore {
    // Log entries as (time in ms, message).
    @JvmField
    val log = ArrayList<Pair<Long, String>>()

    companion object {
        @JvmStatic
        fun e(core: CrashlyticsCore, timestamp: Long, message: String) {
            core.log.add(timestamp to message)
        }
    }
}
