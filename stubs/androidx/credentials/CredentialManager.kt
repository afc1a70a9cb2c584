// Stand-in for androidx.credentials' Credential Manager, whose Google provider needs Play services
// and Google's servers: it asks each option of a request for a credential and answers with the
// first one given, without showing a picker.
package androidx.credentials

import android.content.Context
import android.os.Bundle

open class Credential(val type: String, val data: Bundle)

abstract class CredentialOption {
    // The credential this option's provider answers with, or null when it has none.
    internal abstract fun answer(): Credential?
}

class GetCredentialRequest private constructor(internal val credentialOptions: List<CredentialOption>) {
    class Builder {
        private val options = mutableListOf<CredentialOption>()

        fun addCredentialOption(credentialOption: CredentialOption) = apply { options.add(credentialOption) }

        fun build() = GetCredentialRequest(options.toList())
    }
}

class GetCredentialResponse(val credential: Credential)

class NoCredentialException : Exception("No credentials available")

class CredentialManager private constructor() {
    /**
     * context is ignored here; the real getCredential uses it to show its account picker and
     * expects an Activity context.
     */
    suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse {
        val credential = request.credentialOptions.firstNotNullOfOrNull { it.answer() } ?: throw NoCredentialException()
        return GetCredentialResponse(credential)
    }

    companion object {
        @JvmStatic
        fun create(context: Context) = CredentialManager()
    }
}
