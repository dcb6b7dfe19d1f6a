package bytes

// A growable byte buffer; reads consume from the front.
class DataBuffer {
    private var bytes = ByteArray(0)

    val size: Long get() = bytes.size.toLong()

    fun write(b: ByteSequence) {
        bytes += b.toByteArray()
    }

    fun readByteString(): ByteSequence = readBytes(bytes.size)

    fun readBytes(count: Int): ByteSequence {
        require(count in 0..bytes.size) { "count=$count size=$size" }
        val head = bytes.copyOf(count)
        bytes = bytes.copyOfRange(count, bytes.size)
        return ByteSequence(head)
    }
}
