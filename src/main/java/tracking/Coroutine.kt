package tracking

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// The refresh of a SubscriptionState: clears pendingRefresh, then recomputes the value and hands
// it to every observer. completion and kind mirror a compiled lambda; kind 0 is the only one.
@Suppress("UNUSED_PARAMETER")
class Coroutine(@JvmField val state: SubscriptionState, completion: Continuation<*>?, kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.pendingRefresh.set(false)
        val value = state.compute()
        for (observer in state.observers) observer(value)
    }
}
