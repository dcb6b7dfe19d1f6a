package callbacks

import outcomes.Outcome

// A callback in several roles picked by kind; invoke receives the outcome of a call.
class Callback(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    @JvmField
    var outcome: Outcome? = null

    override fun run() {
    }

    fun invoke(outcome: Outcome) {
        this.outcome = outcome
    }
}
