// Stand-in for the Flutter engine host: it owns one DartExecutor and can be destroyed.
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.dart.DartExecutor

class FlutterEngine(@JvmField val context: Context) {
    @JvmField
    val dartExecutor = DartExecutor()

    @JvmField
    var destroyed = false

    fun destroy() {
        destroyed = true
    }
}
