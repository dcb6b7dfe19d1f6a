package androidx.lifecycle

// A lifecycle registry: e applies an event, moving the state, and keeps the events in order.
class p_2 {
    @JvmField
    var state = Lifecycle.State.INITIALIZED

    @JvmField
    val events = ArrayList<Lifecycle.Event>()

    fun e(event: Lifecycle.Event) {
        events.add(event)
        state = event.targetState
    }
}
