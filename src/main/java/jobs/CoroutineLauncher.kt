package jobs

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Launches block in scope with context; mask bit 2 means start was left out (DEFAULT).
object CoroutineLauncher {
    fun launch(scope: CoroutineScope, context: CoroutineContext, start: CoroutineStart?, block: suspend (CoroutineScope) -> Unit, mask: Int): Job =
        scope.launch(context, start?.takeIf { mask and 2 == 0 } ?: CoroutineStart.DEFAULT) { block(this) }
}
