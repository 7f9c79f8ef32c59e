/*
 * Shows one of two seat lists, picked by the listType argument: users on mic or users applying for
 * a seat. It shares LantaRenViewModel with the host activity, seeds the chosen adapter from the
 * current LiveData value, then observes that LiveData to refresh it. Each row action shows a
 * loading dialog and calls a view model request whose last callback dismisses it.
 */
package com.draravia.fruit.fragment

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.draravia.commlib.widget.LoadingLayout
import com.draravia.corelib.BaseVMFragment
import com.draravia.fruit.adapter.ApplySeatAdapter
import com.draravia.fruit.adapter.OnlineSeatAdapter
import com.draravia.fruit.viewmodel.LantaRenViewModel
import com.draravia.ydd.R
import com.draravia.ydd.databinding.FragmentSeatManageBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SeatManageFragment : BaseVMFragment<LantaRenViewModel>() {

    companion object {
        const val ARG_LIST_TYPE = "listType"

        const val LIST_TYPE_ONLINE = 1

        const val LIST_TYPE_APPLY = 2
    }

    // 获取传入的数据类型（1-在麦上 2-申请上麦）
    private val listType: Int by lazy {
        // With no arguments this falls back to the online list, but a Bundle without the key gives
        // 0 from getInt, which initView and initListeners treat as the apply list.
        arguments?.getInt(ARG_LIST_TYPE) ?: LIST_TYPE_ONLINE
    }

    /**
     * Koin's sharedViewModel scopes the instance to the host activity, so sibling fragments see
     * the same lists; createViewModel returns it so the base class's viewModel is this object.
     */
    private val lantaRenViewModel: LantaRenViewModel by sharedViewModel()

    // ViewModel
    override fun createViewModel(): LantaRenViewModel = lantaRenViewModel

    private val onlineAdapter by lazy {
        OnlineSeatAdapter().apply {
            // Created lazily on first use in initView, so it starts with whatever seatList holds
            // at that moment, before the observer takes over.
            setNewData(viewModel.seatList.value)
            setUidClickListener {
                showLoadingDialog(requireActivity())
                viewModel.denyPlayUser(it, {}, { _, _ -> }, {
                    dismissDialog()
                })
            }
            setSeatActionListener { uid, actionType ->
                showLoadingDialog(requireActivity())
                // actionType 0 opens the user's mic; any other value closes it.
                if (actionType == 0) {
                    viewModel.openMikeUser(uid, {}, { _, _ -> }, {
                        dismissDialog()
                    })
                } else {
                    viewModel.closeMikeUser(uid, {}, { _, _ -> }, {
                        dismissDialog()
                    })
                }
            }
        }
    }

    private val applyAdapter by lazy {
        ApplySeatAdapter().apply {
            setNewData(viewModel.playerList.value?.list)
            setSeatListener {
                showLoadingDialog(requireActivity())
                viewModel.allowPlayer(it, {}, { _, _ -> }, {
                    dismissDialog()
                })
            }
        }
    }

    private val binding by lazy {
        mBinding as FragmentSeatManageBinding
    }

    override fun initView() {
        // 设置RecyclerView布局管理器和适配器
        binding.rvSeatList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvSeatList.isNestedScrollingEnabled = false
        if (listType == LIST_TYPE_ONLINE) {
            binding.rvSeatList.adapter = onlineAdapter
        } else {
            binding.rvSeatList.adapter = applyAdapter
        }
    }

    override fun initListeners() {
        if (listType == LIST_TYPE_ONLINE) {
            // Only the LiveData matching listType is observed, so the other adapter is never
            // created.
            viewModel.seatList.observe(this, Observer {
                onlineAdapter.setNewData(viewModel.seatList.value)
            })
        } else {
            viewModel.playerList.observe(this, Observer {
                applyAdapter.setNewData(it?.list)
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_seat_manage
    }

    override fun loadData() {

    }

    /**
     * 返回null表示不需要LoadingLayout
     */
    override fun getLoadingLayout(): LoadingLayout? {
        return null
    }
}
