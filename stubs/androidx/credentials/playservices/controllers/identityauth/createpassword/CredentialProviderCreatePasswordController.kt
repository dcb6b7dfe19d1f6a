// Stand-in for AndroidX Credentials' play-services create-password controller: i is one deferred step, counted on the controller.
package androidx.credentials.playservices.controllers.identityauth.createpassword

class CredentialProviderCreatePasswordController {
    @JvmField
    var steps = 0

    companion object {
        fun i(c: CredentialProviderCreatePasswordController) {
            c.steps++
        }
    }
}
