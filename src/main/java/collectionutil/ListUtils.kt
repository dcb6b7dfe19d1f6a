package collectionutil

// An ordered list of the items.
object ListUtils {
    fun listOf(vararg items: Any?): List<Any?> = items.toList()
}
