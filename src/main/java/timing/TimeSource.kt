package timing

// The wall clock.
class TimeSource {
    fun getTime(): Long = System.currentTimeMillis()
}
