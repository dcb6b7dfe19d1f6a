// Stand-in for AndroidX WorkManager's WorkerParameters: b is the worker's input data.
package androidx.work

import work.InputData

class WorkerParameters(@JvmField val b: InputData)
