// Stand-in for the Firebase SDK (not the real thing): the Auth exceptions, under the SDK's names.
package com.google.firebase.auth

import com.google.firebase.FirebaseException

open class FirebaseAuthException(val errorCode: String, detailMessage: String) : FirebaseException(detailMessage)

/** Unknown or disabled account. */
class FirebaseAuthInvalidUserException(errorCode: String, detailMessage: String) : FirebaseAuthException(errorCode, detailMessage)

/** Wrong password or malformed credential. */
open class FirebaseAuthInvalidCredentialsException(errorCode: String, detailMessage: String) :
    FirebaseAuthException(errorCode, detailMessage)

class FirebaseAuthWeakPasswordException(errorCode: String, detailMessage: String) :
    FirebaseAuthInvalidCredentialsException(errorCode, detailMessage)

class FirebaseAuthUserCollisionException(errorCode: String, detailMessage: String) : FirebaseAuthException(errorCode, detailMessage)

class FirebaseAuthRecentLoginRequiredException(errorCode: String, detailMessage: String) : FirebaseAuthException(errorCode, detailMessage)
