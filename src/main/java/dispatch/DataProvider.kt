/*
 * Supplies the coroutine dispatcher for view-model loading. It defaults to Dispatchers.IO, and
 * because the class is open a subclass can override dispatcher() to run loads elsewhere.
 */
package dispatch

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatcher a view model loads its data on (the IO pool; a test may hand in another).
 */
open class DataProvider {

    open fun dispatcher(): CoroutineDispatcher = Dispatchers.IO
}
