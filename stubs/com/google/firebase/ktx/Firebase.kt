// Stand-in for the Firebase entry point of firebase-common-ktx, which is not served here: the
// receiver of the stand-ins' Kotlin extensions.
package com.google.firebase.ktx

object Firebase
