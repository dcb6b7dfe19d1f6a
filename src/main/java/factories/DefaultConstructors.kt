/*
 * Each construct call returns a new empty collection for its kind. Kinds 22 to 29 give a
 * string-key map, linked, tree, concurrent-hash and skip-list maps, a list, a linked set and a
 * tree set; any other kind throws IllegalStateException only when construct is called.
 */
package factories

import reflectutil.InstanceConstructor
import reflectutil.StringKeyMap
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap

// Makes the default collection for kinds 22-29.
class DefaultConstructors(private val kind: Int) : InstanceConstructor {
    override fun construct(): Any =
        when (kind) {
            22 -> StringKeyMap<Any?>()
            23 -> LinkedHashMap<Any?, Any?>()
            // TreeMap and TreeSet order by natural ordering, so keys that are not Comparable throw
            // on insertion.
            24 -> TreeMap<Any?, Any?>()
            // ConcurrentHashMap rejects null keys and values.
            25 -> ConcurrentHashMap<Any, Any>()
            26 -> ConcurrentSkipListMap<Any, Any>()
            27 -> ArrayList<Any?>()
            28 -> LinkedHashSet<Any?>()
            29 -> TreeSet<Any?>()
            else -> throw IllegalStateException("No default collection for kind $kind")
        }

    companion object {
        @JvmStatic
        fun fail(message: String) {
            throw IllegalArgumentException(message)
        }
    }
}
