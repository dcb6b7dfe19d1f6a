package transportscheduling

import java.util.logging.Logger
import registry.MetadataRegistry
import transportevents.Event
import transportevents.EventDestination

// Schedules transport events on their backends; stored events are kept by destination.
class EventScheduler(@JvmField val backendRegistry: MetadataRegistry) {
    @JvmField
    val events = HashMap<EventDestination, MutableList<Event>>()

    @JvmField
    val guard = Guard()

    // Runs store tasks one at a time, as a store transaction would.
    class Guard {
        fun runGuarded(task: Runnable) = synchronized(this) { task.run() }
    }

    companion object {
        @JvmField
        val LOGGER: Logger = Logger.getLogger(EventScheduler::class.java.name)
    }
}
