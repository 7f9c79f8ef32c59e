/*
 * Shows a bottom sheet with two tabs, each a SeatManageFragment, with listType 1 and 2 in its
 * arguments, paged by a ViewPager under a SlidingTabLayout. onCreateView builds the pages, and the
 * titles list matches their order. onStart then sizes the sheet to 60% of the screen height and
 * clears its background. The bottom-sheet callback turns every drag into the expanded state, so
 * the sheet cannot be dragged shut.
 */
package com.draravia.fruit.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.draravia.fruit.fragment.SeatManageFragment
import com.draravia.ydd.R
import com.draravia.ydd.adapter.main.MainTabAdapter

class MikeManageDialog : BottomSheetDialogFragment() {
    lateinit var viewPager: ViewPager
    lateinit var tabLayout: SlidingTabLayout
    private var behavior: BottomSheetBehavior<*>? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = View.inflate(context, R.layout.dialog_mike_manage, null)
        viewPager = view.findViewById(R.id.viewPager)
        tabLayout = view.findViewById(com.fruitgarden.qiqiwan.R.id.tabLayout)
        val fragment: Fragment = SeatManageFragment()
        val bundle:Bundle=Bundle()
        bundle.putInt("listType",1)
        fragment.arguments=bundle
        // The fragments list is a field, so each onCreateView call adds two more pages to it.
        fragments.add(fragment)
        val fragment1: Fragment = SeatManageFragment()
        val bundle2:Bundle=Bundle()
        bundle2.putInt("listType",2)
        fragment1.arguments=bundle2
        fragments.add(fragment1)
        val mainTabAdapter = MainTabAdapter(childFragmentManager,fragments,titles)
        // A limit of 2 keeps both tab pages alive, so switching tabs does not recreate them.
        viewPager.offscreenPageLimit=2
        viewPager.adapter = mainTabAdapter
        tabLayout.setViewPager(viewPager)
        return view
    }
    override fun onStart() {
        super.onStart()
        val dialog =dialog as BottomSheetDialog
        // design_bottom_sheet is the Material container view of the sheet, and its behavior and
        // layout params are set here.
        val bottomSheet = dialog.window!!.findViewById<View>(R.id.design_bottom_sheet)
        behavior = BottomSheetBehavior.from(bottomSheet)
        behavior?.setBottomSheetCallback(bottomSheetCallback)
        val layoutParams = bottomSheet.layoutParams
        val height = resources.displayMetrics.heightPixels
        // On a 2000-pixel-tall screen the sheet becomes 2000 × 0.6 = 1200 pixels tall.
        layoutParams.height = (height * 0.600).toInt()
        bottomSheet.layoutParams = layoutParams
        bottomSheet.setBackgroundResource(R.color.transparent)
    }
    private val bottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Forcing STATE_EXPANDED whenever dragging starts cancels any swipe-down
                // dismissal.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }
    val titles=listOf("线上嘉宾","申请连麦")
    val fragments=ArrayList<Fragment>()
}
