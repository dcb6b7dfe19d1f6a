package androidx.lifecycle

// A lifecycle registry: e applies an event, moving the state, and keeps the events in order.
class p_2 {
    @JvmField
    var state = "INITIALIZED"

    @JvmField
    val events = ArrayList<h_2>()

    fun e(event: h_2) {
        events.add(event)
        state = event.state
    }
}
