// Stand-in for Firestore's TransactionRunner: b is one transaction attempt, counted.
package com.google.firebase.firestore.core

class TransactionRunner {
    @JvmField
    var attempts = 0

    companion object {
        fun b(c: TransactionRunner) {
            c.attempts++
        }
    }
}
