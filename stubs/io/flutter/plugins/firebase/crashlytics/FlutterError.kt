// Stand-in for the Crashlytics Flutter plugin's FlutterError: a Dart error as a Java exception.
package io.flutter.plugins.firebase.crashlytics

class FlutterError(message: String?) : Exception(message)
