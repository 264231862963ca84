/*
 * A shared no-argument callback whose call has no effect.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi

internal object JobAdDetailsEmpty :
    () -> Unit
{
    override fun invoke() {}
}
