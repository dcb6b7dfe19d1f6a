package eventstore

// The event store's schema version.
class StoreSchema(@JvmField val version: Int)
