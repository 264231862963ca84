/*
 * Fills the dashboard model from the response's data node, taking the email from the stored
 * NewUserPrefs user rather than from the response.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.json

import com.dorlavik.mojedelo.clientapp.data.newapi.JsonService
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.NewUserPrefs
import com.dorlavik.mojedelo.clientapp.data.webservice.dashboard.DashboardResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.dashboard.DataDashBoard
import com.dorlavik.mojedelo.clientapp.data.webservice.dashboard.Profile

fun DashboardResponse.from(jsonResponse: JsonService.Json) : DashboardResponse {
    val json = jsonResponse.get("data")
    val user = NewUserPrefs.user
    status = 0
    data = DataDashBoard().apply {
        recommendJobs = json.get("numberOfJobAlerts").asIntValue
        profile = Profile().apply {
            // First and last name joined by one space, for example "Ana" and "Novak" give "Ana
            // Novak".
            fullName = "${ json.get("firstName").asStringValue }"+
                " ${ json.get("lastName").asStringValue }"
            profilePhoto = (json.get("profilePicture").get("url").asString) ?: ""
            email = user?.email
            // Completeness is a fraction scaled to a whole percent and truncated, so 0.856 becomes
            // 85; a missing value gives 100.
            completed = ((json.get("profileCompleteness").asDouble ?: 1.0) * 100).toInt()
        }
    }
    return this
}
