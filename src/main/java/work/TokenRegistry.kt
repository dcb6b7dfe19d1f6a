package work

import workimpl.WorkToken
import workmodel.WorkId

// The start tokens by work id; the caller locks.
class TokenRegistry {
    val tokens = HashMap<WorkId, WorkToken>()

    fun lookup(id: WorkId?): WorkToken? = tokens[id]

    fun obtain(id: WorkId): WorkToken? = tokens.getOrPut(id) { WorkToken(id) }
}
