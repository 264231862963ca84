/*
 * Computes, for each repeatable section of two CV responses, which entries were added, removed or
 * changed. Each diff extension takes one list from the receiver as the old CV and the same list
 * from the argument as the new CV. It hands both lists to compareLists, keyed by the entry id and
 * using that section's isSame overload as deep equality. The overloads compare selected fields,
 * mostly through the nullable-string isSame, and compare nested reference objects only by their
 * id. No state is kept between calls.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.newmodel

import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.AdditionalEducation
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Attachment
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Award
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.DrivingLicense
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Education
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.FormerEmployment
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.GetCVResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Language
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Project
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Skill

/**
 * The receiver supplies the old list and other supplies the new one. Swapping them swaps the added
 * and removed results, and the changed entries are then taken from the receiver's list instead.
 */
fun GetCVResponse.educationDiff(other: GetCVResponse): CvComparisonResult<Education> {
    return compareLists(this.data.educations, other.data.educations, { it.id }, ::isSame)
}

fun GetCVResponse.languageDiff(other: GetCVResponse): CvComparisonResult<Language> {
    return compareLists(this.data.languages, other.data.languages, { it.id }, ::isSame)
}

fun GetCVResponse.formerEmploymentDiff(other: GetCVResponse): CvComparisonResult<FormerEmployment> {
    return compareLists(this.data.formerEmployments, other.data.formerEmployments, { it.id }, ::isSame)
}

fun GetCVResponse.drivingLicensesDiff(other: GetCVResponse): CvComparisonResult<DrivingLicense> {
    return compareLists(this.data.drivingLicenses, other.data.drivingLicenses, { it.id }, ::isSame)
}

fun GetCVResponse.additionalEducationDiff(other: GetCVResponse): CvComparisonResult<AdditionalEducation> {
    return compareLists(this.data.additionalEducations, other.data.additionalEducations, { it.id }, ::isSame)
}

fun GetCVResponse.skillsDiff(other: GetCVResponse): CvComparisonResult<Skill> {
    return compareLists(this.data.skills, other.data.skills, { it.id }, ::isSame)
}

fun GetCVResponse.projectsDiff(other: GetCVResponse): CvComparisonResult<Project> {
    return compareLists(this.data.projects, other.data.projects, { it.id }, ::isSame)
}

fun GetCVResponse.awardsDiff(other: GetCVResponse): CvComparisonResult<Award> {
    return compareLists(this.data.awards, other.data.awards, { it.id }, ::isSame)
}

fun GetCVResponse.attachmentsDiff(other: GetCVResponse): CvComparisonResult<Attachment> {
    return compareLists(this.data.attachments, other.data.attachments, { it.id }, ::isSame)
}

/**
 * Two educations count as identical only if every field listed here matches, so edits to any other
 * field are not reported as changes. When educationLevel is null on both sides, the two null ids
 * compare as equal.
 */
private fun isSame(education1: Education, education2: Education): Boolean {
    return isSame(education1.id, education2.id) &&
        isSame(education1.name, education2.name) &&
        isSame(education1.institution, education2.institution) &&
        isSame(education1.educationLevel?.id, education2.educationLevel?.id) &&
        isSame(education1.city, education2.city) &&
        isSame(education1.yearCompleted, education2.yearCompleted) &&
        isSame(education1.desc, education2.desc) &&
        isSame(education1.newApiExtension.townId, education2.newApiExtension.townId) &&
        isSame(education1.newApiExtension.countryId, education2.newApiExtension.countryId)
}

private fun isSame(lang1: Language, lang2: Language): Boolean {
    return isSame(lang1.id, lang2.id) &&
            isSame(lang1.lang?.id, lang2.lang?.id) &&
            isSame(lang1.level?.id, lang2.level?.id)
}

/**
 * curretlyEmployed is compared with plain ==, while the job category, employment type, town and
 * country are matched by id only.
 */
private fun isSame(fe1: FormerEmployment, fe2: FormerEmployment): Boolean {
    return isSame(fe1.id, fe2.id) &&
            isSame(fe1.employerName, fe2.employerName) &&
            isSame(fe1.position, fe2.position) &&
            isSame(fe1.desc, fe2.desc) &&
            isSame(fe1.dateFrom, fe2.dateFrom) &&
            isSame(fe1.dateTo, fe2.dateTo) &&
            fe1.curretlyEmployed == fe2.curretlyEmployed &&
            isSame(fe1.jobCategory?.id, fe2.jobCategory?.id) &&
            isSame(fe1.employmentType?.id, fe2.employmentType?.id) &&
            isSame(fe1.newApiExtension.town?.id, fe2.newApiExtension.town?.id) &&
            isSame(fe1.newApiExtension.country?.id, fe2.newApiExtension.country?.id)
}

private fun isSame(dl1: DrivingLicense, dl2: DrivingLicense): Boolean {
    return isSame(dl1.id, dl2.id) &&
            isSame(dl1.desc, dl2.desc)
}

/**
 * The start and end year and month, and visibility, use plain ==, so two nulls are equal, just as
 * they are with the string helper.
 */
private fun isSame(ae1: AdditionalEducation, ae2: AdditionalEducation): Boolean {
    return isSame(ae1.id, ae2.id) &&
            isSame(ae1.name, ae2.name) &&
            isSame(ae1.desc, ae2.desc) &&
            isSame(ae1.newApiExtension.trainingTitleId, ae2.newApiExtension.trainingTitleId) &&
            isSame(ae1.newApiExtension.educationInstitutionId, ae2.newApiExtension.educationInstitutionId) &&
            isSame(ae1.newApiExtension.educationInstitutionName, ae2.newApiExtension.educationInstitutionName) &&
            ae1.newApiExtension.startYear == ae2.newApiExtension.startYear &&
            ae1.newApiExtension.startMonth == ae2.newApiExtension.startMonth &&
            ae1.newApiExtension.endYear == ae2.newApiExtension.endYear &&
            ae1.newApiExtension.endMonth == ae2.newApiExtension.endMonth &&
            ae1.newApiExtension.visibility == ae2.newApiExtension.visibility &&
            isSame(ae1.newApiExtension.uploadFileId, ae2.newApiExtension.uploadFileId)
}

private fun isSame(s1: Skill, s2: Skill): Boolean {
    return isSame(s1.id, s2.id) &&
            isSame(s1.expertise?.id, s2.expertise?.id) &&
            isSame(s1.level?.id, s2.level?.id)
}

private fun isSame(p1: Project, p2: Project): Boolean {
    return isSame(p1.id, p2.id) &&
            isSame(p1.name, p2.name) &&
            isSame(p1.desc, p2.desc) &&
            isSame(p1.dateFrom, p2.dateFrom) &&
            isSame(p1.dateTo, p2.dateTo)
}

private fun isSame(a1: Award, a2: Award): Boolean {
    return isSame(a1.id, a2.id) &&
            isSame(a1.name, a2.name) &&
            isSame(a1.desc, a2.desc) &&
            a1.newApiExtension.year == a2.newApiExtension.year &&
            a1.newApiExtension.month == a2.newApiExtension.month &&
            a1.newApiExtension.visibility == a2.newApiExtension.visibility &&
            isSame(a1.newApiExtension.uploadFileId, a2.newApiExtension.uploadFileId)
}

/**
 * Only these four fields are checked. An attachment that keeps the same id, file name, content
 * type and description is treated as unchanged.
 */
private fun isSame(a1: Attachment, a2: Attachment): Boolean {
    return isSame(a1.id, a2.id) &&
            isSame(a1.srcFileName, a2.srcFileName) &&
            isSame(a1.contentType, a2.contentType) &&
            isSame(a1.description, a2.description)
}

/**
 * Null on both sides is equal and null on one side only is unequal. For example, (null, "a") fails
 * the first branch of the next test, and ("a", null) fails because equals returns false.
 */
private fun isSame(s1: String?, s2: String?): Boolean {
    if (s1 == null && s2 == null) return true
    if (s1 == null || !s1.equals(s2)) {
        return false
    }
    return true
}

/**
 * Runs andThen only when the two strings are unequal. For example, ("a", "b") and ("a", null) run
 * it, while (null, null) and ("a", "a") do not.
 */
private fun runIfNotEqual(s1: String?, s2: String?, andThen: () -> Unit) {
    if (s1 != s2) {
        if (s1 == null || !s1.equals(s2)) {
            andThen()
        }
    }
}

// Matches items by id: returns the added items, the removed items and the
// items present in both lists that have no identical counterpart in the old list.
private fun <T> compareLists(list: List<T>, newList: List<T>, createId: (T) -> String?, deepComparison: (T, T) -> Boolean): CvComparisonResult<T> {
    // A null id becomes an empty string here, so every old entry without an id shares the same
    // empty key.
    val idList = list.map { createId(it) ?: "" }
    val idListNew = newList.map { createId(it) ?: "" }

    // This lookup passes the raw id rather than the empty-string substitute. idList holds no
    // nulls, so a new entry whose id is null is never put in the common set and can never be
    // reported as changed.
    val commonInCvAndNewList = newList.filter { it -> idList.contains(createId(it)) }

    // A new entry is kept when no old entry is deep-equal to it. Every deep comparison includes
    // the id, so in effect it is checked against the old entry that has the same id. For example,
    // old {id 1, name A} against new {id 1, name B} keeps the new version as changed, while
    // identical copies drop out.
    val sameObjectsUnique =
        commonInCvAndNewList.filter { local ->
            val item2 = list.find {
                deepComparison(local, it)
            }
            item2 == null
        }

    // An old entry is removed when its id, with null read as empty, is absent from the new ids.
    // With duplicate ids, every old entry whose id still appears in the new list counts as kept.
    val oldListNotInNewList = list.filter { c -> !idListNew.contains(createId(c) ?: "")  }

    // A new entry with a null id counts as added only if no old entry had a null or empty id,
    // because both map to the same empty key.
    val newListNotInOldList = newList.filter { c -> !idList.contains(createId(c) ?: "") }

    // The arguments are passed as new-only entries, old-only entries, then changed entries. Each
    // keeps the order of the list it was filtered from.
    return CvComparisonResult(newListNotInOldList, oldListNotInNewList, sameObjectsUnique)
}
