// Stand-in for Flutter's FlutterCallbackInformation: the Dart callbacks registered by handle.
package io.flutter.view

class FlutterCallbackInformation(
    @JvmField val callbackName: String,
    @JvmField val callbackClassName: String,
    @JvmField val callbackLibraryPath: String
) {
    companion object {
        @JvmField
        val registered = HashMap<Long, FlutterCallbackInformation>()

        @JvmStatic
        fun lookupCallbackInformation(handle: Long): FlutterCallbackInformation? = registered[handle]
    }
}
