package request

// Headers being built: names and values interleaved.
class HeaderBuilder {
    @JvmField
    val namesAndValues: MutableList<String> = ArrayList()
}
