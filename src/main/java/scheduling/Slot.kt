package scheduling

import java.util.concurrent.atomic.AtomicBoolean

// A pending timeout or scheduled callback: pending stays true until one side takes it.
class Slot(
    @JvmField var pending: Any? = AtomicBoolean(true),
    @JvmField var handler: Any? = null,
    @JvmField var target: Any? = null,
    @JvmField var callback: Any? = null
)
