// Stand-in for Firebase Crashlytics: the report of this process (custom keys, log lines, recorded
// exceptions, build id, loading units), in memory.
package com.google.firebase.crashlytics

class FirebaseCrashlytics {
    @JvmField
    val customKeys = LinkedHashMap<String, String>()

    @JvmField
    val logs = ArrayList<String>()

    // Non-fatal and fatal exceptions, in the order they were recorded.
    @JvmField
    val exceptions = ArrayList<Throwable>()

    @JvmField
    val fatalExceptions = ArrayList<Throwable>()

    @JvmField
    var buildId: String? = null

    @JvmField
    var loadingUnits: List<String> = emptyList()

    @Synchronized
    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    @Synchronized
    fun log(message: String) {
        logs.add(message)
    }

    @Synchronized
    fun recordException(throwable: Throwable) {
        exceptions.add(throwable)
    }

    companion object {
        // The instance of the default Firebase app; null in a process without that app.
        @JvmField
        var instance: FirebaseCrashlytics? = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics =
            checkNotNull(instance) { "Default FirebaseApp is not initialized in this process" }
    }
}
