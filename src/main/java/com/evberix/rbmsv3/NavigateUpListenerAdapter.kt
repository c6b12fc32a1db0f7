/*
 * Wraps a Boolean-returning function as an OnNavigateUpListener, so each onNavigateUp call returns
 * that function's result.
 */
package com.evberix.rbmsv3

import androidx.navigation.ui.AppBarConfiguration.OnNavigateUpListener
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionAdapter

class NavigateUpListenerAdapter(val function: Function0<Boolean>) : OnNavigateUpListener, FunctionAdapter {
    /**
     * Equal only to listeners that expose the same delegate; hashCode follows the delegate so the
     * two stay consistent.
     */
    override fun equals(other: Any?): Boolean = this.function == (if (other !is OnNavigateUpListener) null else (if (other is FunctionAdapter) other.getFunctionDelegate() else null))

    override fun getFunctionDelegate(): Function<*>? = this.function
    override fun hashCode(): Int = this.function.hashCode()
    override fun onNavigateUp(): Boolean = this.function.invoke()
}
