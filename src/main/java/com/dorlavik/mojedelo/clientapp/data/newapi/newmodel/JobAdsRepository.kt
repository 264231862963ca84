/*
 * Caches parsed job ads in memory by ID and fetches missing ones through JobAdApi. A single lookup
 * answers from the cache when an entry holds an ad; otherwise it requests the details, stores them
 * via update and reads them back. The batch lookup fans out single lookups and reports once all
 * have answered.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.newmodel

import com.dorlavik.mojedelo.clientapp.data.newapi.JobAdApi
import com.dorlavik.mojedelo.clientapp.data.newapi.JsonService

import java.util.Date

object JobAdsRepository {
  private val jobMap = mutableMapOf<String, JobWithDate>()
  
  fun fetchAdsWith(ids: List<String>, callback: (List<UniversalJobAd>) -> Unit) {
    val results = mutableListOf<UniversalJobAd>()
    var count = ids.size
    
    if (count == 0) {
      callback(emptyList())
    } else {
      for (id in ids) {
        fetchAdWith(id) { ad ->
          var done: List<UniversalJobAd>? = null
          synchronized(results) {
            --count
            if (ad != null) {
              results += ad
            }
            // The last callback to arrive sees count reach zero and builds the list in the order
            // of ids, dropping failed IDs: for ids [a, b, c] with b missing, the result is [a, c]
            // whatever the arrival order.
            if (count <= 0) {
              done = ids.map { id -> results.firstOrNull { ad -> ad.id == id } }.filterNotNull()
            }
          }
          // The callback runs outside the lock, so a slow consumer does not hold up other arriving
          // results.
          done?.let(callback)
        }
      }
    }
  }
  
  fun fetchAdWith(id: String, callback: (UniversalJobAd?) -> Unit) {
    // If valid data in repo for requested ID - return it
    jobMap[id]?.run {
      if (!shouldRefresh(this)) {
        callback(ad)
        return
      }
    }
    
    // Else - if no valid data in repo for requested ID - initiate fetch API call
    JobAdApi.getJobAdDetailsInternal(id) { userId, userJson ->
      update(userId, userJson)
      val item = jobMap[userId]
      callback(item?.ad)
    }
  }
  
  /**
   * An entry is refetched only when it holds no ad; fetchedAt is never consulted.
   */
  private fun shouldRefresh(userAd: JobWithDate?): Boolean {
    return userAd?.ad == null
  }
  
  internal fun update(userId: String, userJson: String?) {
    // A null body evicts the ID, so the next lookup fetches it again.
    if (userJson == null) {
      synchronized(jobMap) {
        jobMap -= userId
      }
    } else {
      val root = JsonService.parse(userJson)
      val obj = root["data"]
      
      val ad = UniversalJobAd(obj)
      val now = Date()
      
      synchronized(jobMap) {
        jobMap[userId] = JobWithDate(now, ad, userJson)
      }
    }
  }
  
  private data class JobWithDate(
    val fetchedAt: Date,
    val ad: UniversalJobAd?,
    val json: String?
  )
}
