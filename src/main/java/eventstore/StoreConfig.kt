/*
 * Sets store limits, with defaults of 10,485,760 bytes (10 MiB), 604,800,000 ms (seven days) and
 * batches of 200.
 */
package eventstore

// Limits of an event store.
class StoreConfig(@JvmField val maxSizeBytes: Long, @JvmField val maxAgeMs: Long, @JvmField val batchSize: Int) {
    companion object {
        @JvmField
        val defaults = StoreConfig(10L * 1024 * 1024, 7L * 24 * 60 * 60 * 1000, 200)
    }
}
