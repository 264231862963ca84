/*
 * Generic holder for one mutable response data payload.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

class ApiDataResponse<DATA>(var data: DATA)
