package styles

object Styleables {
    // Ascending: background, src (1), tint (2), tintMode (3).
    @JvmField
    val imageView = intArrayOf(android.R.attr.background, android.R.attr.src, android.R.attr.tint, android.R.attr.tintMode)
}
