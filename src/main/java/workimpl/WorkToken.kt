package workimpl

import workmodel.WorkId

// Token of one start of a work id.
class WorkToken(@JvmField val id: WorkId)
