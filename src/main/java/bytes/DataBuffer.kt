package bytes

// A growable byte buffer; snapshots copy from the front without consuming.
class DataBuffer {
    private var bytes = ByteArray(0)

    val size: Long get() = bytes.size.toLong()

    fun write(b: ByteSequence) {
        bytes += b.toByteArray()
    }

    fun snapshot(): ByteSequence = snapshot(bytes.size)

    // Copies the first count bytes and leaves them in the buffer.
    fun snapshot(count: Int): ByteSequence {
        require(count in 0..bytes.size) { "count=$count size=$size" }
        return ByteSequence(bytes.copyOf(count))
    }
}
