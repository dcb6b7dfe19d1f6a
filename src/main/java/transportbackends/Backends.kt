package transportbackends

import transportevents.Event

// A backend adds its metadata to an event before the event is stored.
fun interface DecoratingBackend {
    fun decorate(event: Event): Event
}
