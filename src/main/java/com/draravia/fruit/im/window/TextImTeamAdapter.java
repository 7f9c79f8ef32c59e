/*
 * Shows one chat's messages in the floating window as a local copy of the ChatMsgRepository list
 * for chatId. init stores the chat and registers this adapter as an observer, and
 * loadRepositoryData or a notification then fills messageList. onObservedNotify applies each
 * refresh event to messageList and posts reloadData, which runs filterDisplayMessages, sets the
 * result as the shown data and passes it to the listener. convert draws type-32 messages as images
 * through performImage, and custom msg_type 1 payloads as text bubbles or HTML join lines. release
 * unregisters the observer and blanks chatId.
 */
package com.draravia.fruit.im.window;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aries.ui.view.radius.RadiusRelativeLayout;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.draravia.commlib.utils.EmptyUtils;
import com.draravia.commlib.utils.FileUtils;
import com.draravia.fruit.bean.ShowUserWindowEventBus;
import com.draravia.fruit.http.UikitHttp;
import com.draravia.ydd.R;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgBaseBean;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.bean.YddTIMImage;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.restructure.chat.ChatMsgRepository;
import com.tencent.qcloud.tim.uikit.restructure.repository.DataRefreshEvent;
import com.tencent.qcloud.tim.uikit.restructure.repository.Impl.RepositoryImpl;
import com.tencent.qcloud.tim.uikit.restructure.repository.interfaces.DataObserver;
import com.tencent.qcloud.tim.uikit.service.ImDownloadHttpService;
import com.tencent.qcloud.tim.uikit.utils.BackgroundTasks;
import com.tencent.qcloud.tim.uikit.utils.MsgTypeUtils;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import app.json.JsonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import log.LogUtils;

public class TextImTeamAdapter extends BaseMultiItemQuickAdapter<MessageInfo, BaseViewHolder> implements DataObserver<DataRefreshEvent> {
    /**
     * Set by init. showSenderName reads remark names from it.
     */
    public UikitHttp uikitHttp;
    public String chatId = "";
    /**
     * Private copy of the repository list that notifications edit in place. It is null until it is
     * filled, and filterDisplayMessages iterates it directly.
     */
    public List<MessageInfo> messageList;
    public TIMImageElem imageElem;
    public List<TIMImage> imageList;

    /**
     * Uuids of thumbnails whose download is in progress. performImage checks and adds under this
     * list's lock, so one uuid starts only one download.
     */
    public final List<String> downloadingUuids = new ArrayList<>();

    public ImDownloadHttpService downloadService;

    public int sourceType = 0;

    public String chatTitle = "";

    /**
     * Repository version last taken in. A notification with the same version is skipped.
     */
    public int version;


    public TextImTeamAdapter(List<MessageInfo> data) {
        super(data);

        // Each view type is mapped to a layout. filterDisplayMessages assigns 32, 1 and 510, and
        // 510, 147 and 148 share the join-line layout.
        addItemType(0, R.layout.floating_chat_window_im_item_text);
        addItemType(32, R.layout.floating_chat_window_im_team_image);

        addItemType(1, R.layout.floating_chat_window_im_item_text);
        addItemType(510, R.layout.floating_chat_window_im_item_join_text);
        addItemType(147, R.layout.floating_chat_window_im_item_join_text);
        addItemType(148, R.layout.floating_chat_window_im_item_join_text);

        // The download service is looked up once per adapter and used only for images built from
        // custom payloads.
        downloadService = (ImDownloadHttpService) ARouter.getInstance().build("/http/UikitDownloadHttpService").navigation();
    }

    public MessageListListener listener;

    public void setListener(MessageListListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder holder, MessageInfo item) {
        // Image messages are checked by message type and by holder view type. The self flag picks
        // the end-side or the start-side ImageView.
        if (MsgTypeUtils.getMsgType(item) == 32) {
            if(holder.getItemViewType() == 32) {
                ImageView imageView = holder.getView(R.id.window_image_iv);
                ImageView imageViewMyself = holder.getView(R.id.window_image_iv_myself);
                if(item.isSelf()) {
                    performImage(item, imageViewMyself);
                }else{
                    performImage(item, imageView);
                }
            }
        }
        // Native elements stop here. Custom elements, including custom images already drawn above,
        // go on to the JSON parse, but only view types 1, 147, 148 and 510 draw anything below.
        if (!(item.getElement() instanceof TIMCustomElem)) {
            return;
        }
        CustomMsgStringBean customMsgStringBean = null;
        CustomMsgStringBean.MessageDataBean messageDataBean = null;
        TIMCustomElem customEle = (TIMCustomElem) item.getElement();
        CustomMsgBaseBean customMsgBaseBean;
        try {
            // The payload is parsed once as the base bean, only to read msg_type. For msg_type 1
            // it is parsed again as a string bean, and its msg_data string is parsed a third time.
            // A parse failure before the string bean exists is logged and leaves it null, so
            // nothing is drawn.
            customMsgBaseBean = new Gson().fromJson(new String(customEle.getData()), CustomMsgBaseBean.class);
            if (customMsgBaseBean.getMsg_type() == 1) {
                customMsgStringBean = JsonUtils.fromJson(new String(customEle.getData()), CustomMsgStringBean.class);
                messageDataBean = JsonUtils.fromJson(customMsgStringBean.getMsg_data(), CustomMsgStringBean.MessageDataBean.class);
            }
        } catch (Exception e) {
            LogUtils.error("ChatProvider", "invalid json: " + new String(customEle.getData()) + " " + e.getMessage());
        }
        if (customMsgStringBean != null) {
            switch (holder.getItemViewType()){
                case 510:
                case 147:
                case 148:
                    TextView joinText =  holder.getView(R.id.im_text_item_html_text);
                    // All three join types show the data bean's html field rendered as styled
                    // text.
                    joinText.setText(Html.fromHtml(
                        messageDataBean.getHtml()
                    ));
                    break;
                case 1:
                    // Self messages show only the end bubble and start no name lookup. Messages
                    // from others show the start bubble, fetch the sender name asynchronously, and
                    // post a show-user event when the name is tapped.
                    if(customMsgStringBean.getMsg_type() == 1) {
                        RelativeLayout topLeft =  (RadiusRelativeLayout) holder.getView(R.id.im_text_item_msg);
                        RelativeLayout topRight =  (RadiusRelativeLayout) holder.getView(R.id.im_text_item_msg_end);

                        TextView name =  holder.getView(R.id.im_text_item_name);
                        TextView text =  holder.getView(R.id.im_text_item_text);
                        TextView textEnd =  holder.getView(R.id.im_text_item_text_end);
                        if (item.isSelf()) {
                            topLeft.setVisibility(View.GONE);
                            topRight.setVisibility(View.VISIBLE);
                            if (messageDataBean.getText() != null) {
                                textEnd.setText(messageDataBean.getText());
                            }
                        } else {
                            showSenderName(item.getFromUser(), name);
                            topLeft.setVisibility(View.VISIBLE);
                            topRight.setVisibility(View.GONE);
                            if (messageDataBean.getText() != null) {
                                text.setText(messageDataBean.getText());
                            }
                            name.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showUserWindow(item, v);
                                }
                            });
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Wraps the sender ID in a ShowUserWindowEventBus and hands it to EventBus.getDefault().post. The view argument
     * is not used.
     */
    public static void showUserWindow(MessageInfo msg, View v) {
        ShowUserWindowEventBus showUserWindowEventBus = new ShowUserWindowEventBus(msg.getFromUser());
        EventBus.getDefault().post(showUserWindowEventBus);
    }

    /**
     * Runs from the task posted by onObservedNotify. The same filtered list becomes the shown data
     * and is handed to the listener.
     */
    private void reloadData() {
        List<MessageInfo> displayList = filterDisplayMessages();
        setNewData(displayList);
        if (this.listener != null) {
            this.listener.onMessageListChanged(displayList);
        }
    }


    /**
     * Takes a snapshot copy of the repository list and records its version, so a later
     * notification carrying that same version is ignored. Unlike reloadData, it does not call the
     * listener. chatId must already be set by init.
     */
    public void loadRepositoryData() {
        RepositoryImpl<MessageInfo> dataRepository = ChatMsgRepository.getInstance(this.chatId);
        messageList = new ArrayList<>(dataRepository.getDataSource());
        version = dataRepository.getVersion();
        setNewData(filterDisplayMessages());
    }

    /**
     * Does nothing when no chat is set. Otherwise it unregisters from that chat's repository and
     * blanks chatId, so a second call does nothing. messageList and version are kept.
     */
    public void release() {
        if (this.chatId != null && !this.chatId.isEmpty()) {
            Log.d("ChatMsgRepository", "Clean: " + this.chatId);
            ChatMsgRepository.getInstance(this.chatId).removeDataObserver(this);
            this.chatId = "";
            this.chatTitle = "";
        }
    }



    /**
     * Builds the shown list from messageList, so messageList must be non-null first. Each kept
     * message gets its view type recorded on the MessageInfo itself, and any other message is
     * dropped.
     */
    public List<MessageInfo> filterDisplayMessages() {
        List<MessageInfo> filterList = new ArrayList<>();
        for (MessageInfo msg : this.messageList) {
            // Type-32 messages are kept whatever their element, so both native and custom image
            // messages pass.
            if (MsgTypeUtils.getMsgType(msg) == 32) {
                msg.setViewType(32);
                filterList.add(msg);
                continue;
            }
            if (!(msg.getElement() instanceof TIMCustomElem)) {
                continue;
            }

            TIMCustomElem customEle = (TIMCustomElem) msg.getElement();
            CustomMsgBaseBean customMsgBaseBean;
            try {
                customMsgBaseBean = new Gson().fromJson(new String(customEle.getData()), CustomMsgBaseBean.class);
                // Only msg_type 1 is shown. A desc of 0 becomes view type 1; 147, 148 and 510 all
                // become 510; any other desc is dropped. For example, msg_type 1 with desc 148
                // becomes a join line.
                if (customMsgBaseBean.getMsg_type() == 1) {
                    // 文本
                    if (customMsgBaseBean.getMsg_type_desc() == 0) {
                        // 01 is an octal int literal with the value 1.
                        msg.setViewType(01);
                        filterList.add(msg);
                    }

                    // 加入房间
                    if (customMsgBaseBean.getMsg_type_desc() == 147 || customMsgBaseBean.getMsg_type_desc() == 148) {
                        msg.setViewType(510);
                        filterList.add(msg);
                    }

                    if (customMsgBaseBean.getMsg_type_desc() == 510) {
                        msg.setViewType(510);
                        filterList.add(msg);
                    }
                }
            } catch (Exception e) {
                LogUtils.error("ChatProvider", "invalid json: " + new String(customEle.getData()) + " " + e.getMessage());
            }
        }
        return filterList;
    }


    /**
     * Stores the chat identity and source type, fetches the UikitHttp service used by
     * showSenderName, and registers for repository changes. It loads no data itself.
     */
    public void init(String id, String chatTitle, int sourceType) {
        this.sourceType = sourceType;
        this.chatId = id;
        this.chatTitle = chatTitle;
        this.uikitHttp = (UikitHttp) ARouter.getInstance().build("/http/UikitHttp").navigation();
        RepositoryImpl<MessageInfo> dataRepository = ChatMsgRepository.getInstance(this.chatId);

        Log.d("tester", "TextImTeamAdapter --- " + "Init: " + id);


        dataRepository.addDataObserver(this);
    }

    /**
     * Replaces the contents of messageList in place and creates the list on first use. It changes
     * neither version nor the shown data.
     */
    public void setDataSource(List<MessageInfo> dataSource) {
        if (this.messageList == null) {
            this.messageList = new ArrayList();
        }
        this.messageList.clear();
        this.messageList.addAll(dataSource);
    }


    /**
     * Draws one message's image into imageView. A stored dataPath is used first. Otherwise the
     * first Thumb entry is taken, either from a native image element's list or from the single
     * thumbnail built from the custom JSON's URL and size. An existing file in the download
     * directory is loaded; if there is none, a download starts unless one is already running for
     * that uuid.
     */
    public final void performImage(final MessageInfo msg, final ImageView imageView) {
        TIMElem elem = msg.getElement();
        // imageList and imageElem are fields overwritten on every call, so they only hold the
        // images of the most recent message.
        imageList = new ArrayList<>();
        if (elem instanceof TIMImageElem) {
            imageElem = (TIMImageElem) elem;
            imageList = imageElem.getImageList();
        } else {
            TIMCustomElem customEle = (TIMCustomElem) elem;
            CustomMsgStringBean customMsgStringBean;
            if (customEle.getData() != null && customEle.getData().length > 0) {
                try {
                    customMsgStringBean = new Gson().fromJson(new String(customEle.getData()), CustomMsgStringBean.class);
                    CustomMsgStringBean.MessageDataBean messageDataBean = JsonUtils.fromJson(customMsgStringBean.getMsg_data(), CustomMsgStringBean.MessageDataBean.class);
                    YddTIMImage imageThumb = new YddTIMImage();
                    imageThumb.setUrl(messageDataBean.getImageURL());
                    imageThumb.setHeight(messageDataBean.getImageHeight());
                    imageThumb.setWidth(messageDataBean.getImageWidth());
                    imageThumb.setType(TIMImageType.Thumb);
                    // The uuid is the text after the last slash, so "a/b/c.png" gives "c.png". A
                    // URL with no slash gives lastIndexOf -1, and the whole URL is used.
                    String uuid = messageDataBean.getImageURL().substring(messageDataBean.getImageURL().lastIndexOf("/") + 1);
                    imageThumb.setUuid(uuid);

                    imageList.add(imageThumb);
                } catch (Exception e) {
                    TUIKitLog.e("performImage", "invalid json: " + new String(customEle.getData()) + " " + e.getMessage());
                }
                TUIKitLog.e("performImage", "customEle" + new String(customEle.getData()));
            } else {
                TUIKitLog.e("performImage", "getData null");
            }
        }
        if (!TextUtils.isEmpty(msg.getDataPath())) {
            GlideEngine.loadCornerImage(imageView, msg.getDataPath(), null, 10.0F);
        } else {
            for (int i = 0; i < imageList.size(); i++) {
                TIMImage img = null;
                // YddTIMImage entries built from custom payloads use the download service, native
                // entries use the SDK. Original entries are skipped, and the first Thumb entry
                // ends the method.
                if (imageList.get(i) instanceof YddTIMImage || imageList.get(i).getType() == TIMImageType.Thumb) {
                    img = imageList.get(i);
                    if (img.getType() == TIMImageType.Original) {
                        continue;
                    } else {
                        if (img.getType() == TIMImageType.Thumb) {
                            // The local path is the download directory plus the uuid, so two
                            // messages with the same image share one file.
                            final String path = TUIKitConstants.IMAGE_DOWNLOAD_DIR + img.getUuid();
                            if (FileUtils.fileExists(path)) {  // 存在缩略图
                                msg.setDataPath(path);
                                GlideEngine.loadCornerImage(imageView, msg.getDataPath(), null, 10.0F);
                                return;
                            }

                            final TIMImage thumbImg = img;
                            // The lock covers only the check-and-add, so two binds of the same
                            // uuid start one download. The later bind returns without drawing and
                            // shows the image only on a rebind, once the file exists.
                            synchronized (downloadingUuids) {
                                if (downloadingUuids.contains(thumbImg.getUuid())) {
                                    return;
                                } else {
                                    downloadingUuids.add(thumbImg.getUuid());
                                }
                            }
                            // Both outcomes remove the uuid, so a failed download is tried again
                            // on the next bind. On success the path is stored on the message, so
                            // later binds take the dataPath branch.
                            TIMCallBack imageCallBack = new TIMCallBack() {
                                @Override
                                public void onError(int code, String desc) {
                                    downloadingUuids.remove(thumbImg.getUuid());
                                    TUIKitLog.e("MessageListAdapter img getImage", code + ":" + desc);
                                }

                                @Override
                                public void onSuccess() {
                                    downloadingUuids.remove(thumbImg.getUuid());
                                    msg.setDataPath(path);
                                    GlideEngine.loadCornerImage(imageView, msg.getDataPath(), null, 10.0F);
                                }
                            };
                            // Thumbnails built from custom payloads download through the
                            // ARouter-provided service. Native SDK images use the SDK's own
                            // getImage.
                            if (thumbImg instanceof YddTIMImage) {
                                ((YddTIMImage) thumbImg).getImage(path, imageCallBack, downloadService);
                            } else {
                                thumbImg.getImage(path, imageCallBack);
                            }
                            return;
                        }
                    }
                }
            }
        }
    }


    /**
     * Writes "name: " for the sender, preferring uikitHttp's remark name over the profile
     * nickname. Only a result with exactly one profile is used. Errors leave the view empty.
     */
    public void showSenderName(String senderId, TextView senderNameView) {
        // The view is cleared and tagged with the sender before the async call. The callback
        // writes only if the tag still matches, so a recycled view now bound to another sender
        // keeps its own name.
        senderNameView.setText("");
        senderNameView.setTag(R.id.im_text_item_name, senderId);
        List<String> users = new ArrayList<>();
        users.add(senderId);
        TIMFriendshipManager.getInstance().getUsersProfile(users, false, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                if (TextUtils.equals(senderId, (String) senderNameView.getTag(R.id.im_text_item_name))
                        && timUserProfiles != null && timUserProfiles.size() == 1) {
                    TIMUserProfile profile = timUserProfiles.get(0);
                    String remarkName = uikitHttp.getRemarkName(senderId);
                    String senderName = EmptyUtils.isEmpty(remarkName) ? profile.getNickName() : remarkName;
                    senderNameView.setText(senderName + ": ");
                }
            }
        });

    }


    // 数据改变回调
    @Override
    public void onObservedNotify(DataRefreshEvent event) {
        // Applies one repository change to messageList and then posts reloadData. Refresh types 1
        // to 4 are reload, replace, add and remove. Each covers indexes from startPosition to
        // startPosition+itemCount-1.
        Log.d("ChatMsgRepository", "TextImTeamAdapter: " + chatId);

        RepositoryImpl<MessageInfo> dataRepository = ChatMsgRepository.getInstance(this.chatId);


        if (version == dataRepository.getVersion() || dataRepository.getDataSource() == null) {
            //版本一致取消回调
            return;
        }

        // With no local copy yet, any event is turned into a full reload.
        if (this.messageList == null) {
            event.setRefreshType(1);
        }
        // The version is recorded before the switch. An event that returns early on a size check
        // is therefore not applied again under the same version.
        version = dataRepository.getVersion();

        switch (event.getRefreshType()) {
            case 1:
                //RELOAD
                this.messageList = new ArrayList<>(dataRepository.getDataSource());
                break;
            case 2:
                //REPLACE_RANGE
                if (dataRepository.getDataSource().size() < event.getStartPosition() + event.getItemCount()) {
                    //数据小于当前最大索引
                    return;
                }
                // For example, start 2 and count 3 replace indexes 2, 3 and 4 with the
                // repository's entries. If the local list ends first, the whole list is copied
                // again instead.
                for (int i = event.getStartPosition(); i < event.getStartPosition() + event.getItemCount(); i++) {
                    //更新数据
                    if (i >= this.messageList.size()) {
                        event.setRefreshType(1);
                        this.messageList = new ArrayList<>(dataRepository.getDataSource());
                        break;
                    } else {
                        // Removing and then inserting at i swaps that entry in place and keeps the
                        // list size.
                        this.messageList.remove(i);
                        this.messageList.add(i, dataRepository.getDataSource().get(i));
                    }
                }

                break;
            case 3:
                //ADD_RANGE
                int maxNum = event.getStartPosition() + event.getItemCount();

                // The repository must already hold every new index. For example, start 5 and count
                // 2 need at least 7 entries.
                if (dataRepository.getDataSource().size() < maxNum) {
                    //数据小于当前最大索引
                    return;
                }

                int startPosition = event.getStartPosition();
                // Inserting in ascending order puts each entry at its repository index. The local
                // list must already hold at least startPosition entries.
                for (int i = startPosition; i < maxNum; i++) {
                    this.messageList.add(i, dataRepository.getDataSource().get(i));
                }
                break;
            case 4:
                //REMOVE_RANGE
                if (dataRepository.getDataSource().size() < event.getStartPosition() - event.getItemCount()) {
                    //数据小于当前最大索引
                    return;
                }
                // Each removal at startPosition shifts the next item into that slot, so removing
                // there itemCount times clears the range. For example, start 1 and count 2 remove
                // the items at indexes 1 and 2. The loop stops early once the list is too short.
                for (int i = event.getStartPosition(); i < event.getStartPosition() + event.getItemCount(); i++) {
                    if (event.getStartPosition() >= this.messageList.size()) {
                        break;
                    }
                    this.messageList.remove(event.getStartPosition());
                }
                break;
        }


        // The rebuild is posted with a 1 ms delay through BackgroundTasks, so setNewData runs from
        // that task rather than inside the repository's notification.
        BackgroundTasks.getInstance().postDelayed(this::reloadData, 1);
    }


    /**
     * Receives the filtered list each time reloadData rebuilds the display. loadRepositoryData
     * does not call it.
     */
    public interface MessageListListener {
        void onMessageListChanged(List<MessageInfo> messageInfo);
    }
}
