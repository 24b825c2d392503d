/*
 * Signs the user in with a phone number through Firebase phone authentication. The country picker
 * tracks whether the typed number is valid, and both the Done key and the register button run
 * verifyPhone. verifyPhone starts verification and immediately opens a dialog for the SMS code.
 * The callbacks either sign in directly on automatic verification or store the verification id for
 * the dialog to use. A successful sign-in saves the Firebase uid in preferences and opens Home.
 */
package com.valtazo.pirates.activities

import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.InputType
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.valtazo.pirates.databinding.PhoneInputBinding
import com.hbb20.CountryCodePicker
import java.util.concurrent.TimeUnit
import timber.log.Timber

class PhoneInput : BaseActivity() {
    /**
     * Null until onCodeSent runs, and read when the code dialog is submitted.
     */
    internal var mVerificationId: String? = null
    private lateinit var binding: PhoneInputBinding
    private var mAuth: FirebaseAuth? = null
    private var mCallbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null
    internal var mResendToken: PhoneAuthProvider.ForceResendingToken? = null
    /**
     * Kept in step by the picker's validity listener, and verifyPhone stops while it is false.
     */
    private var isValid = false
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PhoneInputBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val ccp = binding.ccp
        // Registering the field lets the picker combine it with the chosen country and report
        // validity.
        ccp.registerCarrierNumberEditText(binding.editTextCarrierNumber)
        mAuth = FirebaseAuth.getInstance()
        binding.ccp.setPhoneNumberValidityChangeListener { isValidNumber: Boolean ->
            Timber.d("validity: %s", isValidNumber.toString())
            isValid = isValidNumber
        }
        // Returning true consumes the Done action, while other actions return false so default
        // handling still runs.
        binding.editTextCarrierNumber.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                verifyPhone()
                return@setOnEditorActionListener true
            }
            false
        }
        binding.registerButton.setOnClickListener { verifyPhone() }
    }

    private fun verifyPhone() {
        val ccp = binding.ccp
        // Joins the country code and the digits with dashes removed, for example "+1" and
        // "555-0100" give "+15550100".
        val phoneNumber = String.format(
            "%s%s",
            ccp.selectedCountryCodeWithPlus, binding.editTextCarrierNumber.text.toString()
                .replace("-", "")
        )
        Timber.e("NUMBER: %s", phoneNumber)
        if (!isValid) {
            Timber.d("not valid number")
            return
        }
        // A fresh callbacks object is built on each attempt, replacing the previous one.
        mCallbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            // Instant or automatic verification skips code entry and signs in straight away.
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                signInWithPhoneAuthCredential(credential)
            }

            override fun onVerificationFailed(e: FirebaseException) {
                val firebaseError = e !is FirebaseAuthInvalidCredentialsException
                val quotaError = e is FirebaseTooManyRequestsException
                // Order matters here: a quota exception is also not an invalid-credentials one, so
                // it would match firebaseError if that branch came first.
                val message = when {
                    quotaError -> "Too many attempts, please try again later"
                    firebaseError -> "Phone verification failed, please try again"
                    else -> "Invalid phone number"
                }
                Toast.makeText(this@PhoneInput, message, Toast.LENGTH_LONG).show()
            }

            override fun onCodeSent(
                verificationId: String,
                token: PhoneAuthProvider.ForceResendingToken
            ) {
                mVerificationId = verificationId
                mResendToken = token
            }
        }
        if (phoneNumber.isEmpty()) return
        // The timeout is 60 seconds, and passing the activity ties the callbacks to it.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
            phoneNumber,
            60L,
            TimeUnit.SECONDS,
            this,
            mCallbacks!!
        )
        // The dialog opens before onCodeSent fires, so a Submit before then passes a null id and
        // nothing happens.
        phoneVerifyInput()
    }

    private fun signInWithPhoneAuthCredential(credential: PhoneAuthCredential) {
        mAuth!!.signInWithCredential(credential)
            .addOnCompleteListener(this) { task: Task<AuthResult> ->
                if (task.isSuccessful) {
                    // Success does not guarantee a user, so every step stays null-tolerant.
                    val result = task.result
                    val user = result?.user
                    val phoneUID = user?.uid

                    val editor: SharedPreferences.Editor =
                        this.getSharedPreferences("MyPref", MODE_PRIVATE).edit()
                    // The same uid goes under two keys, and apply writes in the background; a null
                    // uid removes the keys instead.
                    editor.putString("firebase_id", phoneUID)
                    editor.putString("fb_id", phoneUID)
                    editor.apply()
                    // Home is opened only when a uid exists, and otherwise the user stays on this
                    // screen.
                    if (phoneUID != null) {
                        val i = Intent(applicationContext, Home::class.java)
                        i.putExtra("phoneUID", phoneUID)
                        startActivity(i)
                    }
                } else {
                    // A failed sign-in is only logged, and the user gets no message.
                    Timber.d("login failed")
                }
            }
    }

    private fun phoneVerifyInput() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        val verify = EditText(this)
        alertDialogBuilder.setMessage("Enter Your Verification Code")
        alertDialogBuilder.setTitle("Enter Your Verification Code To Continue")
        // Restricts the field to a numeric keypad for the SMS code.
        verify.inputType = InputType.TYPE_CLASS_NUMBER
        alertDialogBuilder.setView(verify)
        alertDialogBuilder.setPositiveButton(
            "Submit"
        ) { _, _ ->
            val res = verify.text.toString()
            Timber.d("verification code entered")
            val view = this@PhoneInput.currentFocus
            // hide keyboard
            if (view != null) {
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
            // Reads mVerificationId at the moment Submit is tapped, not when the dialog was built.
            verifyPhoneNumberWithCode(mVerificationId, res)
        }
        alertDialogBuilder.setNegativeButton(
            "Cancel"
        ) { _, _ -> }

        alertDialogBuilder.show()
    }

    private fun verifyPhoneNumberWithCode(verificationId: String?, code: String?) {
        // A null or empty code or id does nothing, with no feedback shown.
        if (code != null && code != "" && verificationId != null && verificationId != "") {
            val credential = PhoneAuthProvider.getCredential(verificationId, code)
            signInWithPhoneAuthCredential(credential)
            Timber.d("phone verified")
        }
    }
}
