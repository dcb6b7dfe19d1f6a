/*
 * Reacts to shared-preference changes; kinds other than 0 and keys other than KEY are ignored.
 */
package workplugin

import android.content.SharedPreferences
import app.mixed.support.ObjectHolder

// Kind 0: copies a changed callback dispatcher handle into the owner's PluginState.
class PrefsListener(private val owner: ObjectHolder, private val kind: Int) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
        if (kind != 0 || key != KEY) return
        val handle = prefs.getLong(KEY, -1L)
        // -1 is getLong's default for a missing key, so removing the key leaves the last handle in
        // place.
        if (handle != -1L) (owner.secondary as PluginState).runtime.callbackHandle = handle
    }

    private companion object {
        const val KEY = "dev.fluttercommunity.workmanager.CALLBACK_DISPATCHER_HANDLE_KEY"
    }
}
