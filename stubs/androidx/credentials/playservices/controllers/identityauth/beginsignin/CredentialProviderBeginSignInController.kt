// Stand-in for AndroidX Credentials' play-services begin-sign-in controller: j is one deferred step, counted on the controller.
package androidx.credentials.playservices.controllers.identityauth.beginsignin

class CredentialProviderBeginSignInController {
    @JvmField
    var steps = 0

    companion object {
        fun j(c: CredentialProviderBeginSignInController) {
            c.steps++
        }
    }
}
