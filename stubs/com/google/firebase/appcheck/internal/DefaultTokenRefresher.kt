// Stand-in for Firebase App Check's DefaultTokenRefresher: b is one scheduled token-refresh attempt, counted.
package com.google.firebase.appcheck.internal

class DefaultTokenRefresher {
    @JvmField
    var refreshAttempts = 0

    companion object {
        fun b(c: DefaultTokenRefresher) {
            c.refreshAttempts++
        }
    }
}
