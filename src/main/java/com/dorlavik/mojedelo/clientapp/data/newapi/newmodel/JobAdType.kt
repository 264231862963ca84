/*
 * Lists the job ad tiers, each paired with its lowercase, hyphenated raw string.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.newmodel

enum class JobAdType(val rawValue: String) {
    Basic("basic"),
    Premium("premium"),
    Executive("executive"),
    ExecutivePlus("executive-plus"),
    Headhunter("headhunter"),
    Expert("expert"),
    Superior("superior"),
    Student("student")
}
