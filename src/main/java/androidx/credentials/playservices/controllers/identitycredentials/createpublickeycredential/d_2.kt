package androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential

import work.UniqueWorkPolicy
import work.WorkRequest
import workimpl.UniqueContinuation
import workimpl.WorkManagerCore

// Kind 3: puts periodic request c in place of the unfinished work stored under name b (keeping
// its id and state), or stores it when there is none.
class d_2(private val a: Any?, private val b: Any?, private val c: Any?, private val kind: Int) : Runnable {
    override fun run() {
        require(kind == 3) { "Unknown kind $kind" }
        val wm = a as WorkManagerCore
        val name = b as String
        val req = c as WorkRequest
        val db = wm.database
        synchronized(db) {
            val old = UniqueContinuation.unfinished(db, name).lastOrNull()
                ?: return UniqueContinuation(wm, name, UniqueWorkPolicy.REPLACE, listOf(req), 0).call()
            req.spec.id = old.id
            req.spec.state = old.state
            db.workSpecs[old.id] = req.spec
        }
    }
}
