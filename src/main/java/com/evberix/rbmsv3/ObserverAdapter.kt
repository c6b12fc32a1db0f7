/*
 * Wraps a one-argument function as a LiveData Observer, passing each changed value to it.
 */
package com.evberix.rbmsv3

import androidx.lifecycle.Observer
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

class ObserverAdapter(val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    /**
     * Non-Observer objects and Observers without a delegate compare against null, so they are
     * unequal.
     */
    override fun equals(other: Any?): Boolean = this.function == (if (other !is Observer<*>) null else (if (other is FunctionAdapter) other.getFunctionDelegate() else null))

    override fun getFunctionDelegate(): Function<*>? = this.function
    override fun hashCode(): Int = this.function.hashCode()
    override fun onChanged(t: Any?) {
        this.function.invoke(t)
    }
}
