package maputil

// An insertion-ordered copy of a map.
object MapUtils {
    fun <K, V> toLinkedHashMap(m: Map<out K, V>): LinkedHashMap<K, V> = LinkedHashMap(m)
}
