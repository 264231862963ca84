/*
 * Maps a profile status string to its enum constant, ignoring case; from returns null for
 * unrecognised text.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.newmodel

/**
 * User profile status
 */
enum class JbProfileStatus(
  val raw: String
) {
  ACTIVE("active"),
  LOCKED("locked"),
  SUSPENDED("suspended"),
  ;

  companion object {
    fun from(text: String) =
      values().find {
        text.equals(it.raw, ignoreCase = true)
      }
  }
}
