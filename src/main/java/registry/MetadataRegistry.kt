package registry

import android.content.Context
import androidx.appcompat.widget.v1_2
import app.mixed.support.ObjectHolder
import transportbackends.DecoratingBackend

// The transport backends' registry: the app context and the creation context with its clocks.
class MetadataRegistry(@JvmField val context: Context, @JvmField val clocks: v1_2) {
    // Finds the backend factories that the app's manifest declares; it reads the meta-data once.
    private val factories = ObjectHolder(context, 0)
    private val backends = HashMap<String, DecoratingBackend>()

    // The backend for name, made once by its factory with the creation context; null when the
    // manifest declares none.
    @Synchronized
    fun get(name: String): DecoratingBackend? =
        backends[name] ?: factories.findBackend(name)?.create(clocks)?.also { backends[name] = it }
}
