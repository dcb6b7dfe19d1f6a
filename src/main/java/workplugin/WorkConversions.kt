/*
 * Stateless mapping from plugin message values to work types, with KEEP policies and empty
 * constraints as defaults.
 */
package workplugin

import messages.ConstraintsConfig
import work.UniquePeriodicPolicy
import work.UniqueWorkPolicy
import workmodel.Constraints

// Turns the plugin's messages into work types.
object WorkConversions {
    val defaultWorkPolicy = UniqueWorkPolicy.KEEP
    val defaultPeriodicPolicy = UniquePeriodicPolicy.KEEP
    val defaultConstraints = Constraints()

    // Drops entries with a null key.
    fun convertArgs(data: Map<String?, Any?>): Map<String, Any?> =
        LinkedHashMap<String, Any?>().apply { for ((k, v) in data) if (k != null) put(k, v) }

    /**
     * Comparing with true maps a null flag to false; the arguments follow the Constraints
     * constructor's parameter order.
     */
    fun toConstraints(cfg: ConstraintsConfig) = Constraints(
        cfg.requiresNetwork == true,
        cfg.requiresCharging == true,
        cfg.requiresBatteryNotLow == true,
        cfg.requiresDeviceIdle == true,
        cfg.requiresStorageNotLow == true,
    )
}
