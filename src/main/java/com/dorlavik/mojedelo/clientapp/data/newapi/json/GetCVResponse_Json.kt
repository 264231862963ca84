/*
 * Builds a GetCVResponse from the CV JSON by handing each array section of the "data" object to a
 * private per-type from extension, which fills a fresh model in place and returns it. Every parsed
 * entry is marked confirmed, and the extra fields of the newer API go into each model's
 * newApiExtension. NewUtils.dateStringFrom turns the dates of employments and projects into
 * strings, while trainings and awards keep raw year and month numbers.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.json

import com.dorlavik.mojedelo.clientapp.data.newapi.JsonService
import com.dorlavik.mojedelo.clientapp.data.newapi.map
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.NewDatum
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.NewUtils
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.AdditionalEducation
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Attachment
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Award
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Data
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.DrivingLicense
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Education
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.EducationLevel
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.EmploymentType
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Expertise
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.FormerEmployment
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.GetCVResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.JobCategory
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Lang
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Language
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Level
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Project
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Skill

fun GetCVResponse.from(json:JsonService.Json):GetCVResponse {
    status = 0
    data = Data().apply {
        with (json.get("data")) {
            // The CV id comes from "cvId" rather than "id", and the summary comes from "aboutMe".
            id = get("cvId").asString
            summary = get("aboutMe").asString
            educations = get("educations").map { Education().from(it) }
            languages = get("languages").map { Language().from(it) }
            formerEmployments = get("workExperiences").map { FormerEmployment().from(it) }
            // Driving licence categories and the own-vehicle flag both sit inside the nested
            // "drivingLicense" object, so get here resolves against that object.
            with (get("drivingLicense")) {
                drivingLicenses = get("seekerDrivingLicenseCategories").map { DrivingLicense().from(it) }
                hasPersonalVehicle = get("ownVehicle").asBooleanValue
            }
            additionalEducations = get("trainings").map { AdditionalEducation().from(it) }
            skills = get("skills").map { Skill().from(it) }
            projects = get("projects").map { Project().from(it) }
            awards = get("awards").map { Award().from(it) }
            attachments = get("attachments").map { Attachment().from(it) }
        }
    }
    return this
}



/**
 * Maps one education entry; the town translation fills both city and the extension's
 * townTranslation, and the level becomes an EducationLevel holding its id and translation.
 */
private fun Education.from(json:JsonService.Json) = apply {
    id =                json.get("id").asString
    name =              json.get("title").asString
    institution =       json.get("educationInstitution").get("translation").asString
    educationLevel =    EducationLevel().apply {
        id =        json.get("educationLevel").get("id").asString
        desc =     json.get("educationLevel").get("translation").asString
    }
    city =              json.get("town").get("translation").asString
    // The end year is kept as text, so 2015 becomes "2015", and a missing year stays null through
    // the safe call.
    yearCompleted =     (json.get("endYear").asInt?.toString())
    desc =              json.get("description").asString
    confirmed = true

    with (newApiExtension) {
        townId = json.get("town").get("id").asString
        townTranslation = json.get("town").get("translation").asString
        countryId = json.get("country").get("id").asString
        countryTranslation = json.get("country").get("translation").asString
    }

}

/**
 * Maps one language entry into a Lang and a Level, each holding the taxonomy id and its translated
 * text.
 */
private fun Language.from(json:JsonService.Json) = apply {
    id =        json.get("id").asString

    lang =      Lang().apply {
        id =        json.get("languageTaxonomy").get("id").asString
        desc =     json.get("languageTaxonomy").get("translation").asString
    }
    level =     Level().apply {
        id =        json.get("languageLevel").get("id").asString
        desc =     json.get("languageLevel").get("translation").asString
    }

    confirmed = true
}

/**
 * Maps one work experience; the employer, town and country objects are also kept whole as NewDatum
 * in the extension.
 */
private fun FormerEmployment.from(json:JsonService.Json) = apply {
    id =                json.get("id").asString
    employerName =      json.get("employer").get("translation").asString
    position      =     json.get("jobTitle").asString
    desc =              json.get("workDescriptionAndAchievements").asString

    // NewUtils.dateStringFrom combines year and month into one string for the start and again for
    // the end; either part may be null as read.
    dateFrom = NewUtils.dateStringFrom(
        year= json.get("startYear").asInt,
        month=json.get("startMonth").asInt
    )
    dateTo = NewUtils.dateStringFrom(
        year= json.get("endYear").asInt,
        month=json.get("endMonth").asInt
    )
    curretlyEmployed =  json.get("currentEmployer").asBooleanValue
    jobCategory =       JobCategory().apply {
        id =                json.get("jobClassification").get("id").asString
        desc =              json.get("jobClassification").get("translation").asString
    }
    employmentType =    EmploymentType().apply {
        id =                json.get("employmentType").get("id").asString
        desc =              json.get("employmentType").get("translation").asString
    }
    // Here confirmed takes the text "true" rather than a Boolean.
    confirmed = "true"

    with (newApiExtension) {
        employer = NewDatum(json.get("employer"))
        town = NewDatum(json.get("town"))
        country = NewDatum(json.get("country"))
        linkLabel = json.get("linkLabel").asString
        linkUrl = json.get("linkUrl").asString
        // When visibility reads as null, it defaults to true.
        visibility = json.get("visibility").asBoolean ?: true // fallback
        uploadFileId = json.get("image").get("id").asString
    }

}

/**
 * The id and the description come from the nested category rather than from the entry itself, and
 * the description uses nameTranslation instead of translation.
 */
private fun DrivingLicense.from(json:JsonService.Json) = apply {
    id = json.get("drivingLicenseCategory").get("id").asString
    desc = json.get("drivingLicenseCategory").get("nameTranslation").asString
    confirmed = true
}

/**
 * Maps one training; the title translation fills both name and trainingTitleName, and start and
 * end are stored as separate year and month numbers instead of a date string.
 */
private fun AdditionalEducation.from(json:JsonService.Json) = apply {
    id = json.get("id").asString
    name = json.get("trainingTitle").get("translation").asString
    desc = json.get("description").asString

    with (newApiExtension) {
        trainingTitleId = json.get("trainingTitle").get("id").asString
        trainingTitleName = json.get("trainingTitle").get("translation").asString
        educationInstitutionId = json.get("educationInstitution").get("id").asString
        educationInstitutionName = json.get("educationInstitution").get("translation").asString
        startYear = json.get("startYear").asInt
        startMonth = json.get("startMonth").asInt
        endYear = json.get("endYear").asInt
        endMonth = json.get("endMonth").asInt
        visibility = json.get("visibility").asBoolean ?: true
        uploadFileId = json.get("image").get("id").asString
    }

}

/**
 * Maps one skill into an Expertise and a Level, each with an id and a translation; skills carry no
 * confirmed flag.
 */
private fun Skill.from(json:JsonService.Json) = apply {
    id =                json.get("id").asString
    expertise =         Expertise().apply {
        id =        json.get("skill").get("id").asString
        desc =      json.get("skill").get("translation").asString
    }
    level =             Level().apply {
        id =        json.get("skillLevel").get("id").asString
        desc =      json.get("skillLevel").get("translation").asString
    }
}

private fun Project.from(json:JsonService.Json) = apply {
    id =                json.get("id").asString
    name =              json.get("title").asString
    desc =              json.get("description").asString
    dateFrom =          NewUtils.dateStringFrom(
        year= json.get("startYear").asInt,
        month=json.get("startMonth").asInt
    )
    dateTo =            NewUtils.dateStringFrom(
        year= json.get("endYear").asInt,
        month=json.get("endMonth").asInt
    )
    // A project counts as ongoing when dateStringFrom gives null or an empty string for its end
    // date.
    isOngoing =         dateTo.isNullOrEmpty()
    confirmed = true

    with(newApiExtension) {
        visibility = json.get("visibility").asBoolean ?: true
        // uploadFileId comes from its own field first and falls back to the image id only when
        // that field reads as null.
        uploadFileId = json.get("uploadFileId").asString ?: json.get("image").get("id").asString
    }
}

/**
 * Awards store month and year as numbers and read uploadFileId alone, with no image fallback.
 */
private fun Award.from(json:JsonService.Json) = apply {
    id =                json.get("id").asString
    name =              json.get("title").asString
    desc =              json.get("description").asString

    with(newApiExtension) {
        month = json.get("month").asInt
        year = json.get("year").asInt
        visibility = json.get("visibility").asBoolean ?: true
        uploadFileId = json.get("uploadFileId").asString
    }

}

/**
 * Attachments map the file's original name, the type and the display name; the file id goes to the
 * extension.
 */
private fun Attachment.from(json:JsonService.Json) = apply {
    id = json.get("id").asString
    srcFileName = json.get("file").get("originalName").asString
    contentType = json.get("type").asString
    description = json.get("name").asString
    newApiExtension.fileId = json.get("file").get("id").asString
    // Unlike the other sections, an attachment whose visibility reads as null defaults to hidden.
    newApiExtension.visibility = json.get("visibility").asBoolean ?: false
}
