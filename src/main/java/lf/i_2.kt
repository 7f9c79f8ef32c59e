/*
 * Atomic counter: a() increments number without locking and returns the new value, so the first
 * call yields 2.
 */
package lf

import java.util.concurrent.atomic.AtomicLongFieldUpdater

class i_2 {
    companion object {
        @JvmField
        val a: AtomicLongFieldUpdater<i_2> =
            AtomicLongFieldUpdater.newUpdater(i_2::class.java, "number")
    }

    /**
     * The updater finds this field by the name "number" through reflection, so it must stay a
     * volatile Long with that name.
     */
    @Volatile
    private var number: Long = 1L


    fun a(): Long {
        return a.incrementAndGet(this)
    }

}
