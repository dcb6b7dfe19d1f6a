package rpc

// An attribute key, compared by identity.
class AttributeKey(private val name: String) {
    override fun toString(): String = name
}
