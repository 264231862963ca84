package com.dorlavik.mojedelo.clientapp.data.newapi

/**
 * Passes both values unchanged, in order, to the receiver's failure callback.
 */
internal class JobAdApiSearchJobs3(
    val receiver: SimpleApiResponse<*>
) : Function2<Int, String, Unit> {
    override fun invoke(p1: Int, p2: String) {
        receiver.onFailureCallback(p1, p2)
    }
}
