// Stand-in for AndroidX WorkManager's Room database: the work specs, in memory.
package androidx.work.impl

import workmodel.WorkSpecification

open class WorkDatabase {
    // Work specs by id, in the order they were stored.
    @JvmField
    val workSpecs = LinkedHashMap<String, WorkSpecification>()

    // The ids of the work stored under each unique name.
    @JvmField
    val uniqueNames = HashMap<String, MutableList<String>>()
}
