/*
 * Shows the user's saved common chat sentences in a list, lets the user add one on a separate
 * screen, delete a non-system one after a confirmation dialog, and pick one to hand to a
 * SentenceListener. init wires the add button, builds the adapter and fetches the list.
 * loadSentences replaces the adapter data with the server's list, while deleteSentence removes an
 * item locally only after the server confirms. The fragment registers on the default EventBus in
 * init, so an add event from the other screen triggers a reload, and it unregisters in onDestroy.
 * Item taps do nothing until the host calls setSentenceListener.
 */
package com.draravia.fruit.fragment

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.AppApiService
import api.AppConfig
import kotlinx.coroutines.Dispatchers
import com.aries.ui.view.radius.RadiusTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draravia.commlib.base.BaseFragment
import com.draravia.cute.chat.AddCommonSentencesAct
import com.draravia.fruit.bean.CommonWordsBean
import com.draravia.fruit.eventbus.common.CommonEvenBusEnum
import com.draravia.fruit.eventbus.common.CommonObjectEvenBus
import com.draravia.ydd.R
import app.dialog3.DeleteWordsDialog
import app.network.ApiService
import app.network.CacheConfig
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import toast.ToastUtils2

class CommonWordsFragment : BaseFragment() {
    private lateinit var recyclerView: RecyclerView
    /**
     * Assigned in init before loadSentences runs, so the network callbacks can rely on it being
     * set.
     */
    private lateinit var adapter: BaseQuickAdapter<CommonWordsBean.Item, BaseViewHolder>
    interface SentenceListener {
        fun onSentenceSelected(sentence: String)
    }
    /**
     * Built on first use from the shared client and base URL, then reused by every later request
     * from this fragment.
     */
    private val apiService: AppApiService by lazy {
        CacheConfig.apiClient.createService(AppApiService::class.java, AppConfig.URL)
    }

    private var listener: SentenceListener? = null
    override fun init() {
        // The check keeps init from registering twice if it runs again on the same instance, which
        // EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        findView<RadiusTextView>(R.id.commonwords_add).setOnClickListener { v ->
            // 添加新常用语逻辑
            val activity = activity
            if (activity != null) {
                val intent = Intent()
                intent.setClass(activity, AddCommonSentencesAct::class.java)
                startActivity(intent)
            }
        }

        recyclerView = findView(R.id.commonwords_recyclerview)
        adapter = object : BaseQuickAdapter<CommonWordsBean.Item, BaseViewHolder>(R.layout.commonwords_item) {
            override fun convert(holder: BaseViewHolder?, item: CommonWordsBean.Item?) {
                holder?.setText(R.id.commonwords_item_txt, item?.sentence)
                // The delete icon is shown only when is_sys is 0; a null item also compares
                // unequal, so its icon stays hidden.
                holder?.setVisible(R.id.commonwords_item_del, item?.is_sys == 0)
                // Registering the icon as a child view sends its taps to the item-child listener
                // below instead of the row click.
                holder?.addOnClickListener(R.id.commonwords_item_del)
            }
        }
        adapter.setOnItemChildClickListener { quickAdapter, view, i ->
            if (view.id == R.id.commonwords_item_del) {
                val activity = activity
                if (activity != null) {
                    DeleteWordsDialog.show(activity, object : DeleteWordsDialog.DeleteWordsListener {
                        override fun onConfirm() {
                            // The item is looked up by position when the user confirms, not when
                            // the dialog opens.
                            val item: CommonWordsBean.Item = quickAdapter.data[i] as CommonWordsBean.Item
                            deleteSentence(item)
                        }
                    })
                }
            }
        }
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            listener?.onSentenceSelected(adapter.data[i].sentence)
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // This is the first load; later reloads come from onEvent.
        loadSentences()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(evenBus: CommonObjectEvenBus) {
        try {
            if (evenBus.evenBusEnum == CommonEvenBusEnum.Common_Chat_AddSentences) {
                // A null map ends the handler without a reload. A missing or non-String "sentence"
                // value makes the cast throw, the catch logs it, and no reload happens either.
                var map: Map<String, Any?> = evenBus.map?:return
                val sentence = map["sentence"] as String
                loadSentences()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setSentenceListener(listener: SentenceListener) {
        this.listener = listener
    }

    private fun loadSentences() {
        // The coroutine runs on the main dispatcher, so the adapter can be updated directly once
        // the request returns.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = apiService.getCommonSentences()
                if (response.isSuccess) {
                    // The whole list is replaced rather than merged, so a reload after an add
                    // shows the server's current contents.
                    adapter.setNewData(response.res.list)
                } else {
                    ToastUtils2.show(response.msg)
                }
            } catch (e: Throwable) {
                ToastUtils2.show("请求失败")
            }
        }
    }

    private fun deleteSentence(item: CommonWordsBean.Item) {
        val map = HashMap<String, Any>()
        map["id"] = item.id
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = apiService.deleteCommonSentence(ApiService.createBody(map))
                if (response.isSuccess) {
                    // The item is removed from the backing list by equality and the whole list is
                    // redrawn; on failure the list is left unchanged.
                    adapter.data.remove(item)
                    adapter.notifyDataSetChanged()
                } else {
                    ToastUtils2.show(response.msg)
                }
            } catch (e: Throwable) {
                ToastUtils2.show("请求失败")
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragmeng_commonwords
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
