package workmodel

// Identifies one generation of a work spec.
data class WorkId(val workSpecId: String, val generation: Int = 0)
