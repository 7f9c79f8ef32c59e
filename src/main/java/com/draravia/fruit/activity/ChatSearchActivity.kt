/*
 * Screen that searches existing conversations. Text typed into the search field filters the
 * repository's conversation list, which is shown through one shared adapter, and tapping a result
 * opens that chat. init sets the adapter's type and attaches it to the list, and setListeners
 * wires the back button, the clear button and the text watcher.
 */
package com.draravia.fruit.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.account.ChatLauncher
import com.alibaba.android.arouter.launcher.ARouter
import com.draravia.commlib.base.BaseActivity
import com.draravia.commlib.utils.EmptyUtils
import com.draravia.ydd.R
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo
import com.tencent.qcloud.tim.uikit.restructure.conversation.ConversationRepository
import com.tencent.qcloud.tim.uikit.service.HttpService
import android.widget.EditText

class ChatSearchActivity : BaseActivity() {

    /**
     * Each access looks the view up again with findViewById, so these only work after the
     * activity's content view has been set.
     */
    private val conversation_list: ConversationListLayout get() = findViewById(R.id.conversation_list)
    private val llBack: View get() = findViewById(R.id.llBack)
    private val etSearch: EditText get() = findViewById(R.id.etSearch)
    private val tv_clearbtn: View get() = findViewById(R.id.tv_clearbtn)

    override fun getLayoutId(): Int {
        return R.layout.act_chat_search
    }

    /**
     * Created on first use. The text watcher later replaces its data source each time the text
     * changes.
     */
    private val adapter by lazy { ConversationListAdapter() }
    private val httpService by lazy { ARouter.getInstance().build("/http/UikitHttp").navigation() as HttpService }

    override fun init()
    {
        hideTitleBarView()
        configureAdapter()
        initList()
    }

    fun initList()
    {
        conversation_list.setAdapter(adapter)
        conversation_list.setOnItemClickListener(ItemClickListener)
    }

    override fun setListeners() {
        llBack.setOnClickListener { finish() }
        etSearch.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                var searchResult = etSearch.text.toString()
                // Empty input restores the repository's full list. The clear button causes this
                // when it empties the field.
                if (!EmptyUtils.isEmpty(searchResult)) {
                    // 按会话 id 或标题匹配输入内容
                    adapter.setDataSource(ConversationRepository.getInstance().dataSource.filter {
                        // Case-sensitive substring match. With input "ab", a conversation whose id
                        // or title contains "ab" is kept, but one titled only "AB" is dropped.
                        it.id.contains(etSearch.text.toString()) || it.title.contains(etSearch.text.toString())
                    }.map { it })
                } else {
                    adapter.setDataSource(ConversationRepository.getInstance().dataSource)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        tv_clearbtn.setOnClickListener {
            // Setting empty text fires afterTextChanged, which reloads the unfiltered list.
            etSearch.setText("")
        }
    }

    /**
     * 配置适配器类型
     */
    private fun configureAdapter() {
        adapter.setType(3)
    }

    /**
     * Singleton listener with no reference to the activity. It opens the chat using only the
     * clicked conversation's id.
     */
    object ItemClickListener : ConversationListLayout.OnItemClickListener {
        override fun onItemClick(view: View?, conversationInfo: ConversationInfo) {
            ChatLauncher.openChat(conversationInfo.id, "")
        }
    }

}
