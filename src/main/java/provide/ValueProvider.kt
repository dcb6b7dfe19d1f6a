package provide

// Provides one value on demand.
interface ValueProvider {
    fun get(): Any?
}
