package com.dorlavik.mojedelo.clientapp.data.newapi

internal class JobAdApiSearchJobs4(
    val receiver: SimpleApiResponse<*>
) : Function0<Unit> {
    /**
     * Takes no arguments and only fires the receiver's network-error callback.
     */
    override fun invoke() {
        receiver.onNetworkErrorCallback()
    }
}
