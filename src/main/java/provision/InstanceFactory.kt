package provision

// Makes or finds an instance on demand.
interface InstanceFactory {
    fun get(): Any?
}
