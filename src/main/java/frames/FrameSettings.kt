package frames

// HTTP/2 settings: a mask of the ids set and a value per id.
class FrameSettings {
    private var mask = 0

    @JvmField
    val values = IntArray(10)

    fun isSet(bit: Int): Boolean = mask and (1 shl bit) != 0

    fun set(bit: Int, value: Int): FrameSettings {
        mask = mask or (1 shl bit)
        values[bit] = value
        return this
    }
}
