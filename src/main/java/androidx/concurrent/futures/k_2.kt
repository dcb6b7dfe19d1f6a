package androidx.concurrent.futures

// Completes its future once; set returns whether this call set it.
class k_2<T>(@JvmField val future: n_2<T> = n_2()) {
    fun set(value: T): Boolean = future.delegate.set(value)
}
