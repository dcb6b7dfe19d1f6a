// Stand-in for Firebase Installations: d is one background register-or-refresh step, counted.
package com.google.firebase.installations

class FirebaseInstallations {
    @JvmField
    var steps = 0

    companion object {
        fun d(c: FirebaseInstallations) {
            c.steps++
        }
    }
}
