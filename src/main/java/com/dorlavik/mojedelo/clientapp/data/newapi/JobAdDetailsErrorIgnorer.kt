/*
 * A shared failure callback that drops the status code and error text.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

internal object JobAdDetailsErrorIgnorer : (Int, String) -> Unit
{
    override fun invoke(code: Int, error: String) {}
}
