package transportevents

// A transport event: its payload and the metadata backends stamp on it.
data class Event(val payload: Any?, val metadata: Map<String, String> = emptyMap())

// Where an event goes: the backend named backendName.
data class EventDestination(val backendName: String)
