package workconfig

import android.os.Trace

// The work manager's configuration.
class WorkConfiguration {
    // Marks work manager operations as system trace sections.
    val tracer = Tracer()

    class Tracer {
        fun begin(label: String) = Trace.beginSection(label.take(127))

        fun end() = Trace.endSection()
    }
}
