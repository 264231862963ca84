package com.dorlavik.mojedelo.clientapp.data.newapi.utils

import com.dorlavik.mojedelo.clientapp.data.database.ModelUser
import com.dorlavik.mojedelo.clientapp.data.newapi.SsoApi

/**
 * Id falls back from username to email to empty. authCookie becomes empty when missing, while
 * token stays null.
 */
val SsoApi.UserIdentity.asModelUser: ModelUser
    get() = ModelUser(
        id = this.username ?: this.email ?: "",
        firstName = "", // there is no name in object of new api
        authCookie = NewUserPrefs.authCookie ?: "",
        token = NewUserPrefs.authCookie,
        iD = 1073741823,
        type = this.type ?: "",
        encrypt = true
    )
