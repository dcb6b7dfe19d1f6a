package androidx.concurrent.futures

// Completes its future once; a returns whether this call set it.
class k_2<T>(@JvmField val future: n_2<T> = n_2()) {
    fun a(value: T): Boolean = future.b.set(value)
}
