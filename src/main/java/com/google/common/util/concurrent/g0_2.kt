package com.google.common.util.concurrent

// Run state of a run-once task.
enum class g0_2 { NOT_RUN, STARTED }
