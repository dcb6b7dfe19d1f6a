package androidx.lifecycle

// A lifecycle registry: handleLifecycleEvent applies an event, moving the state, and keeps the events in order.
class p_2 {
    @JvmField
    var state = Lifecycle.State.INITIALIZED

    @JvmField
    val events = ArrayList<Lifecycle.Event>()

    fun handleLifecycleEvent(event: Lifecycle.Event) {
        events.add(event)
        state = event.targetState
    }
}
