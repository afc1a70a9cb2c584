// Stand-in for Google's sign-in option of Credential Manager
// (com.google.android.libraries.identity.googleid), a sign-in service that can't be had here: the
// account picker answers with the one local account of LocalGoogleAccount.
package com.google.android.libraries.identity.googleid

import android.os.Bundle
import androidx.credentials.Credential
import androidx.credentials.CredentialOption

// Settings of the one local account that the picker stand-in answers with.
object LocalGoogleAccount {
    /**
     * A fixed string; real Google ID tokens are signed JWTs issued at each sign-in.
     */
    const val ID_TOKEN = "local-google-account-id-token"
    const val DISPLAY_NAME = "Streakify Tester"
    const val EMAIL = "tester@streakify.local"
    const val PHOTO_URI = "android.resource://com.belrodex.streakify/mipmap/ic_launcher"
}

class GetGoogleIdOption private constructor(private val serverClientId: String) : CredentialOption() {
    override fun answer(): Credential? = if (serverClientId.isEmpty()) null else
        GoogleIdTokenCredential(LocalGoogleAccount.ID_TOKEN)

    class Builder {
        private var serverClientId = ""

        fun setServerClientId(serverClientId: String) = apply { this.serverClientId = serverClientId }

        fun build() = GetGoogleIdOption(serverClientId)
    }
}

class GoogleIdTokenCredential internal constructor(val idToken: String) :
    Credential(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, Bundle().apply { putString(ID_TOKEN_KEY, idToken) }) {

    companion object {
        const val TYPE_GOOGLE_ID_TOKEN_CREDENTIAL = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
        private const val ID_TOKEN_KEY = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN"

        @JvmStatic
        fun createFrom(data: Bundle) = GoogleIdTokenCredential(data.getString(ID_TOKEN_KEY)!!)
    }
}
