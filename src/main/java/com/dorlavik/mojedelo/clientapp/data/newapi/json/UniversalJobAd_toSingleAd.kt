/*
 * Builds a new SingleAd from a UniversalJobAd, the item type that SearchResponse.from places in
 * its data list.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.json

import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.UniversalJobAd
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.Employer
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.SingleAd

fun UniversalJobAd.toSingleAd(): SingleAd = SingleAd().also {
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
	// Unlike the other mappers, this one assigns the student property instead of calling
	// setIsStudent.
	it.student = isStudent
}
