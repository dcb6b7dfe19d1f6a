package workplugin

// A query for the work stored under a unique name (kind 22).
class StatusQuery(@JvmField val uniqueWorkName: String, @JvmField val kind: Int)
