package androidx.credentials.playservices.controllers.identityauth.beginsignin

import dev.fluttercommunity.workmanager.BackgroundWorker
import outcomes.Outcome
import results.Metadata

// Kind 9 (the only one): Dart's answer to executeTask ends the worker, a success only if Dart
// answered true.
class c_2(@JvmField val target: Any?, @JvmField val kind: Int) : (Outcome) -> Unit {
    override fun invoke(outcome: Outcome) {
        BackgroundWorker.d(target as BackgroundWorker, Metadata(outcome.value == true), 0, 4)
    }
}
