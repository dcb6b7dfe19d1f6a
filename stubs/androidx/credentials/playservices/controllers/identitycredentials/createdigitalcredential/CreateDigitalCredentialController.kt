// Stand-in for AndroidX Credentials' play-services create-digital-credential controller: m is one deferred step, counted on the controller.
package androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential

class CreateDigitalCredentialController {
    @JvmField
    var steps = 0

    companion object {
        fun m(c: CreateDigitalCredentialController) {
            c.steps++
        }
    }
}
