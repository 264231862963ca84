/*
 * Holds the outcome of comparing two lists: the added, removed and updated items.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.newmodel

data class CvComparisonResult<T>(
    val added: List<T>,
    val removed: List<T>,
    val updated: List<T>
)
