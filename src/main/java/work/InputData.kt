package work

// A work request's input: a key to value map; getString(key) reads a String value.
class InputData(@JvmField val values: Map<String, Any?>) {
    fun getString(key: String): String? = values[key] as? String
}
