// Stand-in for Firebase Analytics: keeps the user properties and the session timeout in memory.
package com.google.firebase.analytics

open class FirebaseAnalytics {
    @JvmField
    val userProperties = HashMap<String, String?>()

    @JvmField
    var sessionTimeoutMillis = 1800000L

    open fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
    }

    open fun setSessionTimeoutDuration(milliseconds: Long) {
        sessionTimeoutMillis = milliseconds
    }
}
