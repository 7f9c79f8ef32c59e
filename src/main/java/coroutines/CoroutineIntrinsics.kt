/*
 * Exposes the standard library's COROUTINE_SUSPENDED marker as a read-only property. It also
 * declares an inline suspend function that takes a block over a Continuation, and that function's
 * body here only throws.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * 表示协程已挂起的标识对象
 */
@SinceKotlin("1.3")
public val coroutineSuspended: Any
    get() = COROUTINE_SUSPENDED

/*
 * 实际实现由编译器内建提供
 */
@SinceKotlin("1.3")
public suspend inline fun <T> suspendCoroutineUninterceptedOrReturn(crossinline block: (Continuation<T>) -> Any?): T {
    throw NotImplementedError("Implementation of suspendCoroutineUninterceptedOrReturn is intrinsic")
}
