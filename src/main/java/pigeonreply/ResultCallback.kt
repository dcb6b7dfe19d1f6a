package pigeonreply

import outcomes.Outcome

// The reply callback of a method: receives its outcome.
fun interface ResultCallback {
    operator fun invoke(outcome: Outcome)
}
