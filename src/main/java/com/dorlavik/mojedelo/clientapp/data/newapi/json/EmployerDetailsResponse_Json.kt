/*
 * Fills an EmployerDetailsResponse in place from the JSON "data" object and returns the same
 * receiver; employee count and revenue are always set to null.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.json

import com.dorlavik.mojedelo.clientapp.data.newapi.JsonService
import com.dorlavik.mojedelo.clientapp.data.webservice.get_employer_details.Data
import com.dorlavik.mojedelo.clientapp.data.webservice.get_employer_details.EmployerDetailsResponse

fun EmployerDetailsResponse.from(json:JsonService.Json):EmployerDetailsResponse {
    status = 0
    data = Data().apply {
        with (json.get("data")) {
            name = get("name").asString
            // Only the first entry of the websites array becomes the web address.
            web = get("websites").get(0).get("url").asString
            addr = get("address").asString
            city = get("town").get("translation").asString
            logo = get("logotype").get("url").asString
            promo = get("description").asString
            activity = get("industry").get("translation").asString

            numEmpl =   null
            rev = null
            // listOfNotNull keeps only the non-null image urls, so photos holds at most four, in
            // this order.
            photos = listOfNotNull(
                get("coverImage").get("url").asString,
                get("aboutCompanyImage").get("url").asString,
                get("portfolioImage").get("url").asString,
                get("benefitsImage").get("url").asString
            )

        }
    }
    return this
}
