@file:JvmName("NewDatumKt")

package com.dorlavik.mojedelo.clientapp.data.newapi.newmodel

import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum

/**
 * The legacy desc takes the translation, and the id is carried over unchanged.
 */
fun NewDatum.toLegacyDatum() = Datum().apply {
    id = this@toLegacyDatum.id
    desc = translation
}
