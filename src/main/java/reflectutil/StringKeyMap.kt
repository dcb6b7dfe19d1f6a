package reflectutil

import java.util.AbstractMap

// An insertion-ordered map with String keys; on purpose not a LinkedHashMap.
class StringKeyMap<V> : AbstractMap<String, V>() {
    private val map = LinkedHashMap<String, V>()

    override val entries: MutableSet<MutableMap.MutableEntry<String, V>> get() = map.entries

    override fun put(key: String, value: V): V? = map.put(key, value)
}
