// Stand-in for the Crashlytics Flutter plugin's internal calls into Crashlytics' report.
package com.google.firebase.crashlytics

/**
 * Stores the build id, loading units and fatal exceptions on the report of the instance that
 * getInstance returns.
 */
object FlutterFirebaseCrashlyticsInternal {
    @JvmStatic
    fun setFlutterBuildId(buildId: String) {
        FirebaseCrashlytics.getInstance().buildId = buildId
    }

    @JvmStatic
    fun setLoadingUnits(units: List<String>) {
        FirebaseCrashlytics.getInstance().loadingUnits = units
    }

    @JvmStatic
    fun recordFatalException(throwable: Throwable) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        synchronized(crashlytics) { crashlytics.fatalExceptions.add(throwable) }
    }
}
