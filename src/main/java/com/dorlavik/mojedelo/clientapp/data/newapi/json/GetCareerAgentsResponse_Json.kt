/*
 * Builds a GetCareerAgentsResponse from the job-agent JSON, turning each item into a
 * DataStudentAgent and sorting it into a student list or a regular list by its JobAgentType. Items
 * keep their JSON order within each list. The Triple only bundles the items array with two empty
 * lists, so that all three can be destructured together inside with.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.json

import com.dorlavik.mojedelo.clientapp.data.newapi.JsonService
import com.dorlavik.mojedelo.clientapp.data.newapi.map
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.JobAgentType
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.DataAllAgents
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.DataStudentAgent
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.EducationLevel
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.GetCareerAgentsResponse
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.HourlyRate
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.Period
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.Region
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.Workfield

fun GetCareerAgentsResponse.from(json:JsonService.Json):GetCareerAgentsResponse {
    status = 0
    data = DataAllAgents().apply {
        with (json.get("data").let { data-> Triple(
            data.get("items"),
            ArrayList<DataStudentAgent>(),
            ArrayList<DataStudentAgent>()
        )}) {
            // old is the items array, aps collects the student agents and not_aps collects the
            // rest.
            val (old, aps, not_aps ) = this
            val all = ArrayList<DataStudentAgent>()
            old.forEach { el ->
                DataStudentAgent().let { agent->
                    JobAgentType.from(el.get("jobSearchAgentType")).let {
                        agent.agentId = el.get("id").asString
                        // Status is compared with "active" ignoring case, so "ACTIVE" gives true
                        // and any other value gives false.
                        agent.active = el.get("status").asStringValue.equals("active", true)
                        agent.agentEmail = el.get("email").asString
                        agent.agentName = el.get("title").asString
                        agent.dateCreated = el.get("dateCreated").asString
                        agent.period = Period().apply {
                            id = el.get("jobAgentFrequency").get("id").asString
                            desc = el.get("jobAgentFrequency").get("translation").asString
                        }
                        agent.regions = el.get("regions").map { region -> Region().apply {
                            id = region.get("id").asString
                            desc = region.get("translation").asString
                        }}
                        // Job categories become Workfield entries with an id and translated text,
                        // in the same way as regions.
                        agent.workfields = el.get("jobCategories").map { region -> Workfield().apply {
                            id = region.get("id").asString
                            desc = region.get("translation").asString
                        }}
                        agent.educationLevels = el.get("educationLevels").map { region ->
                            EducationLevel().apply {
                                id = region.get("id").asString
                                desc = region.get("translation").asString
                            }
                        }
                        // Student agents get an HourlyRate with an empty id and description, and
                        // all other agents get null.
                        agent.hourlyRate = if (it.isStudent()) {
                            HourlyRate().apply { id = ""; desc = "" }
                        } else null
                        // Each agent lands in exactly one of the two lists, student or regular.
                        if (it.isStudent()) { aps.add(agent) } else { not_aps.add(agent) }
                        all.add(agent)
                    }
                }
            }
            // The two lists are assigned as they were built, so the response holds every parsed
            // agent split by type.
            regularAgents = not_aps
            studentAgents = aps
        }
    }
    return this
}
