/*
 * Shows one conversation's messages as rows in a floating chat window. setConversation registers
 * the adapter as an observer of ChatMsgRepository for the conversation id and fetches the peer's
 * nickname. Each change notification updates a private copy of the repository's list, and a
 * deferred refreshData then runs filterDisplayMessages, which keeps only renderable messages and
 * stamps each with a view type, hands the result to the adapter and reports it to dataListener.
 * convert binds each row by that view type: plain text, image and voice come first, then custom
 * JSON cards for invites, mic requests and HTML notices. Card buttons report strings to
 * errorListener, post EventBus events or send HTTP requests. Voice and image downloads share
 * mutable fields across rows: currentSoundElem, currentImageElem, imageList and downloadingUuids.
 */
package com.draravia.fruit.im.window;

import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aries.ui.view.radius.RadiusRelativeLayout;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.draravia.commlib.bean.GroupWindowEventBus;
import com.draravia.commlib.utils.FileUtils;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.fruit.bean.AcceptMicEventBus;
import com.draravia.fruit.bean.JoinMicWinModel;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.BaseBean;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgBaseBean;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.bean.FamilyInviteBean;
import com.tencent.qcloud.tim.uikit.bean.FleetMsgData;
import com.tencent.qcloud.tim.uikit.bean.JoinFleetInventBus;
import com.tencent.qcloud.tim.uikit.bean.MicUserBean;
import com.tencent.qcloud.tim.uikit.bean.YddTIMImage;
import com.tencent.qcloud.tim.uikit.bean.YddTIMSoundElem;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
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
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import callback.HttpCallback2;

import callback.HttpClient;

import app.network.ApiService;

import org.greenrobot.eventbus.EventBus;

import app.json.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.AppSession;

import log.LogUtils;

/**
 * Multi-type list adapter that is also the repository observer. The view type of every MessageInfo
 * it displays comes from filterDisplayMessages, so each type set there needs a matching
 * addItemType entry in the constructor.
 */
public class TextImAdapter extends BaseMultiItemQuickAdapter<MessageInfo, BaseViewHolder> implements DataObserver<DataRefreshEvent> {

    /**
     * Fetched once in the constructor and passed to the getSoundToFile and getImage overloads of
     * YddTIMSoundElem and YddTIMImage, which handle elements built from custom JSON rather than
     * native SDK elements.
     */
    public ImDownloadHttpService downloadService;
    /**
     * Set this before rows can be clicked or requests can return. onOpenGameClicked,
     * onEnterGameClicked, both voice click handlers and the request callbacks call it without a
     * null check. Only the three refuse handlers check it first.
     */
    public ErrorListener errorListener;
    /**
     * Set this before the first repository notification, because refreshData calls it directly
     * after every refresh.
     */
    public DataListener dataListener;
    /**
     * Unfiltered local mirror of the repository's list, including messages that
     * filterDisplayMessages drops. It stays null until setDataSource, loadFromRepository or the
     * first notification fills it.
     */
    public List<MessageInfo> dataSource;
    /**
     * Repository version that dataSource last matched. onObservedNotify ignores events while the
     * repository still reports this version.
     */
    public int dataVersion;
    /**
     * Key for ChatMsgRepository.getInstance. An empty value means no observer is registered, which
     * is the state removeDataObserver2 tests for and restores.
     */
    public String conversationId = "";
    /**
     * Prefixed as "name: " to text and voice rows. It stays empty until loadNickName's callback
     * fills it and rebinds every row.
     */
    public String nickName = "";
    /**
     * Native image element of the image row bound most recently. showImageMessage replaces it on
     * each bind of a native image.
     */
    public TIMImageElem currentImageElem;
    /**
     * downloadSound's custom-element branch reads this field rather than its own e argument, so
     * callers must make the two refer to the same element. Every caller in this class passes
     * currentSoundElem itself.
     */
    public TIMSoundElem currentSoundElem;
    /**
     * Rebuilt on every showImageMessage call. It holds only the images of the row currently being
     * bound.
     */
    public List<TIMImage> imageList;
    /**
     * Uuids of image downloads still in flight. When a row is rebound before its callback arrives,
     * this list stops a second download of the same file. Checks and adds happen under a lock on
     * the list itself.
     */
    public final List<String> downloadingUuids = new ArrayList<>();

    /**
     * Called by the host. The listener receives the strings described on the errorListener field.
     */
    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Called by the host. The listener receives each filtered list after a repository-driven
     * refresh.
     */
    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    /**
     * Registers one layout per view type. Types 0 and 1 share the text layout and types 510 and
     * 610 share the HTML layout, so convert tells them apart by the parsed payload, not by layout.
     */
    public TextImAdapter(List<MessageInfo> data) {
        super(data);
        addItemType(0, R.layout.floating_chat_window_im_item_text);
        addItemType(1, R.layout.floating_chat_window_im_item_text);
        addItemType(0, R.layout.floating_chat_window_im_item_text);
        addItemType(48, R.layout.floating_chat_window_im_item_audio);
        addItemType(32, R.layout.floating_chat_window_im_item_image);
        addItemType(18, R.layout.floating_chat_window_im_item_game2);
        addItemType(16, R.layout.floating_chat_window_im_item_game);
        addItemType(17, R.layout.floating_chat_window_im_item_family);
        addItemType(135, R.layout.floating_chat_window_im_item_mic);
        addItemType(510, R.layout.floating_chat_window_im_html);
        addItemType(610, R.layout.floating_chat_window_im_html);
        // The object found under this route is cast straight to ImDownloadHttpService.
        downloadService = (ImDownloadHttpService) ARouter.getInstance().build("/http/UikitDownloadHttpService").navigation();
    }

    /**
     * Walks dataSource in order, keeps the messages that convert can draw and stamps each with a
     * view type. It returns a new list; the only change to dataSource is the view type written
     * onto the kept MessageInfo objects. dataSource must be non-null here. Example: a custom
     * element with msg_type 1 and msg_type_desc 16 gets view type 16, msg_type 8 with desc 135
     * gets 135, and msg_type 1 with any desc not tested below is dropped.
     */
    public List<MessageInfo> filterDisplayMessages() {
        List<MessageInfo> infos = new ArrayList<>();
        for (MessageInfo dataSource1 : dataSource) {
            //不显示撤回消息
            if (dataSource1.getStatus() == 275) {
                Log.d("zhujian", "----撤回");
                continue;
            }
            //文本消息
            if (MsgTypeUtils.getMsgType(dataSource1) == 0) {
                dataSource1.setViewType(0);
                infos.add(dataSource1);
                continue;
            }
            //语音消息
            if (MsgTypeUtils.getMsgType(dataSource1) == 48) {
                dataSource1.setViewType(48);
                infos.add(dataSource1);
                continue;
            }
            //图片消息
            if (MsgTypeUtils.getMsgType(dataSource1) == 32) {
                dataSource1.setViewType(32);
                infos.add(dataSource1);
                continue;
            }
            //其他消息
            if (!(dataSource1.getElement() instanceof TIMCustomElem)) {
                continue;
            }
            TIMCustomElem customEle = (TIMCustomElem) dataSource1.getElement();
            // A payload that fails to parse is logged and the message is left out. The loop then
            // moves on to the next message.
            try {
                Gson gson = new Gson();
                CustomMsgBaseBean baseBean = gson.fromJson(new String(customEle.getData()), CustomMsgBaseBean.class);
                // The desc checks below are separate ifs, but a payload has only one desc value,
                // so each message is added at most once.
                if (baseBean.getMsg_type() == 1) {
                    if (baseBean.getMsg_type_desc() == 0) {
                        dataSource1.setViewType(1);
                        infos.add(dataSource1);
                    }
                    if (baseBean.getMsg_type_desc() == 18) {
                        dataSource1.setViewType(18);
                        infos.add(dataSource1);
                    }
                    if (baseBean.getMsg_type_desc() == 16) {
                        dataSource1.setViewType(16);
                        infos.add(dataSource1);
                    }
                    if (baseBean.getMsg_type_desc() == 510) {
                        dataSource1.setViewType(510);
                        infos.add(dataSource1);
                    }
                    if (baseBean.getMsg_type_desc() == 610) {
                        dataSource1.setViewType(610);
                        infos.add(dataSource1);
                    }
                    if (baseBean.getMsg_type_desc() == 17) {
                        dataSource1.setViewType(17);
                        infos.add(dataSource1);
                    }
                }
                // Type 8 payloads are kept only for desc 135. They are the mic request cards.
                if (baseBean.getMsg_type() == 8) {
                    if (baseBean.getMsg_type_desc() == 135) {
                        dataSource1.setViewType(135);
                        infos.add(dataSource1);
                    }
                }
            } catch (Exception e) {
                LogUtils.log("ChatProvider", "invalid json: " + new String(customEle.getData()) + " " + e.getMessage());
            }

        }
        // Order matches dataSource minus the skipped messages, so positions in this list do not
        // line up with repository positions.
        return infos;
    }

    @Override
    public void convert(BaseViewHolder helper, MessageInfo item) {
        if (MsgTypeUtils.getMsgType(item) == 0 || MsgTypeUtils.getMsgType(item) == 32 || MsgTypeUtils.getMsgType(item) == 48) {
            switch (helper.getItemViewType()) {
                case 0:
                    RadiusRelativeLayout msgItemLay = helper.getView(R.id.im_text_item_msg);
                    RadiusRelativeLayout msgItemLayEnd = helper.getView(R.id.im_text_item_msg_end);
                    TextView namesTextView = helper.getView(R.id.im_text_item_name);
                    TextView messageTextView = helper.getView(R.id.im_text_item_text);
                    TextView messageTextViewEnd = helper.getView(R.id.im_text_item_text_end);
                    namesTextView.setText(nickName + ": ");
                    if (item.isSelf()) {
                        msgItemLay.setVisibility(View.GONE);
                        msgItemLayEnd.setVisibility(View.VISIBLE);
                        // The text comes from item.getExtra().toString() and goes through
                        // FaceManager so emoji codes are drawn. Own messages use the end-aligned
                        // bubble; peer messages use the start-aligned one with the name label.
                        FaceManager.handlerEmojiText(messageTextViewEnd, item.getExtra().toString(), false);
                    } else {
                        msgItemLayEnd.setVisibility(View.GONE);
                        msgItemLay.setVisibility(View.VISIBLE);
                        FaceManager.handlerEmojiText(messageTextView, item.getExtra().toString(), false);
                    }
                    break;
                case 32:
                    // Own images go into the right-hand view and peer images into the left.
                    // showImageMessage sizes and loads whichever one is chosen.
                    ImageView imageLeft = helper.getView(R.id.window_image_iv);
                    ImageView imageRight = helper.getView(R.id.window_image_iv_myself);
                    if (item.isSelf()) {
                        showImageMessage(item, imageRight);
                    } else {
                        showImageMessage(item, imageLeft);
                    }
                    break;
                case 48:
                    RadiusRelativeLayout msgItemLayAudio = helper.getView(R.id.im_voice_item_msg);
                    RadiusRelativeLayout msgItemLayEndAudio = helper.getView(R.id.im_voice_item_msg_end);
                    TextView namesTextViewAudio = helper.getView(R.id.im_voice_item_name);
                    ImageView imageAudio = helper.getView(R.id.im_voice_item_image);
                    TextView messageTextViewAudio = helper.getView(R.id.im_voice_item_tm);
                    ImageView imageAudioEnd = helper.getView(R.id.im_voice_item_image_end);
                    TextView messageTextViewAudioEnd = helper.getView(R.id.im_voice_item_text_end);
                    namesTextViewAudio.setText(nickName + ": ");
                    // A voice row can carry a native sound element or a custom JSON payload. The
                    // payload is turned into a YddTIMSoundElem so downloadSound and playback
                    // handle both the same way.
                    TIMElem timElement = item.getElement();
                    if (timElement instanceof TIMSoundElem) {
                        // currentSoundElem is shared across the whole adapter and is overwritten
                        // by every audio row that is bound. The click handlers below set it back
                        // to their own row's element before reading it.
                        currentSoundElem = (TIMSoundElem) timElement;
                    } else {
                        TIMCustomElem customEle = (TIMCustomElem) timElement;
                        if (customEle.getData() != "".getBytes()) {
                            //自定义消息需要自己转换
                            try {
                                Gson gson = new Gson();
                                CustomMsgStringBean stringBean = gson.fromJson(new String(customEle.getData()), CustomMsgStringBean.class);
                                CustomMsgStringBean.MessageDataBean messageDataBean = JsonUtils.fromJson(stringBean.getMsg_data(), CustomMsgStringBean.MessageDataBean.class);
                                YddTIMSoundElem pram = new YddTIMSoundElem();
                                pram.setDuration(messageDataBean.getDuration());
                                pram.setPath(messageDataBean.getVideoPath());
                                // The uuid is the decimal hash of the URL. It names the cached
                                // file: a URL hashing to -12345 is stored at RECORD_DOWNLOAD_DIR +
                                // "-12345", so later binds of that URL find the same file.
                                pram.setUuid(String.valueOf(messageDataBean.getUrl().hashCode()));
                                pram.addUrl(messageDataBean.getUrl());
                                currentSoundElem = pram;
                            } catch (Exception e) {
                                TUIKitLog.e("MsgTypeUtils", "invalid json: " + new String(customEle.getData()) + " " + e.getMessage());
                            }
                            TUIKitLog.v("performImage", "customEle" + new String(customEle.getData()));
                        } else {
                            TUIKitLog.v("performImage", "getData null");
                        }
                    }
                    // currentSoundElem is null only if no audio row has ever been bound
                    // successfully. The row is then left as the recycled view had it.
                    if (currentSoundElem == null) {
                        return;
                    }
                    // The duration is cut to whole units and shown with a '' suffix. A zero
                    // duration shows as 1'', so 0 gives "1''" and 7 gives "7''".
                    int time = (int) currentSoundElem.getDuration();
                    if (time == 0) {
                        time = 1;
                    }
                    // The download starts on bind, not on click. downloadSound first checks for a
                    // cached file, so a rebind after the file exists only sets the path.
                    if (TextUtils.isEmpty(item.getDataPath())) {
                        downloadSound(item, currentSoundElem, imageAudio);
                    }
                    if (item.isSelf()) {
                        msgItemLayAudio.setVisibility(View.GONE);
                        msgItemLayEndAudio.setVisibility(View.VISIBLE);
                        messageTextViewAudioEnd.setText(time + "''");
                    } else {
                        msgItemLayAudio.setVisibility(View.VISIBLE);
                        msgItemLayEndAudio.setVisibility(View.GONE);
                        messageTextViewAudio.setText(time + "''");
                    }
                    // Captured after currentSoundElem holds this row's final element, including
                    // the custom-payload case, so each listener restores the element of the row it
                    // belongs to.
                    final TIMSoundElem rowSoundElem = currentSoundElem;
                    msgItemLayAudio.setOnClickListener(v -> {
                        currentSoundElem = rowSoundElem;
                        onVoiceClicked(item, imageAudio, v);
                    });
                    // The end-side handler gets both icons: it animates imageAudioEnd, but a
                    // download it starts is given imageAudio.
                    msgItemLayEndAudio.setOnClickListener(v -> {
                        currentSoundElem = rowSoundElem;
                        onVoiceItemClicked(item, imageAudio, imageAudioEnd, v);
                    });
                    break;
                default:
                    break;
            }
        }
        
        // Second phase. Plain text, image and sound elements return here, so only custom payloads
        // reach the card bindings below.
        if(!(item.getElement() instanceof TIMCustomElem)){
            return;
        }
        
        TIMCustomElem customEle = (TIMCustomElem) item.getElement();
        CustomMsgStringBean stringBean = null;
        CustomMsgStringBean.MessageDataBean messageDataBean = null;

        // msg_type 1 fills both beans, while msg_type 8 with desc 135 fills only stringBean, and
        // any other payload leaves both null. The cases below use them without null checks except
        // in case 1. They rely on filterDisplayMessages having already parsed the same bytes
        // successfully to assign the view type.
        try {
            Gson gson = new Gson();
            CustomMsgBaseBean baseBean = gson.fromJson(new String(customEle.getData()), CustomMsgBaseBean.class);
            if (baseBean.getMsg_type() == 1) {

                stringBean = JsonUtils.fromJson(new String(customEle.getData()), CustomMsgStringBean.class);
                messageDataBean = JsonUtils.fromJson(stringBean.getMsg_data(), CustomMsgStringBean.MessageDataBean.class);
            }
            if (baseBean.getMsg_type() == 8 && baseBean.getMsg_type_desc() == 135) {
                stringBean = JsonUtils.fromJson(new String(customEle.getData()), CustomMsgStringBean.class);
            }
        } catch (Exception e) {
            LogUtils.log("ChatProvider", "invalid json: " + new String(customEle.getData()) + " " + e.getMessage());
        }
        // Switches on the view type stamped by filterDisplayMessages, which for custom cards
        // equals msg_type_desc.
        switch (helper.getItemViewType()) {


            case 135:
                RadiusRelativeLayout msgItemLayAcceptWinFlat = helper.getView(R.id.im_fleet_item_msg);
                RadiusRelativeLayout msgItemLayAcceptWinFlatEnd = helper.getView(R.id.im_fleet_item_msg_end);
                // The mic card shows the requester's nickname. Refuse and accept buttons are wired
                // only on the peer side, and both use the uid in this bean.
                MicUserBean micBean = JsonUtils.fromJson(stringBean.getMsg_data(), MicUserBean.class);
                ImageView messageAcceptWinFlatIcon = helper.getView(R.id.im_text_item_msg_fleet_icon);
                ImageView messageAcceptWinFlatIconEnd = helper.getView(R.id.im_text_item_msg_fleet_icon_end);

                TextView messageAcceptWinFlatText = helper.getView(R.id.im_text_item_msg_fleet_name);
                TextView messageAcceptWinFlatTextEnd = helper.getView(R.id.im_text_item_msg_fleet_name_end);
                TextView messageAcceptWinFlatAccept = helper.getView(R.id.im_text_item_msg_fleet_game_refuse);
                TextView messageAcceptWinFlatAcceptRef = helper.getView(R.id.im_text_item_msg_fleet_game_accept);
                if (item.isSelf()) {
                    msgItemLayAcceptWinFlat.setVisibility(View.GONE);
                    msgItemLayAcceptWinFlatEnd.setVisibility(View.VISIBLE);
                    messageAcceptWinFlatTextEnd.setText(micBean.getNickname());
                } else {
                    msgItemLayAcceptWinFlat.setVisibility(View.VISIBLE);
                    msgItemLayAcceptWinFlatEnd.setVisibility(View.GONE);
                    messageAcceptWinFlatText.setText(micBean.getNickname());


                    // The view bound to the refuse id calls the refuse handler, and the one bound
                    // to the accept id calls the accept handler.
                    messageAcceptWinFlatAccept.setOnClickListener(v -> onRefuseMicClicked(micBean,v));
                    messageAcceptWinFlatAcceptRef.setOnClickListener(v -> onAcceptMicClicked(micBean, v));
                }

                break;
            // Type 610 HTML notices are shown only when the signed-in user's getDaren() value is
            // 1. For anyone else the row takes up no space.
            case 610:
                RelativeLayout showIMALL = helper.getView(R.id.im_text_html_all);


                // Size and visibility are reset on every bind. A recycled row may come from either
                // branch, and setLayoutParams is needed for the new size to take effect.
                ViewGroup.LayoutParams layoutParams = showIMALL.getLayoutParams();

                if (AppSession.getUserInfo().getDaren() == 1) {
                    //设置可见
                    showIMALL.setVisibility(View.VISIBLE);
                    //尺寸设为包裹内容
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    showIMALL.setLayoutParams(layoutParams);
                    TextView showIMText = helper.getView(R.id.im_text_html_text);
                    // messageDataBean was set in the parse step because type 610 comes only from
                    // msg_type 1 payloads.
                    Spanned spanned = Html.fromHtml(messageDataBean.getHtml());
                    showIMText.setText(spanned);
                } else {
                    //设置不可见
                    showIMALL.setVisibility(View.GONE);
                    //尺寸置为0
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    showIMALL.setLayoutParams(layoutParams);
                }


                break;
            // Type 510 HTML notices use the same layout as 610 but are filtered by sender: only
            // peer messages show, and own messages collapse to zero size.
            case 510:
                Log.d("zhujian", "IM_MSG_NOTIFY" + item.isSelf());
                RelativeLayout showIMALL1 = helper.getView(R.id.im_text_html_all);
                ViewGroup.LayoutParams layoutParams1 = showIMALL1.getLayoutParams();


                //设置可见
                if (!item.isSelf()) {

                    showIMALL1.setVisibility(View.VISIBLE);
                    //尺寸设为包裹内容
                    layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    showIMALL1.setLayoutParams(layoutParams1);
                    TextView showIMText = helper.getView(R.id.im_text_html_text);
                    Spanned spanned = Html.fromHtml(messageDataBean.getHtml());
                    showIMText.setText(spanned);
                } else {
                    //设置不可见
                    showIMALL1.setVisibility(View.GONE);
                    //尺寸置为0
                    layoutParams1.height = 0;
                    layoutParams1.width = 0;
                    showIMALL1.setLayoutParams(layoutParams1);
                }


                break;

            // Game card. The own-side button only reports a fixed string through
            // onEnterGameClicked. The peer-side button reports a different fixed string through
            // onOpenGameClicked. Neither sends a request.
            case 18:
                if (stringBean.getMsg_type() == 1) {
                    RadiusRelativeLayout msgItemLayAcceptWin = helper.getView(R.id.im_fleet_item_msg);
                    RadiusRelativeLayout msgItemLayAcceptWinEnd = helper.getView(R.id.im_fleet_item_msg_end);

                    // Icon, name and game name come from the FleetMsgData in msg_data. The icon
                    // falls back to the default head portrait.
                    FleetMsgData float_game_accept_fleet_test = JsonUtils.fromJson(stringBean.getMsg_data(), FleetMsgData.class);
                    ImageView messageAcceptWinIcon = helper.getView(R.id.im_text_item_msg_fleet_icon);
                    ImageView messageAcceptWinIconEnd = helper.getView(R.id.im_text_item_msg_fleet_icon_end);
                    TextView messageAcceptWinTitle = helper.getView(R.id.im_text_item_msg_fleet_title);
                    TextView messageAcceptWinTitleEnd = helper.getView(R.id.im_text_item_msg_fleet_title_end);
                    TextView messageAcceptWinText = helper.getView(R.id.im_text_item_msg_fleet_name);
                    TextView messageAcceptWinTextEnd = helper.getView(R.id.im_text_item_msg_fleet_name_end);
                    TextView messageAcceptWinRef = helper.getView(R.id.im_text_item_msg_fleet_game_refuse);
                    TextView messageAcceptWinAccept = helper.getView(R.id.im_text_item_msg_fleet_game_accept);
                    TextView messageAcceptWinWait = helper.getView(R.id.im_text_item_msg_fleet_game_accept2);

                    if (item.isSelf()) {
                        msgItemLayAcceptWin.setVisibility(View.GONE);
                        msgItemLayAcceptWinEnd.setVisibility(View.VISIBLE);
                        ImageLoader2.loadImage(messageAcceptWinIconEnd, float_game_accept_fleet_test.getGame_icon(), R.drawable.head_portrait, R.drawable.head_portrait, -1);
                        messageAcceptWinTitleEnd.setText(float_game_accept_fleet_test.getName());
                        messageAcceptWinTextEnd.setText(float_game_accept_fleet_test.getGame_name());
                        messageAcceptWinWait.setOnClickListener(v -> onEnterGameClicked(v));
                    } else {
                        msgItemLayAcceptWin.setVisibility(View.VISIBLE);
                        msgItemLayAcceptWinEnd.setVisibility(View.GONE);
                        ImageLoader2.loadImage(messageAcceptWinIcon, float_game_accept_fleet_test.getGame_icon(), R.drawable.head_portrait, R.drawable.head_portrait, -1);
                        messageAcceptWinTitle.setText(float_game_accept_fleet_test.getName());
                        messageAcceptWinText.setText(float_game_accept_fleet_test.getGame_name());
                        messageAcceptWinAccept.setOnClickListener(v -> onOpenGameClicked(v));
                    }
                }
                break;

            // Team invite card. On the sender's side, the button posts a JoinFleetInventBus for
            // the fleet id straight away. On the receiver's side, refuse only shows a message,
            // while accept asks the server to join first and posts the same event only when the
            // server answers ok.
            case 16:
                RadiusRelativeLayout msgItemLayAcceptFleet = helper.getView(R.id.im_fleet_item_msg);
                RadiusRelativeLayout msgItemLayAcceptFleetEnd = helper.getView(R.id.im_fleet_item_msg_end);
                FleetMsgData float_game_accept_fleet_test = JsonUtils.fromJson(stringBean.getMsg_data(), FleetMsgData.class);
                ImageView messageAcceptFleetIcon = helper.getView(R.id.im_text_item_msg_fleet_icon);
                ImageView messageAcceptFleetIconEnd = helper.getView(R.id.im_text_item_msg_fleet_icon_end);

                TextView messageAcceptFleetText = helper.getView(R.id.im_text_item_msg_fleet_title);
                TextView messageAcceptFleetTextEnd = helper.getView(R.id.im_text_item_msg_fleet_title_end);
                TextView messageAcceptFleetGame = helper.getView(R.id.im_text_item_msg_fleet_name);
                TextView messageAcceptFleetGameEnd = helper.getView(R.id.im_text_item_msg_fleet_name_end);
                TextView messageAcceptFleetArea = helper.getView(R.id.im_text_item_msg_fleet_area);
                TextView messageAcceptFleetAreaEnd = helper.getView(R.id.im_text_item_msg_fleet_area_end);

                TextView messageAcceptFleetRef = helper.getView(R.id.im_text_item_msg_fleet_game_refuse);
                TextView messageAcceptFleetAccept = helper.getView(R.id.im_text_item_msg_fleet_game_accept);

                TextView messageAcceptFleetW = helper.getView(R.id.im_text_item_msg_fleet_game_accept2);
                if (item.isSelf()) {
                    msgItemLayAcceptFleet.setVisibility(View.GONE);
                    msgItemLayAcceptFleetEnd.setVisibility(View.VISIBLE);
                    ImageLoader2.loadImage(messageAcceptFleetIconEnd, float_game_accept_fleet_test.getGame_icon(), R.drawable.head_portrait, R.drawable.head_portrait, -1);

                    // Own invites get a fixed Chinese text line, not a title from the payload. The
                    // peer branch below does the same with a different fixed line.
                    messageAcceptFleetTextEnd.setText("已向对方发出游戏组队邀请");
                    messageAcceptFleetGameEnd.setText(float_game_accept_fleet_test.getGame_name());
                    messageAcceptFleetAreaEnd.setText(float_game_accept_fleet_test.getArea());
                    messageAcceptFleetW.setOnClickListener(v -> onAcceptFleetClicked(float_game_accept_fleet_test,v));
                } else {
                    msgItemLayAcceptFleet.setVisibility(View.VISIBLE);
                    msgItemLayAcceptFleetEnd.setVisibility(View.GONE);
                    ImageLoader2.loadImage(messageAcceptFleetIcon, float_game_accept_fleet_test.getGame_icon(), R.drawable.head_portrait, R.drawable.head_portrait, -1);
                    messageAcceptFleetText.setText("对方向你发起游戏组队邀请");
                    messageAcceptFleetGame.setText(float_game_accept_fleet_test.getGame_name());
                    messageAcceptFleetArea.setText(float_game_accept_fleet_test.getArea());
                    messageAcceptFleetRef.setOnClickListener(v -> onRefuseFleetClicked(v));
                    messageAcceptFleetAccept.setOnClickListener(v -> onAcceptFleetInvite(float_game_accept_fleet_test,item,v));
                }
                break;
            // Family invite card. The name gets a fixed suffix. Only the receiver gets buttons:
            // refuse reports a message locally, and accept sends requestAcceptFamily with the
            // message's sender and the family id.
            case 17:
                RadiusRelativeLayout msgItemLayFamily = helper.getView(R.id.im_family_item_msg);
                RadiusRelativeLayout msgItemLayFamilyEnd = helper.getView(R.id.im_family_item_msg_end);
                FamilyInviteBean familyBean = JsonUtils.fromJson(stringBean.getMsg_data(), FamilyInviteBean.class);
                ImageView messageFamilyIcon = helper.getView(R.id.im_text_item_msg_family_icon);
                ImageView messageFamilyIconEnd = helper.getView(R.id.im_text_item_msg_family_icon_end);
                TextView messageFamilyName = helper.getView(R.id.im_text_item_msg_family_name);
                TextView messageFamilyNameEnd = helper.getView(R.id.im_text_item_msg_family_name_end);
                TextView messageFamilyArea = helper.getView(R.id.im_text_item_msg_family_area);
                TextView messageFamilyAreaEnd = helper.getView(R.id.im_text_item_msg_family_area_end);
                TextView messageFamilyRef = helper.getView(R.id.im_text_item_msg_family_game_refuse);
                TextView messageFamilyAccept = helper.getView(R.id.im_text_item_msg_family_game_accept);
                if (item.isSelf()) {
                    msgItemLayFamily.setVisibility(View.GONE);
                    msgItemLayFamilyEnd.setVisibility(View.VISIBLE);
                    ImageLoader2.loadImage(messageFamilyIconEnd, familyBean.getAvatar(), R.drawable.head_portrait, R.drawable.head_portrait, -1);
                    messageFamilyNameEnd.setText(familyBean.getFamily_name() + "的家族");
                } else {
                    msgItemLayFamily.setVisibility(View.VISIBLE);
                    msgItemLayFamilyEnd.setVisibility(View.GONE);
                    ImageLoader2.loadImage(messageFamilyIcon, familyBean.getAvatar(), R.drawable.head_portrait, R.drawable.head_portrait, -1);
                    messageFamilyName.setText(familyBean.getFamily_name() + "的家族");
                    messageFamilyRef.setOnClickListener(v -> onRefuseClicked(v));
                    messageFamilyAccept.setOnClickListener(v -> onAcceptFamilyClicked(item, familyBean, v));
                }
                break;
            // Custom text, drawn with the same layout as view type 0. The text comes from the
            // payload's message data instead of item.getExtra(), and it is set only when present.
            case 1:
                if (stringBean.getMsg_type() == 1) {
                    RadiusRelativeLayout msgItemLay2 = helper.getView(R.id.im_text_item_msg);
                    RadiusRelativeLayout msgItemLayEnd2 = helper.getView(R.id.im_text_item_msg_end);
                    TextView namesTextView2 = helper.getView(R.id.im_text_item_name);
                    TextView messageTextView2 = helper.getView(R.id.im_text_item_text);
                    TextView messageTextViewEnd2 = helper.getView(R.id.im_text_item_text_end);
                    namesTextView2.setText(nickName + ": ");
                    if (item.isSelf()) {

                        msgItemLay2.setVisibility(View.GONE);
                        msgItemLayEnd2.setVisibility(View.VISIBLE);

                        if (messageDataBean != null && messageDataBean.getText() != null) {
                            messageTextViewEnd2.setText(messageDataBean.getText());
                        }

                    } else {
                        msgItemLayEnd2.setVisibility(View.GONE);
                        msgItemLay2.setVisibility(View.VISIBLE);
                        if (messageDataBean != null && messageDataBean.getText() != null) {
                            messageTextView2.setText(messageDataBean.getText());
                        }
                    }
                }
                break;
        }
    }

    /**
     * Fits the image to a 540-pixel box, scaling the longer side to 540 and keeping the aspect
     * ratio with integer division. Example: 1080x720 gives width 540 and height 720*540/1080 =
     * 360, and 300x900 gives width 300*540/900 = 180 and height 540. With no payload or a zero
     * dimension, params comes back unchanged. The same object is changed and returned. The
     * products stay within int range only while each dimension is below about 3.97 million.
     */
    public final ViewGroup.LayoutParams adjustImageParams(ViewGroup.LayoutParams params, MessageInfo item) {
        CustomMsgStringBean customMsgStringBean = MsgTypeUtils.getMsgStringBean(item);
        if (customMsgStringBean != null && customMsgStringBean.getMessageDataBean() != null) {
            int width = customMsgStringBean.getMessageDataBean().getImageWidth();
            int height = customMsgStringBean.getMessageDataBean().getImageHeight();
            Log.d("zhujian", "MSG--getImageParams" + width + "--" + height);
            if (width != 0 && height != 0) {
                if (width > height) {
                    params.width = 540;
                    params.height = height * 540 / width;
                } else {
                    params.width = width * 540 / height;
                    params.height = 540;
                }
            }
        }
        return params;
    }

    /**
     * Refusing a team invite sends nothing to the server. It only shows a fixed message to the
     * host.
     */
    private void onRefuseFleetClicked(View v) {

        Log.d("IM", "refuse");

        if (null != errorListener) {
            errorListener.onError3("已拒绝");
        }
    }


    /**
     * Used on the sender's own invite card. It passes the fleet id, wrapped in JoinFleetInventBus,
     * to EventBus.getDefault().post.
     */
    public static void onAcceptFleetClicked(FleetMsgData messageString, View v) {

        Log.d("IM", "accept: ");
        EventBus.getDefault().post(new JoinFleetInventBus(messageString.getFleet_id()));
    }

    /**
     * Refusing a family invite is also local only. No request is sent.
     */
    private void onRefuseClicked(View v) {

        Log.d("IM", "refuse");

        if (null != errorListener) {
            errorListener.onError3("已拒绝");
        }
    }



    /**
     * The refuse request is sent and the fixed message is shown right away, without waiting for
     * the server's answer.
     */
    private void onRefuseMicClicked(MicUserBean bean, View v) {
        requestRefuseMic(bean.getF_uid());
        if (null != errorListener) {
            errorListener.onError3("已拒绝");
        }
    }
    /**
     * 请求 拒绝麦上用户
     */
    public final void requestRefuseMic(int uid) {
        // Sends the refused user's id as t_uid. Both callbacks are empty, so the outcome is
        // neither checked nor reported.
        HashMap<String, Object> params = new HashMap<>();
        params.put("t_uid", uid);
        HttpClient.request(ApiService.getApi().rejectMicJoin(ApiService.toRequestBody(params)), new HttpCallback2() {
            @Override
            public void httpSuccess(String string, int i) {
            }

            @Override
            public void httpFail(String msg, int i) {
            }
        });
    }

    /**
     * The request is not sent from here. Only the uid, wrapped in AcceptMicEventBus, is passed to
     * EventBus.getDefault().post.
     */
    public static void onAcceptMicClicked(MicUserBean bean, View v) {

        EventBus.getDefault().post(new AcceptMicEventBus(bean.getF_uid()));

    }
    /**
     * 请求 接受麦上用户
     */
    public final void requestAcceptUserMic(int acceptUid) {
        // Sends t_uid with mini_win set to 1. When the response status is "ok", the parsed
        // JoinMicWinModel itself is posted on the EventBus. Otherwise its msg goes to
        // errorListener. A transport failure is only logged.
        HashMap<String, Object> params = new HashMap<>();
        params.put("t_uid", acceptUid);
        params.put("mini_win", 1);
        HttpClient.request(ApiService.getApi().acceptMicJoin(ApiService.toRequestBody(params)), new HttpCallback2() {
            @Override
            public void httpSuccess(String string, int i) {
                Gson gson = new Gson();
                JoinMicWinModel bean = gson.fromJson(string, JoinMicWinModel.class);
                if ("ok".equals(bean.getStatus())) {
                    EventBus.getDefault().post(bean);
                } else {
                    errorListener.onError3(bean.getMsg());
                }
            }

            @Override
            public void httpFail(String msg, int i) {
                Log.d("zhujian", "AcceptUserMic -- httpFail: " + msg);
            }
        });
    }

    /**
     * The family request uses the sender of the invite message as the inviter.
     */
    private void onAcceptFamilyClicked(MessageInfo item, FamilyInviteBean messageString, View v) {
        Log.d("IM", "accept: ");
        requestAcceptFamily(item.getFromUser(), messageString.getFamily_id());

    }

    /**
     * Sends stat 1 together with the inviter and family id. On status "ok", a
     * GroupWindowEventBus(900, "") is passed to EventBus.getDefault().post.
     */
    public final void requestAcceptFamily(String from_uid, int family_id) {


        HashMap<String, Object> params = new HashMap<>();
        params.put("from_uid", from_uid);
        params.put("family_id", family_id);
        params.put("stat", 1);
        HttpClient.request(ApiService.getApi().acceptFamily3Invite(ApiService.toRequestBody(params)), new HttpCallback2() {
            @Override
            public void httpSuccess(String string, int i) {
                Gson gson = new Gson();
                // Only the status and msg of the response are read, parsed with the same model
                // used for the mic request.
                JoinMicWinModel bean = gson.fromJson(string, JoinMicWinModel.class);
                if ("ok".equals(bean.getStatus())) {
                    EventBus.getDefault().post(new GroupWindowEventBus(900, ""));
                } else {
                    errorListener.onError3(bean.getMsg());
                }
            }

            @Override
            public void httpFail(String msg, int i) {
                Log.d("zhujian", "AcceptUserMic -- httpFail: " + msg);
            }
        });
    }

    /**
     * Accepting needs the sender of the invite message as well as the fleet id from the payload.
     */
    private void onAcceptFleetInvite(FleetMsgData messageString, MessageInfo item, View v) {
        Log.d("IM", "accept: ");
        requestAcceptFleet(messageString.getFleet_id(),item.getFromUser());
    }


    /**
     * Joins the fleet on the server. fromUser is turned into an int before the request is built,
     * so a non-numeric sender id throws NumberFormatException and nothing is sent. An unparsable
     * response gives a toast, and a not-ok response sends its msg both to errorListener and to a
     * toast. Success posts the same JoinFleetInventBus that the sender's own card posts. A
     * transport failure is only logged.
     */
    public final void requestAcceptFleet(int fleet_id, String fromUser) {
        Map<String, Object> param = new HashMap<>();
        param.put("fleet_id", fleet_id);
        param.put("from_uid", Integer.valueOf(fromUser));

        HttpClient.request(ApiService.getApi().joinFleet2(ApiService.toRequestBody(param)), new HttpCallback2() {

            @Override
            public void httpSuccess(String data, int status) {
                Log.d("zhujian", "httpSuccess: " + data);
                BaseBean bean = JsonUtils.fromJson(data, BaseBean.class);
                if (bean == null) {
                    ToastUtil.toastLongMessage("数据转换失败");
                } else {
                    if (!bean.isOk()) {
                        errorListener.onError3(bean.msg);
                        ToastUtil.toastLongMessage(bean.msg);
                    } else {
                        EventBus.getDefault().post(new JoinFleetInventBus(fleet_id));
                    }
                }
            }

            @Override
            public void httpFail(String data, int status) {
                Log.d("zhujian", "httpFail: ");
            }
        });
    }

    /**
     * Sends no request. It only reports a fixed string to the host.
     */
    private void onOpenGameClicked(View v) {
        Log.d("IM", "accept: ");
        errorListener.onError3("打开游戏");

    }

    /**
     * Same as onOpenGameClicked with a different fixed string. The host must have set
     * errorListener.
     */
    private void onEnterGameClicked(View v) {
        errorListener.onError3("进入游戏");

    }

    /**
     * Acts as a toggle. If anything is playing it stops playback and returns, so a tap during
     * playback does not start this clip. Otherwise it swaps in the animation drawable, starts it
     * and sets custom int 1 on the message. When playback completes, the callback posts back
     * through the view to stop the animation and show the static icon. It is also called from
     * downloadSound once a peer clip has downloaded.
     */
    public final void playVoiceMessage(MessageInfo messageInfo, final ImageView voiceImg) {
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stopPlay();
            return;
        }
        voiceImg.setImageResource(R.drawable.play_voice_message_wx_bai_two);
        AnimationDrawable ad = (AnimationDrawable) voiceImg.getDrawable();
        ad.start();
        messageInfo.setCustomInt(1);
        AudioPlayer.getInstance().startPlay(messageInfo.getDataPath(), mp -> voiceImg.post(() -> {
            ad.stop();
            voiceImg.setImageResource(R.drawable.icon_voice_white_three);
        }));


    }

    /**
     * The id must be set before the repository lookup because the observer is registered under it.
     * Calling this again with another id without removeDataObserver2 leaves the first registration
     * in place.
     */
    public void setConversation(String conversation) {
        this.conversationId = conversation;
        loadNickName(conversation);
        //add data observer
        RepositoryImpl chatRepository = ChatMsgRepository.getInstance(conversationId);
        chatRepository.addDataObserver(this);

    }

    /**
     * Unregisters and clears the id, so a second call does nothing.
     */
    public void removeDataObserver2() {
        if (conversationId != null && !conversationId.isEmpty()) {
            RepositoryImpl chatRepository = ChatMsgRepository.getInstance(conversationId);
            chatRepository.removeDataObserver(this);
            conversationId = "";
        }
    }


    /**
     * Peer-side voice tap. With no local file it shows a message and starts the download.
     * downloadSound then plays the clip by itself on success because the message is not the user's
     * own.
     */
    private void onVoiceClicked(MessageInfo messageInfo, final ImageView voiceImg, View view) {
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stopPlay();
            return;
        }
        if (TextUtils.isEmpty(messageInfo.getDataPath())) {
            errorListener.onError3("语音文件还未下载完成");
            downloadSound(messageInfo, currentSoundElem, voiceImg);
            return;
        }
        voiceImg.setImageResource(R.drawable.play_voice_message_wx_bai_two);
        AnimationDrawable ad = (AnimationDrawable) voiceImg.getDrawable();
        ad.start();
        messageInfo.setCustomInt(1);
        AudioPlayer.getInstance().startPlay(messageInfo.getDataPath(), mp -> voiceImg.post(() -> {
            ad.stop();
            voiceImg.setImageResource(R.drawable.icon_voice_white_three);
        }));
    }

    /**
     * Own-side voice tap. It animates the end icon with its own drawables. A download started here
     * does not play on success because downloadSound plays only peer messages.
     */
    private void onVoiceItemClicked(MessageInfo messageInfo, final ImageView voiceImg, final ImageView voiceImgEnd, View view) {
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stopPlay();
            return;
        }
        if (TextUtils.isEmpty(messageInfo.getDataPath())) {
            errorListener.onError3("语音文件还未下载完成");
            downloadSound(messageInfo, currentSoundElem, voiceImg);
            return;
        }
        voiceImgEnd.setImageResource(R.drawable.play_voice_message_wx);
        AnimationDrawable ad = (AnimationDrawable) voiceImgEnd.getDrawable();
        ad.start();
        messageInfo.setCustomInt(1);
        AudioPlayer.getInstance().startPlay(messageInfo.getDataPath(), mp -> voiceImgEnd.post(() -> {
            ad.stop();
            voiceImgEnd.setImageResource(R.drawable.icon_voice_three);
        }));
    }

    /**
     * Caches the clip at RECORD_DOWNLOAD_DIR plus the element's uuid. If that file already exists,
     * the message only gets the path and nothing plays. Otherwise the download runs, and on
     * success the path is stored and peer clips start playing. On error the failure is only logged
     * and the path stays empty, so the next bind or tap tries again.
     */
    public final void downloadSound(final MessageInfo messageInfo, final TIMSoundElem e, final ImageView voiceImg) {
        final String path = TUIKitConstants.RECORD_DOWNLOAD_DIR + e.getUuid();
        File file = new File(path);
        if (!file.exists()) {
            // Custom-payload clips download through downloadService, while native SDK elements use
            // the SDK's own getSoundToFile.
            if (e instanceof YddTIMSoundElem) {
                ((YddTIMSoundElem) currentSoundElem).getSoundToFile(path, new TIMCallBack() {
                    @Override
                    public void onError(int code, String msg) {
                        TUIKitLog.e("getSoundToFile failed code = ", code + ", info = " + msg);
                    }

                    @Override
                    public void onSuccess() {
                        // The path is stored only after the file is written, so a tap before then
                        // still takes the "not downloaded" branch.
                        messageInfo.setDataPath(path);
                        if (!messageInfo.isSelf()) {
                            playVoiceMessage(messageInfo, voiceImg);
                        }
                    }
                }, downloadService);
            } else {
                e.getSoundToFile(path, new TIMCallBack() {
                    @Override
                    public void onError(int code, String msg) {
                        TUIKitLog.e("getSoundToFile failed code = ", code + ", info = " + msg);
                    }

                    @Override
                    public void onSuccess() {
                        messageInfo.setDataPath(path);
                        if (!messageInfo.isSelf()) {
                            playVoiceMessage(messageInfo, voiceImg);
                        }
                    }
                });
            }
        } else {
            messageInfo.setDataPath(path);
        }
    }

    /**
     * Looks up the profile for a single user id, the conversation id. The nickname changes only
     * when exactly one profile comes back, and errors are ignored, so nickName keeps its previous
     * value.
     */
    public void loadNickName(String conversationId) {
        List<String> userIDList = new ArrayList<>();
        userIDList.add(conversationId);
        TIMFriendshipManager.getInstance().getUsersProfile(userIDList, false, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                if (timUserProfiles == null || timUserProfiles.size() != 1) {
                    return;
                }

                TIMUserProfile selfProFile = timUserProfiles.get(0);
                nickName = selfProFile.getNickName();
                // Every row is rebound so text and voice rows pick up the new name prefix.
                TextImAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sizes the view, builds imageList and loads the first thumbnail. Native image elements supply
     * their own list. A custom payload becomes one Thumb YddTIMImage whose uuid is the last path
     * segment of its URL: for "a/b/abc.jpg" the uuid is "abc.jpg", and a URL with no slash is used
     * whole.
     */
    public final void showImageMessage(MessageInfo item, final ImageView imageView) {
        imageView.setLayoutParams(adjustImageParams(imageView.getLayoutParams(), item));
        TIMElem timElement = item.getElement();
        // A fresh list per bind keeps images from an earlier row out of this one. For native
        // elements it is then replaced by the element's own list.
        imageList = new ArrayList<>();
        if (timElement instanceof TIMImageElem) {
            currentImageElem = (TIMImageElem) timElement;
            imageList = currentImageElem.getImageList();
        } else {
            TIMCustomElem customEle = (TIMCustomElem) timElement;
            if (customEle.getData() != "".getBytes()) {
                //自定义消息需要自己转换
                try {
                    Gson gson = new Gson();
                    CustomMsgStringBean stringBean = gson.fromJson(new String(customEle.getData()), CustomMsgStringBean.class);
                    CustomMsgStringBean.MessageDataBean messageDataBean = JsonUtils.fromJson(stringBean.getMsg_data(), CustomMsgStringBean.MessageDataBean.class);
                    YddTIMImage pram = new YddTIMImage();
                    pram.setUrl(messageDataBean.getImageURL());
                    pram.setHeight(messageDataBean.getImageHeight());
                    pram.setWidth(messageDataBean.getImageWidth());
                    pram.setType(TIMImageType.Thumb);

                    String str = messageDataBean.getImageURL();
                    String code = str.substring(str.lastIndexOf("/") + 1);
                    pram.setUuid(code);

                    imageList.add(pram);
                } catch (Exception e) {
                    TUIKitLog.e("performImage", "invalid json: " + new String(customEle.getData()) + " " + e.getMessage());
                }
                TUIKitLog.e("performImage", "customEle" + new String(customEle.getData()));
            } else {
                TUIKitLog.e("performImage", "getData null");
            }
        }

        // A local path wins. Otherwise only the first image of type Thumb is used, and other
        // entries in imageList are skipped.
        if (!TextUtils.isEmpty(item.getDataPath())) {
            GlideEngine.loadCornerImage(imageView, item.getDataPath(), null, 10.0F);
        } else {
            for (int i = 0; i < imageList.size(); i++) {
                TIMImage image = imageList.get(i);
                if (image.getType() == TIMImageType.Thumb) {
                    // The file is named after the image uuid, so a thumbnail already on disk is
                    // loaded directly and not fetched again.
                    String downPath = TUIKitConstants.IMAGE_DOWNLOAD_DIR + image.getUuid();
                    if (FileUtils.fileExists(downPath)) {
                        item.setDataPath(downPath);
                        GlideEngine.loadCornerImage(imageView, item.getDataPath(), null, 10.0F);
                    } else {
                        // If another bind already started this download, the loop stops and leaves
                        // this view unloaded. The earlier bind's callback loads into the view it
                        // captured.
                        synchronized (downloadingUuids) {
                            if (downloadingUuids.contains(image.getUuid())) {
                                break;
                            }
                            downloadingUuids.add(image.getUuid());
                        }
                        TIMCallBack imageCallBack = new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                                // Dropping the uuid on error lets a later bind try the download
                                // again.
                                downloadingUuids.remove(image.getUuid());
                                TUIKitLog.e("MessageListAdapter img getImage", code + ":" + desc);
                            }

                            @Override
                            public void onSuccess() {
                                downloadingUuids.remove(image.getUuid());
                                // The path is stored only on success, and later binds use it
                                // through the local-path branch above.
                                item.setDataPath(downPath);
                                GlideEngine.loadCornerImage(imageView, item.getDataPath(), null, 10.0F);
                            }
                        };
                        if (image instanceof YddTIMImage) {
                            ((YddTIMImage) image).getImage(downPath, imageCallBack, downloadService);
                        } else {
                            image.getImage(downPath, imageCallBack);
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onObservedNotify(DataRefreshEvent event) {
        RepositoryImpl chatRepository = ChatMsgRepository.getInstance(conversationId);; // current open repository
        if (dataVersion == chatRepository.getVersion()) return; // no change
        if (chatRepository.getDataSource() == null) return;

        // Without a local copy the partial types would index into null, so the event is turned
        // into a full copy.
        if (dataSource==null) {
            event.setRefreshType(1);
        }

        // The version is recorded before the range checks, so an event that returns early below is
        // not retried and posts no refresh.
        dataVersion = chatRepository.getVersion();
        switch (event.getRefreshType()) {
            case 1:
                dataSource = new ArrayList<>(chatRepository.getDataSource());
                break;
            case 2:
                if (chatRepository.getDataSource().size() < event.getStartPosition() + event.getItemCount()) {
                    return;
                }
                // Replaces in place. If the local list is shorter than the range, it gives up and
                // copies the whole repository list.
                for (int i = event.getStartPosition(); i < event.getStartPosition() + event.getItemCount(); i++) {
                    if (i >= dataSource.size()) {
                        event.setRefreshType(1);
                        dataSource = new ArrayList<>(chatRepository.getDataSource());
                        break;
                    }
                    dataSource.remove(i);
                    dataSource.add(i, (MessageInfo) chatRepository.getDataSource().get(i));
                }
                break;
            case 3:
                int insertEndPosition = event.getStartPosition() + event.getItemCount();
                if (chatRepository.getDataSource().size() < insertEndPosition) {
                    return;
                }
                for (int i = event.getStartPosition(); i < insertEndPosition; i++) {
                    // Clamping to the current size keeps add from throwing when the local list is
                    // shorter than the start position.
                    dataSource.add(Math.min(i, dataSource.size()), (MessageInfo) chatRepository.getDataSource().get(i));
                }
                break;
            case 4:
                // This guard compares the repository size with start minus count.
                if (chatRepository.getDataSource().size() < event.getStartPosition() - event.getItemCount()) {
                    return;
                }
                for (int i = event.getStartPosition(); i < event.getStartPosition() + event.getItemCount(); i++) {
                    // Removes at the same index count times, since each removal moves the next
                    // item into that slot. It stops early if the list runs out.
                    if (event.getStartPosition() >= dataSource.size()) break;
                    dataSource.remove(event.getStartPosition());
                }
                break;
            default:
                break;
        }
        // The display rebuild is deferred by 1 ms through BackgroundTasks instead of running
        // inside the notification.
        BackgroundTasks.getInstance().postDelayed(this::refreshData, 1);
    }

    /**
     * Rebuilds the filtered list from dataSource, replaces the adapter's data with it and passes
     * the same list to dataListener.
     */
    private void refreshData() {
        List<MessageInfo> displayList = filterDisplayMessages();
        setNewData(displayList);

        dataListener.onDataChanged(displayList);
    }
    //加载存储库

    public void loadFromRepository() {
        RepositoryImpl chatRepository = ChatMsgRepository.getInstance(conversationId);
        dataSource = new ArrayList<>(chatRepository.getDataSource());
        dataVersion = chatRepository.getVersion();
        setNewData(filterDisplayMessages());
    }

    /**
     * Copies into the existing list so the reference held in dataSource stays the same. It changes
     * neither the displayed rows nor dataVersion; a later refresh or loadFromRepository does that.
     */
    public void setDataSource(List<MessageInfo> dataSource) {
        if (this.dataSource == null) {
            this.dataSource = new ArrayList<>();
        }
        this.dataSource.clear();
        this.dataSource.addAll(dataSource);
    }

    /**
     * Receives each fixed or server-supplied message string meant for the user.
     */
    public interface ErrorListener {
        void onError3(String s);
    }

    /**
     * Receives the filtered display list after each deferred refresh.
     */
    public interface DataListener {
        void onDataChanged(List<MessageInfo> newData);
    }
}
