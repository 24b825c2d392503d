// Stand-in for Firebase phone sign-in (a sign-in service, not rebuilt): verifying a number sends
// no SMS and reports a code sent, or the failure that a test set; signing in with a credential
// succeeds with a user whose uid is made from the verified number.
package com.google.firebase.auth

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import java.util.UUID
import java.util.concurrent.TimeUnit

class FirebaseAuthInvalidCredentialsException(message: String) : FirebaseException(message)

class FirebaseUser(val uid: String)

class AuthResult(val user: FirebaseUser?)

class PhoneAuthCredential(val verificationId: String, val smsCode: String)

class FirebaseAuth private constructor() {
    fun signInWithCredential(credential: PhoneAuthCredential): Task<AuthResult> {
        val phoneNumber = PhoneAuthProvider.sentCodes[credential.verificationId]
            ?: return Task(null, FirebaseAuthInvalidCredentialsException("unknown verification id"))
        val uid = UUID.nameUUIDFromBytes(phoneNumber.toByteArray()).toString()
        return Task(AuthResult(FirebaseUser(uid)), null)
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance() = instance
    }
}

class PhoneAuthProvider private constructor() {
    class ForceResendingToken

    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)
        abstract fun onVerificationFailed(e: FirebaseException)
        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {}
    }

    fun verifyPhoneNumber(
        phoneNumber: String, timeout: Long, unit: TimeUnit, activity: Activity,
        callbacks: OnVerificationStateChangedCallbacks
    ) {
        failure?.let { return callbacks.onVerificationFailed(it) }
        val verificationId = UUID.randomUUID().toString()
        sentCodes[verificationId] = phoneNumber
        callbacks.onCodeSent(verificationId, ForceResendingToken())
    }

    companion object {
        internal val sentCodes = mutableMapOf<String, String>()
        var failure: FirebaseException? = null
        private val instance = PhoneAuthProvider()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun getCredential(verificationId: String, code: String) = PhoneAuthCredential(verificationId, code)
    }
}
