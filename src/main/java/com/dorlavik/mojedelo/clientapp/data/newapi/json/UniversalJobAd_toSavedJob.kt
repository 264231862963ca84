/*
 * Builds a new SavedJob from a UniversalJobAd using the same field mapping as toActiveJobAd,
 * including an Employer built from name and logo only.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.json

import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.UniversalJobAd
import com.dorlavik.mojedelo.clientapp.data.webservice.saved_jobs.Employer
import com.dorlavik.mojedelo.clientapp.data.webservice.saved_jobs.SavedJob

fun UniversalJobAd.toSavedJob() = SavedJob().also {
	it.id = id
	it.title = title
	it.desc = desc
	it.img = img
	it.location = location
	it.pubFromDate = pubFromDate
	it.pubToDate = pubToDate
	it.employer = Employer().also {
		it.name = employer.name
		it.logo = employer.logo
	}
	it.type = type
	it.dispType = dispType
	// The student flag is set through setIsStudent here, while toSingleAd assigns `student`
	// directly.
	it.setIsStudent(isStudent)
}
