// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), a sign-in service that
// is not served here. It signs in the local account of the account-picker stand-in
// (LocalGoogleAccount) when handed that account's ID token, for the life of the process.
package com.google.firebase.auth

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.identity.googleid.LocalGoogleAccount
import java.util.UUID

class FirebaseAuthException(message: String) : Exception(message)

class FirebaseUserMetadata internal constructor(val creationTimestamp: Long)

class FirebaseUser internal constructor(
    val uid: String,
    val displayName: String?,
    val email: String?,
    val photoUrl: Uri?,
    val metadata: FirebaseUserMetadata?
)

class AuthResult internal constructor(val user: FirebaseUser?)

open class AuthCredential internal constructor(internal val idToken: String?)

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?) = AuthCredential(idToken)
}

class FirebaseAuth private constructor() {
    private val creationTimestamps = mutableMapOf<String, Long>()

    var currentUser: FirebaseUser? = null
        private set

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val idToken = credential.idToken
        if (idToken != LocalGoogleAccount.ID_TOKEN) {
            return Tasks.forException(FirebaseAuthException("The supplied auth credential is malformed or has expired."))
        }
        // The uid comes from the token, so it is the same on every sign-in and run; real uids are
        // assigned by Firebase when the account is created.
        val uid = UUID.nameUUIDFromBytes(idToken.toByteArray()).toString().replace("-", "").take(28)
        val created = creationTimestamps.getOrPut(uid) { System.currentTimeMillis() }
        val user = FirebaseUser(
            uid,
            LocalGoogleAccount.DISPLAY_NAME,
            LocalGoogleAccount.EMAIL,
            Uri.parse(LocalGoogleAccount.PHOTO_URI),
            FirebaseUserMetadata(created)
        )
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val defaultInstance by lazy { FirebaseAuth() }

        @JvmStatic
        fun getInstance() = defaultInstance
    }
}
