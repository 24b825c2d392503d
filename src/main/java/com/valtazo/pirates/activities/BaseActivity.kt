package com.valtazo.pirates.activities

import androidx.fragment.app.FragmentActivity
import com.valtazo.pirates.App

/**
 * The base of every screen: gives it the App and the player's login token.
 */
open class BaseActivity : FragmentActivity() {

    val myApp: App
        get() = application as App

    val loginToken: String
        get() = myApp.loginToken
}
