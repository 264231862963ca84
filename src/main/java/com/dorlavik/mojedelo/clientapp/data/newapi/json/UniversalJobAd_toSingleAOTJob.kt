/*
 * Builds a new SingleAOTJob from a UniversalJobAd, copying the shared ad fields and a new Employer
 * holding just the name and logo.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.json

import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.UniversalJobAd
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse_aot.Employer
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse_aot.SingleAOTJob

fun UniversalJobAd.toSingleAOTJob() = SingleAOTJob().also {
	it.id = id
	it.title = title
	it.desc = desc
	it.img = img
	it.location = location
	it.pubFromDate = pubFromDate
	it.pubToDate = pubToDate
	// The nested `it` shadows the outer one, so `name` and `logo` are set on the Employer.
	it.employer = Employer().also {
		it.name = employer.name
		it.logo = employer.logo
	}
	it.type = type
	it.dispType = dispType
	it.setIsStudent(isStudent)
}
