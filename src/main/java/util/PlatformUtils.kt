package util

import android.content.Context
import android.content.pm.PackageManager
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import helpers.WorkHelpers
import workconfig.WorkConfiguration

object PlatformUtils {
    // Throws when the app's manifest does not request `perm`, which `feature` needs.
    @JvmStatic
    fun requirePermission(ctx: Context, perm: String, feature: String, hint: String) {
        val info = ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_PERMISSIONS)
        check(info.requestedPermissions?.contains(perm) == true) { "$feature needs $perm in the app's manifest. $hint" }
    }

    // Runs `block` on `ex` as the traced section `label`; the future completes when it has run.
    @JvmStatic
    fun launchOperation(tracer: WorkConfiguration.Tracer, label: String, ex: Executor, block: Runnable) =
        WorkHelpers.submitAsync(ex, label, Callable {
            tracer.begin(label)
            try {
                block.run()
            } finally {
                tracer.end()
            }
        })
}
