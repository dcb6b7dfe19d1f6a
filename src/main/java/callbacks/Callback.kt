package callbacks

import androidx.credentials.playservices.controllers.identityauth.beginsignin.i_2
import outcomes.Outcome

// A callback in several roles picked by kind; invoke receives the outcome of a call. Run with
// kind 23, it fires its Slot target (once, while still pending).
class Callback(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    @JvmField
    var outcome: Outcome? = null

    override fun run() {
        if (kind == 23) i_2(target, 17).run()
    }

    fun invoke(outcome: Outcome) {
        this.outcome = outcome
    }
}
