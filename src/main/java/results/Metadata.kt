package results

// The result a worker ends with.
class Metadata(@JvmField val success: Boolean = false)
