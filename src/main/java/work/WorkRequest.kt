/*
 * Builders fill one WorkSpecification and wrap it in a one-time or periodic request, which reads
 * its id from that spec. Each builder starts with a random UUID and the worker class's name, and
 * its setters write the spec and return the builder for chaining.
 */
package work

import java.util.UUID
import workmodel.WorkSpecification

// A built request: its spec carries the id, the parameters and the tags.
abstract class WorkRequest(@JvmField val spec: WorkSpecification) {
    val id get() = spec.id
}

class OneTimeRequest(spec: WorkSpecification) : WorkRequest(spec)

class PeriodicRequest(spec: WorkSpecification) : WorkRequest(spec)

abstract class RequestBuilder(workerClass: Class<*>) {
    @JvmField
    val spec = WorkSpecification(UUID.randomUUID().toString(), workerClass.name)
    val tags: MutableSet<String> get() = spec.tags

    fun withInitialDelay(seconds: Long): RequestBuilder {
        // Seconds become milliseconds: a delay of 5 stores 5000.
        spec.initialDelayMs = seconds * 1000
        return this
    }

    fun withBackoff(kind: BackoffKind, delayMillis: Long): RequestBuilder {
        spec.backoffKind = kind
        spec.backoffDelayMs = delayMillis
        return this
    }

    abstract fun build(): WorkRequest
}

class OneTimeRequestBuilder(workerClass: Class<*>) : RequestBuilder(workerClass) {
    override fun build() = OneTimeRequest(spec)
}

class PeriodicRequestBuilder(workerClass: Class<*>) : RequestBuilder(workerClass) {
    override fun build(): WorkRequest {
        // intervalMs only becomes positive through spec.setPeriod; without that call, check throws
        // IllegalStateException.
        check(spec.intervalMs > 0) { "Periodic work needs a period" }
        return PeriodicRequest(spec)
    }
}
