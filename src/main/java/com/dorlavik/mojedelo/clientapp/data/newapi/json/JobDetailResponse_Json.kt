/*
 * Fills a job detail response in place from the job ad JSON under the data key, and returns the
 * same object. Nested groups such as work experience, salary, work time, employer and
 * compatibility are each built as fresh objects from their own sub-objects. Each entry of
 * employmentTypes becomes one item. A few fields are derived from others rather than read
 * directly: the trial-period flag, the student flag and the external apply link.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.json

import com.dorlavik.mojedelo.clientapp.data.newapi.JsonService
import com.dorlavik.mojedelo.clientapp.data.newapi.map
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.UniversalAdType
import com.dorlavik.mojedelo.clientapp.data.webservice.job_details_response.Compatibility
import com.dorlavik.mojedelo.clientapp.data.webservice.job_details_response.Data
import com.dorlavik.mojedelo.clientapp.data.webservice.job_details_response.Employer
import com.dorlavik.mojedelo.clientapp.data.webservice.job_details_response.EmploymentType
import com.dorlavik.mojedelo.clientapp.data.webservice.job_details_response.JobDetailResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.job_details_response.MonthSalary
import com.dorlavik.mojedelo.clientapp.data.webservice.job_details_response.WorkExperience
import com.dorlavik.mojedelo.clientapp.data.webservice.job_details_response.WorkTime

fun JobDetailResponse.from(json: JsonService.Json): JobDetailResponse {
    val data = json["data"]

    this.status = 0
    this.data = Data().also {
        it.id = data["id"].asStringValue
        it.type = UniversalAdType(data["jobAdType"])
        // Always false for ads built here; nothing in the JSON is read for it.
        it.isHotToday = false
        it.title = data["title"].asString
        it.desc = data["adSummary"].asString
        it.longDesc = data["jobDescription"].asString
        it.aboutCompany = data["aboutTheCompany"].asString

        it.img = data["promoImage"].asStringValue
        it.shareUrl = data["url"].asString

        // Prefers the town's translation and falls back to the free-text jobLocation only when the
        // first read gives null.
        it.location = data["town"]["translation"].asString ?: data["jobLocation"].asString
        it.pubFromDate = data["startDate"].asString
        it.pubToDate = data["endDate"].asString
        it.expect = data["weExpect"].asString
        it.offer = data["weOffer"].asString
        it.workExperience = WorkExperience().also { w ->
            val we = data["totalWorkExperience"]
            w.id = we["id"].asString
            w.desc = we["translation"].asString
        }
        it.monthSalary = MonthSalary().also { s ->
            val salary = data["salary"]
            s.id = salary["id"].asString
            s.desc = salary["translation"].asString
        }
        it.workTime = WorkTime().also { s ->
            val workTime = data["workTime"]
            s.id = workTime["id"].asString
            s.desc = workTime["translation"].asString
        }

        it.employmentType = data["employmentTypes"].map { ws ->
            EmploymentType().also {
                it.id = ws["id"].asString
                it.desc = ws["translation"].asString
            }
        }
        it.trialPeriod = data["probationPeriod"].asString
        // Derived from the string read just above, so any non-null value, even an empty one,
        // counts as having a trial period.
        it.hasTrialPeriod = it.trialPeriod != null
        it.isSaved = data["isSaved"].asBooleanValue
        it.hasApplied = data["hasApplied"].asBooleanValue
        // Case-insensitive match, so a key of "Student" or "STUDENT" also marks the ad as a
        // student job.
        it.isStudent = data["jobAdType"]["key"].asStringValue.equals("student", ignoreCase = true)

        it.employer = Employer().also { e ->
            val c = data["company"]
            e.name = c["name"].asString
            e.logo = c["logotype"]["url"].asStringValue
        }
        it.compatibility = Compatibility().also { c ->
            val json = data["compatibility"]

            // The percentage comes from the ad's top-level score field, while every flag below is
            // read from compatibility.details.
            c.percent = data["score"].asIntValue
            val d = json["details"]
            c.wf = d["jobCategory"].asBooleanValue  // Delovno področje
            c.reg = d["region"].asBooleanValue  // regija
            c.lang = d["language"].asBooleanValue
            c.empType = d["employmentType"].asBooleanValue  // Vrsta zaposlitve
            c.class_ = d["occupation"].asBooleanValue   // Klasifikacija zaposlitev / Delovno mesto
            c.edu = d["educationLevel"].asBooleanValue // stopnja izobrazbe
        }
        // Reads the same url field used for shareUrl. A null or empty value yields no external
        // link and hasExternalApply false; any other value enables it.
        val externalApplyUrl = keepNonEmpty(data["url"].asStringValue)
        it.hasExternalApply = externalApplyUrl != null
        it.externalApplyUrl = externalApplyUrl
    }
    return this
}

/**
 * Maps both null and "" to null and returns any other string unchanged, e.g. "x" stays "x".
 */
private fun keepNonEmpty(urlString: String?): String? = if (urlString.isNullOrEmpty()) null else urlString
