package workplugin

// The workmanager plugin's state.
class PluginState {
    val runtime = Runtime()

    class Runtime {
        // The Dart callback dispatcher's handle; -1 until one is known.
        @Volatile
        var callbackHandle = -1L
    }
}
