package jobs

// A job that can be cancelled: a kotlinx-coroutines Job.
typealias CancelableJob = kotlinx.coroutines.Job
