package app.mixed.support

import shared.DelegateHolder

// Hands the failure status to the callback.
class FontFailureTask(private val callback: DelegateHolder, @JvmField val status: Int) : Runnable {
    override fun run() = callback.onTypefaceRequestFailed(status)
}
