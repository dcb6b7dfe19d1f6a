package outcomes

// The value of a success that has no value.
class Empty private constructor() {
    companion object {
        @JvmField
        val INSTANCE = Empty()
    }
}
