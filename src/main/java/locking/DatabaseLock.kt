package locking

import app.mixed.support.ObjectHolder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

// The locks of one database path: a thread lock shared by all, and a file lock when asked.
class DatabaseLock(path: String, processLock: Boolean) {
    @JvmField
    val threadLock: Lock = threadLocks.computeIfAbsent(path) { ReentrantLock() }

    @JvmField
    val fileLock: ObjectHolder? = if (processLock) ObjectHolder(path) else null

    private companion object {
        val threadLocks = ConcurrentHashMap<String, Lock>()
    }
}
