/*
 * Lifecycle of stored work; ENQUEUED, RUNNING and BLOCKED count as unfinished.
 */
package workmodel

enum class WorkState { ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED }
