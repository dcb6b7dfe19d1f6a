package checks

object Checks {
    @JvmStatic
    fun checkArgument(condition: Boolean, message: String) {
        if (!condition) throw IllegalArgumentException(message)
    }

    @JvmStatic
    fun checkNotNull(value: Any?, name: String): Any = value ?: throw NullPointerException(name)
}
