// Stand-in for Crashlytics' UserMetadata: each session's custom keys and rollouts, in memory.
package com.google.firebase.crashlytics.internal.metadata

class UserMetadata {
    // Session id to the keys and list last written for it.
    @JvmField
    val sessions = HashMap<String?, Pair<Map<*, *>?, List<*>?>>()

    companion object {
        // Writes the keys and list for the session.
        @JvmStatic
        fun c(metadata: UserMetadata?, sessionId: String?, keys: Map<*, *>?, list: List<*>?) {
            synchronized(metadata!!) { metadata.sessions[sessionId] = keys to list }
        }
    }
}
