package androidx.lifecycle

// The process lifecycle owner: counters of started and resumed activities, whether ON_PAUSE and
// ON_STOP were sent, and its registry.
class c0_2 {
    @JvmField
    var startedCounter = 0

    @JvmField
    var resumedCounter = 0

    @JvmField
    var pauseSent = false

    @JvmField
    var stopSent = false

    @JvmField
    val registry = p_2()
}
