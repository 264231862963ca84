/*
 * Flattens CV section models into string-keyed maps for the new API. Each section type has its own
 * convertToApiMap extension that copies plain fields and values held in its newApiExtension. Date
 * strings are split into year and month through NewUtils. The maps are built independently: only
 * the skill map passes through the private cleanup helper, and employment resolves its employer ID
 * through a name check.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.newmodel

import com.dorlavik.mojedelo.clientapp.data.newapi.utils.NewUtils
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.AdditionalEducation
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Attachment
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Award
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Education
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.FormerEmployment
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Language
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Project
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Skill

/**
 * Completion is inferred from yearCompleted: "2015" gives endYear 2015 and inProgress false, while
 * null gives endYear null and inProgress true. A non-numeric year such as "n/a" also yields a null
 * endYear but leaves inProgress false. Visibility is always sent as true.
 */
fun Education.convertToApiMap(): Map<String, Any?> {
  return mutableMapOf(
    "title" to name,
    "educationInstitutionName" to institution,
    "townId" to newApiExtension.townId,
    "countryId" to newApiExtension.countryId,
    "description" to desc,
    "endYear" to yearCompleted?.toIntOrNull(),
    "educationLevelId" to educationLevel?.id,
    "visibility" to true,
    "inProgress" to (yearCompleted == null),
  )
}

fun Language.convertToApiMap(): Map<String, Any?> {
  return mutableMapOf(
    "languageTaxonomyId" to lang?.id,
    "languageLevelId" to level?.id,
  )
}

/**
 * Start and end each become separate year and month entries parsed from dateFrom and dateTo. Town
 * and country come from the extension's lookup objects, so an unset town sends both townId and
 * townName as null.
 */
fun FormerEmployment.convertToApiMap(): Map<String, Any?> {
  return mutableMapOf(
    "jobClassificationName" to jobCategory.desc,
    "jobClassificationId" to jobCategory.id,
    "employmentTypeId" to employmentType.id,
    "employerName" to employerName,
    "currentEmployer" to curretlyEmployed,
    "workDescriptionAndAchievements" to desc,
    "jobTitle" to position,
    "startYear" to NewUtils.yearFromDateString(dateFrom),
    "startMonth" to NewUtils.monthFromDateString(dateFrom),
    "endYear" to NewUtils.yearFromDateString(dateTo),
    "endMonth" to NewUtils.monthFromDateString(dateTo),
    "employerId" to validEmployerId(),
    "townId" to newApiExtension.town?.id,
    "townName" to newApiExtension.town?.translation,
    "countryId" to newApiExtension.country?.id,
    "linkLabel" to newApiExtension.linkLabel,
    "linkUrl" to newApiExtension.linkUrl,
    "visibility" to newApiExtension.visibility,
    "uploadFileId" to newApiExtension.uploadFileId,
  )
}

/**
 * Sends the stored employer ID only while the typed employer name still matches that employer's
 * translation, ignoring case. "acme" against "ACME" keeps the ID, a different name or a missing
 * employer object gives null, and a null name is compared as an empty string.
 */
private fun FormerEmployment.validEmployerId(): String? {
  return if ((employerName ?: "").equals(newApiExtension.employer?.translation, ignoreCase = true)) {
    newApiExtension.employer?.id
  } else {
    null
  }
}

fun AdditionalEducation.convertToApiMap(): Map<String, Any?> {
  return mutableMapOf(
    "trainingTitleName" to name,
    "description" to desc,
    "trainingTitleId" to newApiExtension.trainingTitleId,
    "startYear" to newApiExtension.startYear,
    "startMonth" to newApiExtension.startMonth,
    "endYear" to newApiExtension.endYear,
    "endMonth" to newApiExtension.endMonth,
    "educationInstitutionId" to newApiExtension.educationInstitutionId,
    "educationInstitutionName" to newApiExtension.educationInstitutionName,
    "visibility" to newApiExtension.visibility,
    "uploadFileId" to newApiExtension.uploadFileId,
  )
}

fun Skill.convertToApiMap(): Map<String, Any?> {
  // Only non-empty string values survive the cleanup, so a blank skill name removes the skillName
  // key instead of sending an empty value.
  return mutableMapOf<String, Any?>(
    "skillLevelId" to level.id,
    "skillName" to expertise.desc,
    "skillId" to expertise.id,
  ).removeEmptyStringsAndNulls()
}

fun Project.convertToApiMap(): Map<String, Any?> {
  return mutableMapOf(
    "title" to name,
    "description" to desc,
    "startMonth" to NewUtils.monthFromDateString(dateFrom),
    "startYear" to NewUtils.yearFromDateString(dateFrom),
    "endMonth" to NewUtils.monthFromDateString(dateTo),
    "endYear" to NewUtils.yearFromDateString(dateTo),
    "visibility" to newApiExtension.isVisibility,
    "uploadFileId" to newApiExtension.uploadFileId,
  )
}

fun Award.convertToApiMap(): Map<String, Any?> {
  return mutableMapOf(
    "title" to name,
    "description" to desc,
    "month" to newApiExtension.month,
    "year" to newApiExtension.year,
    "visibility" to newApiExtension.visibility,
    "uploadFileId" to newApiExtension.uploadFileId,
  )
}

fun Attachment.convertToApiMap(): Map<String, Any?> {
  return mutableMapOf(
    "type" to contentType,
    "name" to description,
    "fileId" to newApiExtension.fileId,
    "visibility" to newApiExtension.visibility,
  )
}

private fun MutableMap<String, Any?>.removeNulls(): MutableMap<String, Any?> {
  for (key in keys) {
    if (this[key] == null) {
      remove(key)
    }
  }
  return this
}

/**
 * Mutates and returns the same map, so it can be chained directly after building the map literal.
 */
private fun MutableMap<String, Any?>.removeEmptyStringsAndNulls(): MutableMap<String, Any?> {
  // Remove through the view's iterator so the map is not modified while being iterated
  values.removeAll { it.isNullOrEmptyString() }
  return this
}

// True for null, for empty strings and for any value that is not a String
private fun Any?.isNullOrEmptyString() : Boolean = this !is String || isNullOrEmpty()
