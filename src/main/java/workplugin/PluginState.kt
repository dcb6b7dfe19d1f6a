package workplugin

// The workmanager plugin's state.
class PluginState {
    val runtime = Runtime()

    // The prefs watch: SharedPreferences holds its listeners weakly, so the state keeps it.
    var prefsListener: PrefsListener? = null

    class Runtime {
        // The Dart callback dispatcher's handle; -1 until one is known.
        @Volatile
        var callbackHandle = -1L
    }
}
