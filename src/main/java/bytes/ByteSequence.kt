/*
 * Wraps a byte array, and toByteArray returns a new copy on each call.
 */
package bytes

// Immutable bytes.
class ByteSequence(private val bytes: ByteArray) {
    fun size(): Int = bytes.size

    fun toByteArray(): ByteArray = bytes.clone()

    fun hex(): String = bytes.joinToString("") { "%02x".format(it) }
}
