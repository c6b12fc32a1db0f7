/*
 * Shared function that always returns false, usable as a default navigate-up callback.
 */
package com.evberix.rbmsv3

import kotlin.jvm.functions.Function0

object NavigationDefaultCallback : Function0<Boolean> {
    override fun invoke(): Boolean = false
}
