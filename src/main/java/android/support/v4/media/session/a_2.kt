package android.support.v4.media.session

object a_2 {
    @JvmStatic
    fun <T> Q(element: T): List<T> = listOf(element)
}
