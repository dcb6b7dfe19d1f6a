package rpc

import java.util.Collections
import java.util.IdentityHashMap

// An immutable set of attributes keyed by identity.
class AttributeBundle(data: IdentityHashMap<AttributeKey, Any?>) {
    val data: Map<AttributeKey, Any?> = Collections.unmodifiableMap(IdentityHashMap(data))
}
