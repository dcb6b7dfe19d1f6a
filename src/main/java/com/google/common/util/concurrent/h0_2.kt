package com.google.common.util.concurrent

import java.util.concurrent.atomic.AtomicReference

// The run state of one task, NOT_RUN until started.
class h0_2 : AtomicReference<g0_2>(g0_2.NOT_RUN)
