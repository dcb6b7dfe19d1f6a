package transportbackends

import transportevents.Event

// A backend adds its metadata to an event before the event is stored.
fun interface DecoratingBackend {
    fun decorate(event: Event): Event
}

// Stamps each event with the name of the backend that sends it.
class NamedBackend(@JvmField val name: String) : DecoratingBackend {
    override fun decorate(event: Event) = event.copy(metadata = event.metadata + ("backend" to name))
}

// The backends by name.
class BackendRegistry(private val backends: Map<String, DecoratingBackend>) {
    fun get(name: String): DecoratingBackend? = backends[name]

    companion object {
        // The registry the app starts with: the Clearcut backend "cct".
        @JvmField
        val DEFAULT = BackendRegistry(mapOf("cct" to NamedBackend("cct")))
    }
}
