/*
 * Turns a nested profile map into the flat body of a profile update request. Each public update
 * method first flattens the whole current profile through convertToRequestBody and then overwrites
 * only its own keys. The returned body therefore carries every profile field, with just the chosen
 * ones changed. getJobCategoryIds reads the same nested shape without building a body.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.newmodel

import com.dorlavik.mojedelo.clientapp.data.newapi.utils.arrayFrom
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.mapFrom
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.mapObjects
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum

object BaseProfileBodyHandler {

    fun updateProfileImageId(profile: Map<String, Any>, id: String): MutableMap<String, Any?> {
        val updateData = convertToRequestBody(profile)
        // Replaces the id copied from the profile's profilePicture object.
        updateData["profilePictureId"] = id
        return updateData
    }

    fun updateJobSearchStatus(profile: Map<String, Any>, d: Datum?): MutableMap<String, Any?> {
        val updateData = convertToRequestBody(profile)
        // A null Datum writes null, so the body sends an empty status rather than keeping the old
        // one.
        updateData["jobSearchStatusId"] = d?.id
        return updateData
    }

    fun updateSelectedAvailability(profile: Map<String, Any>, d: Datum?): MutableMap<String, Any?> {
        val updateData = convertToRequestBody(profile)
        updateData["availabilityId"] = d?.id
        return updateData
    }

    fun updateSelectedEmploymentTypes(
        profile: Map<String, Any>,
        d: List<Datum>,
    ): MutableMap<String, Any?> {
        val updateData = convertToRequestBody(profile)
        // The list replaces the whole existing array, and an empty list gives an empty array.
        // Example: two Datum with ids "1" and "4" give ["1", "4"].
        updateData["desiredEmploymentTypeIds"] = d.map { it.id }
        return updateData
    }

    fun updateSelectedWorkFields(profile: Map<String, Any>, d: List<Datum>): MutableMap<String, Any?> {
        val updateData = convertToRequestBody(profile)
        updateData["desiredJobCategoriesIds"] = d.map { it.id }
        return updateData
    }

    fun updateSelectedRegions(profile: Map<String, Any>, d: List<Datum>): MutableMap<String, Any?> {
        val updateData = convertToRequestBody(profile)
        updateData["desiredRegionsIds"] = d.map { it.id }
        return updateData
    }

    fun updateSelectedCareerLevel(profile: Map<String, Any>, d: Datum?): MutableMap<String, Any?> {
        val updateData = convertToRequestBody(profile)
        updateData["careerLevelId"] = d?.id
        return updateData
    }

    fun updateSelectedJobPositions(
        profile: Map<String, Any>,
        d: List<Datum>,
    ): MutableMap<String, Any?> {
        val updateData = convertToRequestBody(profile)
        updateData["desiredOccupationsIds"] = d.map { it.id }
        return updateData
    }

    fun updateSelectedSalaryRange(profile: Map<String, Any>, d: Datum?): MutableMap<String, Any?> {
        val updateData = convertToRequestBody(profile)
        updateData["desiredSalaryId"] = d?.id
        return updateData
    }

    fun updateContactInfo(
        profile: Map<String, Any>,
        phoneNumber: String,
        address: String,
        dateOfBirth: String,
    ): MutableMap<String, Any?> {
        val updateData = convertToRequestBody(profile)
        // These three values override the copies taken from the profile, including the address
        // fallback.
        updateData["phone"] = phoneNumber
        updateData["address"] = address
        updateData["dateOfBirth"] = dateOfBirth
        return updateData
    }

    /**
     * Every key is assigned unconditionally, so the result has the same key set for any input and
     * fields missing from the source appear as null. Nested objects are read through mapFrom and
     * arrays through arrayFrom, keeping only their id or link values.
     */
    private fun convertToRequestBody(json: Map<String, Any>): MutableMap<String, Any?> {
        val data = mutableMapOf<String, Any?>()
        data["firstName"] = json["firstName"]
        data["lastName"] = json["lastName"]
        data["dateOfBirth"] = json["dateOfBirth"]
        // The address falls back to streetAddress when address is missing or null.
        data["address"] = json["address"] ?: json["streetAddress"]
        data["postalCode"] = json["postalCode"]
        data["phone"] = json["phone"]
        data["aboutMe"] = json["aboutMe"]
        data["profilePictureId"] = json.mapFrom("profilePicture")?.get("id")
        data["countryId"] = json.mapFrom("country")?.get("id")
        data["webPageAddress"] = (json.mapFrom("externalLink")?.get("webPage"))
        data["linkedInAddress"] = (json.mapFrom("externalLink")?.get("linkedIn"))
        data["jobSearchStatusId"] = (json.mapFrom("careerStatus")?.get("id"))
        data["availabilityId"] = (json.mapFrom("availability")?.get("id"))
        data["careerLevelId"] = (json.mapFrom("careerLevel")?.get("id"))
        data["workFromHomeId"] = (json.mapFrom("workFromHome")?.get("id"))
        // Each array becomes a list of its elements' ids. The entry is null when the array is
        // absent.
        data["citizenshipIds"] =
            (json.arrayFrom("citizenships")?.mapObjects { it["id"] })
        data["desiredJobCategoriesIds"] =
            (json.arrayFrom("desiredJobCategories")?.mapObjects { it["id"] })
        data["desiredOccupationsIds"] =
            (json.arrayFrom("desiredOccupations")?.mapObjects { it["id"] })
        data["desiredRegionsIds"] = (json.arrayFrom("desiredRegions")?.mapObjects { it["id"] })
        data["desiredEmploymentTypeIds"] =
            (json.arrayFrom("desiredEmploymentTypes")?.mapObjects { it["id"] })
        data["desiredSalaryId"] = (json.mapFrom("desiredSalary")?.get("id"))
        // cityId takes the town id first and uses homeTown only when town gives no id.
        data["cityId"] = (json.mapFrom("town")?.get("id")
            ?: json.mapFrom("homeTown")?.get("id"))
        // countryId is written twice, and the homeCountry id wins over the country id from above.
        // Example: homeCountry {id: "5"} and country {id: "3"} give "5".
        data["countryId"] = (json.mapFrom("homeCountry")?.get("id") ?: data["countryId"])
        data["publicOccupation"] = (json.mapFrom("publicOccupation")?.get("id"))
        return data
    }

    /**
     * Ids that are not Strings are dropped. The result is null when desiredJobCategories is
     * absent.
     */
    fun getJobCategoryIds(profile: Map<String, Any>): List<String>? =
        profile.arrayFrom("desiredJobCategories")?.mapObjects { it["id"] as? String }?.filterNotNull()
}
