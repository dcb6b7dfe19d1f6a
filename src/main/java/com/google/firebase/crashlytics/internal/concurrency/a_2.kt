package com.google.firebase.crashlytics.internal.concurrency

import transportevents.Event
import transportevents.EventDestination
import transportscheduling.EventScheduler

// A store step picked by kind; kind 6 stores the event for its destination in the scheduler.
class a_2(
    @JvmField val target: Any?,
    @JvmField val arg: Any?,
    @JvmField val extra: Any?,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        if (kind == 6) {
            (target as EventScheduler).events.getOrPut(arg as EventDestination) { ArrayList() }.add(extra as Event)
        }
    }
}
