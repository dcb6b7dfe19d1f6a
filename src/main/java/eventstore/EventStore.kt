package eventstore

import provide.ValueProvider
import timing.TimeSource
import time.Clock

// An event store: its clocks, limits, schema and the provider of its database name.
class EventStore(
    @JvmField val wallClock: TimeSource,
    @JvmField val uptimeClock: Clock,
    @JvmField val config: StoreConfig,
    @JvmField val schema: StoreSchema,
    @JvmField val name: ValueProvider
)
