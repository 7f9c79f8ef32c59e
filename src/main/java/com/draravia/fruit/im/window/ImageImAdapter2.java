package com.draravia.fruit.im.window;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aries.ui.view.radius.RadiusRelativeLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.fruit.http.UikitHttp;
import com.draravia.fruit.im.window.model.ResFL;
import com.draravia.ydd.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.restructure.conversation.ConversationRepository;
import com.tencent.qcloud.tim.uikit.restructure.repository.DataRefreshEvent;
import com.tencent.qcloud.tim.uikit.restructure.repository.Impl.RepositoryImpl;
import com.tencent.qcloud.tim.uikit.restructure.repository.interfaces.DataObserver;
import com.tencent.qcloud.tim.uikit.utils.BackgroundTasks;

import java.util.ArrayList;
import java.util.List;

public class ImageImAdapter2 extends BaseQuickAdapter<ConversationInfo, BaseViewHolder> implements DataObserver<DataRefreshEvent> {


    public List<ConversationInfo> conversations = new ArrayList<>();
    public List<String> userIds;
    public int clickedPosition = 0;
    public int needsRefresh = 0;
    public int dataVersion;
    public String conversationId;
    public int insertLoc = 0;
    // 已打开的会话（selectItem 选中的行）
    public String openedId;

    public ImageImAdapter2() {
        super(R.layout.floating_chat_window_im_item);
    }

    public void refreshList() {

       selectTargetItem();
        setNewData(conversations);
        Log.d("ImageImAdapter", "onObservedNotify 2: " + conversations.size());
        if (insertLoc==1){
            insertLoc = 0;
            syncFromRepository();
        }

    }

    // 置顶名单
    public void topConversation(String targetId) {

        ConversationRepository.getInstance(conversationId).handleTopDataLast(targetId,false);
    }


    public void bindConversation(String conversationId, ResFL resFl) {
        this.userIds = new ArrayList<>();
        if (conversations == null) {
            conversations = new ArrayList<>();
        }
        for (int j = 0; j < resFl.getUser_list().size(); j++) {
            userIds.add(String.valueOf(resFl.getUser_list().get(j).getUid()));
        }
        this.conversationId = conversationId;
        ConversationRepository.getInstance(conversationId).addDataObserver(this);
    }

    public void unbindConversation() {
        ConversationRepository.getInstance(conversationId).removeDataObserver(this);

    }

    @Override
    public void convert(BaseViewHolder helper, ConversationInfo info) {

        RelativeLayout imAll = helper.getView(R.id.floating_chat_window_im_all);

        ViewGroup.LayoutParams layoutParams = imAll.getLayoutParams();
        if (info.getId().equals("8017")){
            imAll.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
            imAll.setLayoutParams(layoutParams);
        } else {
            imAll.setVisibility(View.VISIBLE);
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            imAll.setLayoutParams(layoutParams);
        }

        ImageView imageView = helper.getView(R.id.window_im_item_image);
        ImageView redPoint = helper.getView(R.id.window_im_item_image_red_point);
        RelativeLayout rlChatItemAvatar = helper.getView(R.id.rl_chat_item_avatar);
        TextView unReadText = helper.getView(R.id.window_conversation_unread);

        RelativeLayout relativeLayout = (RadiusRelativeLayout) helper.getView(R.id.rl_chat_item);

        if (info.getIconUrlList() != null && info.getIconUrlList().size() > 0) {
            ImageLoader2.loadImage(imageView, info.getIconUrlList().get(0).toString(), R.drawable.head_portrait, R.drawable.head_portrait, -1);
        }
        if (userIds.contains(info.getId())) {
            redPoint.setVisibility(View.VISIBLE);
            rlChatItemAvatar.setBackgroundResource(R.drawable.icon_window_bg);
        } else {
            redPoint.setVisibility(View.GONE);
            rlChatItemAvatar.setBackground(null);
        }
        if (info.getUnReadAndRed() > 0) {
            unReadText.setVisibility(View.VISIBLE);
            if (info.getUnRead() > 99) {
                unReadText.setText("99+");
            } else {
                unReadText.setText(String.valueOf(info.getUnReadAndRed()));
            }
        } else {
            unReadText.setVisibility(View.GONE);
        }
        if (info.isClick()) {
            relativeLayout.setVisibility(View.VISIBLE);
        } else {
            relativeLayout.setVisibility(View.GONE);
        }
    }

    public interface OnSelectedListener {
        void onSelected(int position);
    }

    public OnSelectedListener selectedListener;

    public void setOnSelectedListener(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public void selectItem(int position) {
        conversations.get(clickedPosition).setClick(false);
        notifyItemChanged(clickedPosition);

        conversations.get(position).setClick(true);
        notifyItemChanged(position);

        clickedPosition = position;
        openedId = conversations.get(position).getId();
    }

    public interface OnTargetListener {
        void onTarget(int position);
    }

    public OnTargetListener targetListener;

    public void setOnTargetListener(OnTargetListener targetListener) {
        this.targetListener = targetListener;
    }


    // 选择当前会话
    public void selectTargetItem() {
        if (conversations.size() == 0) {
            return;
        }
        int index = 0;
        for (int i = 0; i < conversations.size(); i++) {
            if (conversations.get(i).isClick()) {
                conversations.get(i).setClick(false);
            }
            if (conversations.get(i).getId().equals(UikitHttp.toUid)) {
                //更改选中位置
                index = i;
            }
        }
        conversations.get(index).setClick(true);
        if (selectedListener != null) {
            selectedListener.onSelected(index);
        }
    }

    /**
     * 从仓库同步数据，置顶名单中的会话，并通知目标会话的位置
     */
    public void syncFromRepository() {
        syncFromRepository(false);
    }

    /**
     * 从仓库同步数据，并打开 UikitHttp.toUid 的会话；该会话已打开时不再切换
     */
    public void refreshData() {
        syncFromRepository(true);
    }

    private void syncFromRepository(boolean unlessOpen) {
        // 更新数据先判断之前的版本和当前的版本是否对应，防止重复更新

        ConversationRepository repository = ConversationRepository.getInstance(conversationId);
        if (repository.isInit() && dataVersion != repository.getVersion()) {

            dataVersion = repository.getVersion();

            // 置顶名单
            for (int i = 0; i < userIds.size(); i++) {
                repository.handleTopDataLast(userIds.get(i),true);
            }


            conversations.clear();
            conversations.addAll(repository.getDataSource());
            setNewData(conversations);
        }
        if (UikitHttp.toUid==null){
            UikitHttp.toUid = repository.getCustomUserId();
            Log.d("devuser" , " UikitHttp.toUid==null"+UikitHttp.toUid);
        }else {
            Log.d("devuser" , " UikitHttp.toUid"+UikitHttp.toUid);
        }
        for (int i = 0; i < conversations.size(); i++) {
            if (conversations.get(i).getId().equals(UikitHttp.toUid)){
                if (targetListener != null && !(unlessOpen && UikitHttp.toUid.equals(openedId))) {
                    targetListener.onTarget(i);
                }
            }
        }
        selectTargetItem();
    }

    /**
     * 观察数据的变化
     *
     * @param data 更新的数据结构
     */
    @Override
    public void onObservedNotify(DataRefreshEvent data) {

        RepositoryImpl<ConversationInfo> repository = ConversationRepository.getInstance(conversationId);
        needsRefresh = 0;
        insertLoc = 0;
        switch (data.getRefreshType()) {
            case 1:
                // 更新的是整个数据源
                Log.d("ImageImAdapter", "onObservedNotify: SOURCE_DATA " + data.getRefreshType());
                if (repository.getDataSource().size() != 0) {
                    // 复制数据源，不与仓库共用同一个列表
                    conversations.clear();
                    needsRefresh = 1;
                    conversations.addAll(repository.getDataSource());
                }
                break;
            case 4:
                needsRefresh = 1;
                for (int i = data.getStartPosition(); i < data.getStartPosition() + data.getItemCount(); i++) {
                    // 删除数据
                    if (data.getStartPosition() < conversations.size()) {
                        conversations.remove(data.getStartPosition());
                    } else {
                        data.setRefreshType(1);
                    }
                }
                break;
            case 3:
                Log.d("ImageImAdapter", "onObservedNotify: INSERT_DATA " + data.getRefreshType());
                // 插入数据
                needsRefresh = 1;
                insertLoc = 1;
                int startPosition = Math.min(data.getStartPosition(), conversations.size());
                for (int i = startPosition; i < data.getStartPosition() + data.getItemCount(); i++) {
                    conversations.add(i, repository.getDataSource().get(i));
                }
                break;
            case 2:
                Log.d("ImageImAdapter", "onObservedNotify: UPDATE_DATA " + data.getRefreshType());
                // 更新数据
                for (int i = data.getStartPosition(); i < data.getStartPosition() + data.getItemCount(); i++) {
                    if (i < conversations.size()) {
                        conversations.remove(i);
                        conversations.add(i, repository.getDataSource().get(i));
                    } else {
                        data.setRefreshType(1);
                    }
                }
                break;
        }
        // 在主线程刷新列表
        BackgroundTasks.getInstance().runOnUiThread(this::refreshList);
    }
}
