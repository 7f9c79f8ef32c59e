/*
 * Collects deferred actions from the builder and runs them later in e(). Each overriding method
 * only appends a lambda to c, and nothing reaches b through them until e() runs. Both d() and e()
 * send any thrown error to b.o0.
 */
package lf

import kotlin.coroutines.Continuation

@PublishedApi
internal class j_2<in R>(uCont: Continuation<R>) : a_2<R> {
    val b: b_2<R> = b_2(uCont)

    @PublishedApi
    internal fun d(e: kotlin.Throwable): kotlin.Unit {
      b.o0(e)
    }

    @PublishedApi
    internal fun e(): Any? {
      if (!b.l()) {
        try {
          // Shuffling makes the registration order random instead of following the order the
          // builder declared the clauses in.
          c.shuffle()
          c.forEach {
            it()
          }
        } catch (e: kotlin.Throwable) {
          b.o0(e)
        }
      }
      return b.n0()
    }

    val c: ArrayList<() -> kotlin.Unit> = ArrayList()

    override fun <Q> d_2<Q>.t(
      block: suspend (Q) -> R,
    ) {
      this@j_2.c.add {
        this@t.z(this@j_2.b, block)
      }
    }

    override fun n(
      timeMillis: kotlin.Long,
      block: suspend () -> R,
    ) {
      c.add {
        b.n(timeMillis, block)
      }
    }

    override fun c_2.h(
      block: suspend () -> R,
    ) {
      this@j_2.c.add {
        this@h.v(this@j_2.b, block)
      }
    }

    override fun <P, Q> e_2<in P, Q>.c(
      param: P,
      block: suspend (Q?) -> R,
    ) {
      this@j_2.c.add {
        this@c.k(this@j_2.b, param, block)
      }
    }
}
