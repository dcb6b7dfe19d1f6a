// Stand-in for AndroidX Credentials' play-services get-sign-in-intent controller: p is one deferred step, counted on the controller.
package androidx.credentials.playservices.controllers.identityauth.getsigninintent

class CredentialProviderGetSignInIntentController {
    @JvmField
    var steps = 0

    companion object {
        fun p(c: CredentialProviderGetSignInIntentController) {
            c.steps++
        }
    }
}
