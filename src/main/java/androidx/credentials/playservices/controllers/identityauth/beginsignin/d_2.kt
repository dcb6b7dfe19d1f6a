package androidx.credentials.playservices.controllers.identityauth.beginsignin

import androidx.work.impl.WorkDatabase
import java.util.concurrent.Callable
import workplugin.StatusQuery

// Kind 22: the specs of the work stored under the query's unique name, oldest first.
class d_2(private val kind: Int, private val a: Any?, private val b: Any?) : Callable<Any?> {
    override fun call(): Any? {
        require(kind == 22) { "Unknown kind $kind" }
        val db = b as WorkDatabase
        val name = (a as StatusQuery).uniqueWorkName
        return synchronized(db) { db.uniqueNames[name].orEmpty().mapNotNull { db.workSpecs[it] } }
    }
}
