package androidx.fragment.app

import app.mixed.support.ObjectHolder
import work.StartExtras
import workimpl.WorkProcessor
import workimpl.WorkToken

// Kind 13: the owner's processor (a work launcher holder) starts the token's work with the extras.
class d_2(private val owner: ObjectHolder, private val token: WorkToken, private val extras: StartExtras?, private val kind: Int) : Runnable {
    override fun run() {
        require(kind == 13) { "Unknown kind $kind" }
        (owner.primary as WorkProcessor).startWork(token, extras)
    }
}
