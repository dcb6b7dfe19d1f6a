package androidx.concurrent.futures

import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture

// A future over its delegate, which a completer (k_2) sets.
class n_2<T>(@JvmField val delegate: SettableFuture<T> = SettableFuture.create()) : ListenableFuture<T> by delegate
