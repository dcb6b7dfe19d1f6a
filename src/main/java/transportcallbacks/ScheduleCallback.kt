package transportcallbacks

// Told when an event is scheduled: null on success, else the error.
fun interface ScheduleCallback {
    fun onSchedule(error: Exception?)
}
