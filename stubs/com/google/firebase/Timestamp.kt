// Stand-in for Firebase's Timestamp: a point in time.
package com.google.firebase

import java.util.Date

class Timestamp(private val date: Date) {
    fun toDate() = Date(date.time)
}
