/*
 * Creates a FirebaseFirestore on an app's first request and returns that same one afterwards.
 */
package firestoremessages

import com.google.firebase.firestore.FirebaseFirestore

// One Firestore per app.
object FirestoreInstances {
    private val instances = HashMap<AppInstance, FirebaseFirestore>()

    @JvmStatic
    fun getFirestore(app: AppInstance): FirebaseFirestore = synchronized(instances) {
        instances.getOrPut(app) { FirebaseFirestore() }
    }
}
