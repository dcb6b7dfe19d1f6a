// Stand-in for Flutter's FlutterLoader: where the app's Dart bundle lies among the assets.
package io.flutter.embedding.engine.loader

class FlutterLoader {
    fun findAppBundlePath(): String = "flutter_assets"
}
