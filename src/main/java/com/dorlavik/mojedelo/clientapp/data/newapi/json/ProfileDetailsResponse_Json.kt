/*
 * Builds a profile details response in several steps that share one mutable object. createEmpty
 * must run first, since the update steps write into the career level, salary range, work status
 * and availability objects it creates instead of replacing them. updateFromProfileResponse then
 * fills the user and career data from the profile JSON. removeEmpty afterwards turns blank lists
 * and choices into null. updateFromMeResponse and updateFromProfileResponse both set
 * userProfile.locked, so whichever runs last decides its value.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.json

import com.dorlavik.mojedelo.clientapp.data.newapi.JsonService
import com.dorlavik.mojedelo.clientapp.data.newapi.map
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.CvVisibilityStatus
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.JbProfileStatus
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Available
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.CareerLevel
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.CareerProfile
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.EmploymentType
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.JobCategory
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.ProfileDetailsResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Region
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.SalaryRange
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.UserProfile
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.WorkStatus
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Workfield

/**
 * Gives every nested object a blank instance and every list an empty value, then returns the same
 * receiver.
 */
fun ProfileDetailsResponse.createEmpty(): com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.ProfileDetailsResponse {
    this.data = Data().apply {
        userProfile = UserProfile()
        careerProfile = CareerProfile().apply {
            jobCategory = JobCategory()
            careerLevel = CareerLevel()
            employmentTypes = listOf()
            salaryRange = SalaryRange()
            workStatus = WorkStatus()
            available = Available()
            regions = listOf()
            workfields = listOf()
        }
    }
    return this
}

/**
 * Runs block with the receiver as this and json as its argument, then returns the receiver, so a
 * JSON-driven setup step can sit inside a call chain.
 */
fun <T> T.applyWith(json: JsonService.Json, block: T.(JsonService.Json) -> Unit): T = apply {
    block(json)
}

/**
 * Turns empty career lists, and single choices the profile does not hold (no id), into null. The
 * lists must be non-null first, as createEmpty leaves them.
 */
fun ProfileDetailsResponse.removeEmpty(): ProfileDetailsResponse = this.apply {
    data.careerProfile.apply {
        if (employmentTypes.isEmpty()) employmentTypes = null
        if (regions.isEmpty()) regions = null
        if (workfields.isEmpty()) workfields = null
        if (careerLevel.id == null) careerLevel = null
        if (salaryRange.id == null) salaryRange = null
        if (workStatus.id == null) workStatus = null
        if (available.id == null) available = null
    }
}

/**
 * Overwrites user and career fields from the data object of the profile JSON; status is always
 * reset to 0.
 */
fun ProfileDetailsResponse.updateFromProfileResponse(jsonResponse: JsonService.Json): ProfileDetailsResponse {
    val data = this.data
    this.status = 0
    val me = jsonResponse.get("data")
    data.userProfile.apply {
        // Locked only for a PRIVATE visibility status; any other value, including an unrecognised
        // one, leaves the profile unlocked.
        this.locked = CvVisibilityStatus.from(me.get("cvVisibilityStatus").asStringValue) == CvVisibilityStatus.PRIVATE
        firstName = me.get("firstName").asString
        lastName = me.get("lastName").asString
        dateOfBirth = me.get("dateOfBirth").asString
        address = me.get("streetAddress").asString
        city = me.get("homeTown").asString
        email = me.get("email").asString
        phoneNumber = me.get("phone").asString
        // Falls back to an empty string, so this field is never null after the update.
        profilePhotoUrl = me.get("profilePicture")["url"].asString ?: ""
        contactId = me.get("id").asString
        photo = null
    }
    data.careerProfile.apply {
        isVisible = CvVisibilityStatus.from(me.get("cvVisibilityStatus").asStringValue) == CvVisibilityStatus.PUBLIC
        // Only the first desired occupation is kept; an empty list gives a null jobCategory
        // through getOrNull(0).
        jobCategory = me["desiredOccupations"].map {
            JobCategory().apply {
                id = it["id"].asString
                desc = it["translation"].asString
            }
        }.getOrNull(0)

        // Writes into the existing object from createEmpty rather than creating a new one, so
        // careerLevel must not be null here.
        careerLevel.apply {
            val lv = me["careerLevel"]
            id = lv["id"].asString
            desc = lv["translation"].asString
        }
        employmentTypes = me["desiredEmploymentTypes"].map {
            EmploymentType().apply {
                id = it["id"].asString
                desc = it["translation"].asString
            }
        }
        salaryRange.apply {
            val lv = me["desiredSalary"]
            id = lv["id"].asString
            desc = lv["translation"].asString
        }

        workStatus.apply {
            val lv = me["jobSearchStatus"]
            id = lv["id"].asString
            desc = lv["translation"].asString
        }
        available.apply {
            val lv = me["availability"]
            id = lv["id"].asString
            desc = lv["translation"].asString
        }
        regions = me["desiredRegions"].map {
            Region().apply {
                id = it["id"].asString
                desc = it["translation"].asString
            }
        }
        workfields = me["desiredJobCategories"].map {
            Workfield().apply {
                id = it["id"].asString
                desc = it["translation"].asString

            }

        }

    }

    return this
}

/**
 * Sets locked only when jbProfileStatus maps to LOCKED; it changes no other field and leaves
 * status untouched.
 */
fun ProfileDetailsResponse.updateFromMeResponse(jsonResponse: JsonService.Json): ProfileDetailsResponse {
    val me = jsonResponse.get("data")
    val jbStatus = me.get("jbProfileStatus")
    this.data.userProfile.locked = JbProfileStatus.from(jbStatus.asStringValue) == JbProfileStatus.LOCKED
    return this
}

/**
 * Returns the receiver unchanged and ignores the JSON.
 */
fun ProfileDetailsResponse.updateFromDashboardResponse(jsonResponse: JsonService.Json): ProfileDetailsResponse = this

/**
 * True when either the birth date or the address is null or empty, e.g. a profile with an address
 * but no birth date.
 */
fun UserProfile.needsPostRegistrationRedirect(): Boolean =
        dateOfBirth.isNullOrEmpty() || address.isNullOrEmpty()
