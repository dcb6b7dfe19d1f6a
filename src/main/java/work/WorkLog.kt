/*
 * One shared logger, reached through get(), that passes warnings straight to Android's Log.w.
 */
package work

import android.util.Log

// The work library's logger.
class WorkLog private constructor() {
    fun warning(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    companion object {
        private val log = WorkLog()

        @JvmStatic
        fun get() = log
    }
}
