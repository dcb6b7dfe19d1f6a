package androidx.lifecycle

// The process lifecycle owner: a counts started activities, b resumed ones; c and d record that
// ON_PAUSE and ON_STOP were sent; f is its registry.
class c0_2 {
    @JvmField
    var a = 0

    @JvmField
    var b = 0

    @JvmField
    var c = false

    @JvmField
    var d = false

    @JvmField
    val f = p_2()
}
