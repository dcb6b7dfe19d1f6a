package work

// A work request's input: a key to value map; a(key) reads a String value.
class InputData(@JvmField val a: Map<String, Any?>) {
    fun a(key: String): String? = a[key] as? String
}
