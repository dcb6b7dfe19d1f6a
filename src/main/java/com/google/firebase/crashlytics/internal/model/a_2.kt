package com.google.firebase.crashlytics.internal.model

// Names a frame direction: 0 inbound, anything else outbound.
object a_2 {
    @JvmStatic
    fun directionName(direction: Int): String = if (direction == 0) "INBOUND" else "OUTBOUND"
}
