// Stand-in for the Flutter engine's PlatformViewsController: b is one deferred step, counted on the controller.
package io.flutter.plugin.platform

class PlatformViewsController {
    @JvmField
    var steps = 0

    companion object {
        fun b(c: PlatformViewsController) {
            c.steps++
        }
    }
}
