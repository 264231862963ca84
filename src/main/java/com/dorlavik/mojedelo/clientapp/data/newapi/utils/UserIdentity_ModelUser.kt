package com.dorlavik.mojedelo.clientapp.data.newapi.utils

import com.dorlavik.mojedelo.clientapp.data.database.ModelUser
import com.dorlavik.mojedelo.clientapp.data.newapi.SsoApi

/**
 * Id falls back from username to email to empty. authCookie becomes empty when missing, while
 * token stays null.
 */
val SsoApi.UserIdentity.asModelUser: ModelUser
    get() = ModelUser(
        this.username ?: this.email ?: "", // username
        "", // password: there is none in object of new api
        NewUserPrefs.authCookie ?: "", // accessToken
        NewUserPrefs.authCookie, // refreshToken
        1073741823, // expiresIn
        this.type ?: "",
        true // isLoggedIn
    )
