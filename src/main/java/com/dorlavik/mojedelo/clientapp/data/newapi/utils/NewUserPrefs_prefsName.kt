/*
 * Gives NewUserPrefs the fixed name of its SharedPreferences file.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.utils

fun NewUserPrefs.generatePrefsName(): String = "NewUserPrefs-prod"
