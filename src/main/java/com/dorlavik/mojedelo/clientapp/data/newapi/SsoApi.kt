package com.dorlavik.mojedelo.clientapp.data.newapi

interface SsoApi {
    /**
     * This is the body posted by ssoCallback.
     */
    data class AuthInfo(
        val authUuid : String,
        val username : String
    )
    data class RedirectResponse(val url : String)
   /**
    * The text fields may be null, but dummy and active are always set.
    */
   data class  UserIdentity(
       val accessToken: String?,
       val firstName: String?,
       val lastName: String?,
       val email: String?,
       val profilePicture: String?,
       val dob: String?,
       val type: String?,
       val phone: String?,
       val dummy: Boolean,
       val active: Boolean,
       val username: String?
   )
}

/**
 * Link one format to another
 */
internal fun userIdentityFromRegister(json: JsonService.Json): SsoApi.UserIdentity {
  // accessToken is filled from the id field of data. dob is always null, dummy is always false and
  // active is always true.
  return json.get("data").let{
      SsoApi.UserIdentity(
          accessToken =  it.get("id").asString,
          firstName = it.get("firstName").asString,
          lastName = it.get("lastName").asString,
          email = it.get("email").asString,
          profilePicture = it.get("profilePicture").get("url").asString,
          dob = null,
          type = it.get("type").asString,
          phone = it.get("phone").asString,
          dummy = false,
          active = true,
          username = it.get("username").asString
      )
  }
}
