/*
 * Builds a new ActiveJobAd from a UniversalJobAd field by field, with a fresh Employer that
 * carries only the ad's employer name and logo.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.json

import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.UniversalJobAd
import com.dorlavik.mojedelo.clientapp.data.webservice.list_active_jobs.ActiveJobAd
import com.dorlavik.mojedelo.clientapp.data.webservice.list_active_jobs.Employer

fun UniversalJobAd.toActiveJobAd() = ActiveJobAd().also {
	it.id = id
	it.title = title
	it.desc = desc
	it.img = img
	it.location = location
	it.pubFromDate = pubFromDate
	it.pubToDate = pubToDate
	// Inside this block `it` is the new Employer, while `employer` still reads the UniversalJobAd
	// receiver.
	it.employer = Employer().also {
		it.name = employer.name
		it.logo = employer.logo
	}
	it.type = type
	it.dispType = dispType
	it.setIsStudent(isStudent)
}
