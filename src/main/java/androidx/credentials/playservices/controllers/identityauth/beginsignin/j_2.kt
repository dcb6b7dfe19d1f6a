package androidx.credentials.playservices.controllers.identityauth.beginsignin

import dev.fluttercommunity.workmanager.BackgroundWorker
import results.Metadata

// A worker's timeout action: when the timeout fires, the run ends without success.
class j_2(@JvmField val worker: BackgroundWorker) {
    fun invoke() = BackgroundWorker.d(worker, Metadata(), 0, 4)
}
