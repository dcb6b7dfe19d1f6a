package plugincontext

import android.content.Context

// The application context, set when the plugin attaches.
object ContextHolder {
    @JvmStatic
    lateinit var applicationContext: Context
}
