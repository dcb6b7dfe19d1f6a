package tracking

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

// A computed value that observers follow; pendingRefresh lets one refresh be pending at a time,
// run in the owner's scope with context.
class SubscriptionState(@JvmField val owner: ScopeOwner, @JvmField val context: CoroutineContext, @JvmField val compute: () -> Any?) {
    fun interface ScopeOwner {
        fun scope(): CoroutineScope
    }

    @JvmField
    val observers = CopyOnWriteArrayList<(Any?) -> Unit>()

    @JvmField
    val pendingRefresh = AtomicBoolean(false)

    val observerCount: Int
        get() = observers.size
}
