package app.pager

import androidx.fragment.app.Fragment

/**
 * A tab of the gift picker: its title, and the fragment it shows, if any.
 */
class GiftPageItem(private val title: String, private val fragment: Fragment?) {

    fun getTitle(): String = title

    fun createFragment(): Fragment? = fragment
}
