package androidx.lifecycle

// A lifecycle event and the state it leads to.
enum class h_2(@JvmField val state: String) {
    ON_PAUSE("STARTED"),
    ON_STOP("CREATED")
}
