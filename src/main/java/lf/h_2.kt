/*
 * Suspends the caller, lets builder register clauses on a fresh j_2 scope, then returns what that
 * scope produces.
 */
@file:JvmName("h_2")

package lf

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

public suspend inline fun <R> a(crossinline builder: a_2<R>.() -> kotlin.Unit): R = suspendCoroutineUninterceptedOrReturn { uCont ->
  val scope = j_2<R>(uCont)
  try {
    builder(scope)
  } catch (e: kotlin.Throwable) {
    scope.d(e)
  }
  val result = scope.e()
  result
}
