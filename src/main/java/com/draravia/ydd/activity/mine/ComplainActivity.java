/*
 * Lets a user report a video or a square post. The user ticks one or more reasons in a two-column
 * grid, enters a contact phone and a description, adds up to four screenshots, then submits. init
 * builds both grids. Each picked image comes back through onActivityResult and is uploaded on its
 * own, and the returned URL goes into the image list ahead of the add tile. Submit needs a stored
 * login token, checks the reasons and phone, and posts a JSON body to one of two endpoints chosen
 * by isVideo. Both network replies arrive in httpSuccess or httpFail, told apart by request id.
 */
package com.draravia.ydd.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draravia.commlib.base.BaseActivity;
import com.draravia.commlib.utils.DebouncedClickListener;
import com.draravia.commlib.utils.EmptyUtils;
import com.draravia.commlib.utils.CommonUtils;
import com.draravia.cute.registerlogin.LoginTypeActivity;
import com.draravia.ydd.R;
import com.draravia.ydd.adapter.mine.ComplainContentAdapter;
import com.draravia.ydd.adapter.mine.ComplainImageAdapter;
import com.draravia.ydd.bean.BaseBean;
import com.draravia.ydd.bean.mine.ComplainContentBean;
import com.draravia.ydd.bean.mine.ComplainImageBean;
import com.draravia.ydd.bean.mine.UploadCodeBean;
import com.draravia.ydd.widget.EditTextCount;
import com.yuyh.library.imgsel.config.ISListConfig;

import callback.HttpClient;
import callback.HttpCallback2;

import app.network.ApiFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.AppSession;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import com.yuyh.library.imgsel.ISNav;

import api.ApiService;

import app.json.JsonUtils;

/**
 * 投诉
 */
public class ComplainActivity extends BaseActivity implements HttpCallback2 {

    /**
     * Intent extra keys read in init: the caller passes the id under the key that matches the
     * content type, plus the flag saying which type it is.
     */
    public static final String VIDEO_ID_EXTRA = "video_id";
    public static final String IS_VIDEO_EXTRA = "is_video";
    public static final String SQUARE_ID_EXTRA = "square_id";

    /**
     * PICK_IMAGE_REQUEST is matched against the picker result in onActivityResult. The other two
     * codes tag HttpClient calls, so the shared callbacks know which reply they are handling.
     */
    public static final int PICK_IMAGE_REQUEST = 100;
    public static final int UPLOAD_IMAGE_REQUEST = 1;
    public static final int SUBMIT_REQUEST = 2;

    /**
     * URLs of uploaded images, rebuilt from complainImageBeanList each time submit gets past
     * validation.
     */
    public List<String> evidence = new ArrayList<>();
    public TextView submitTv;
    public EditText edit_count_et_phone;// 手机号码
    public ComplainContentAdapter complainContentAdapter;
    public ComplainImageAdapter complainImageAdapter;
    public List<ComplainContentBean> complainContentBeanList = new ArrayList<>();
    /**
     * Image grid data. init puts one add tile in it, uploads are inserted at index 0 ahead of it,
     * and deletes remove entries by clicked position.
     */
    public List<ComplainImageBean> complainImageBeanList = new ArrayList<>();

    /**
     * Only one of video_id and square_id is sent, chosen by isVideo. Each falls back to 0 when its
     * extra is missing.
     */
    public long video_id;
    // 作品
    public boolean isVideo = true;
    public long square_id;

    /**
     * Static helpers that let the anonymous click listener call the activity's methods through an
     * explicit instance.
     */
    public static void jumpTo(ComplainActivity complainActivity, Class cls) {
        complainActivity.jumpActivity(cls);
    }

    public static void submitAfterLogin(ComplainActivity complainActivity) {
        complainActivity.submit();
    }

    public EditTextCount complain_et_suggest;

    @Override
    public void init() {
        initTitleBar("投诉",true);
        // 作品ID
        video_id = getIntent().getLongExtra(VIDEO_ID_EXTRA,0);
        isVideo = getIntent().getBooleanExtra(IS_VIDEO_EXTRA,true);
        square_id = getIntent().getLongExtra(SQUARE_ID_EXTRA,0);
        // 初始化
        submitTv = (TextView) findView(R.id.complain_submit);
        edit_count_et_phone = (EditText) findView(R.id.edit_count_et_phone);
        complain_et_suggest = (EditTextCount) findView(R.id.complain_et_suggest);
        RecyclerView complain_recycle_content = (RecyclerView) findView(R.id.complain_recycle_content);
        RecyclerView complain_recycle_image = (RecyclerView) findView(R.id.complain_recycle_image);

        // Makes one reason entry per string in the complain array resource, all unchecked. submit
        // later reads each entry's check flag.
        String[] complain_content = getResources().getStringArray(R.array.complain);
        complainContentBeanList = new ArrayList<>();
        for (int i = 0; i < complain_content.length; i++) {
            ComplainContentBean complainContentBean = new ComplainContentBean();
            complainContentBean.setCheck(false);
            complainContentBean.setContent(complain_content[i]);
            complainContentBeanList.add(complainContentBean);
        }

        complainContentAdapter = new ComplainContentAdapter();
        complain_recycle_content.setLayoutManager(new GridLayoutManager(this,2));
        complain_recycle_content.setAdapter(complainContentAdapter);
        complainContentAdapter.setNewData(complainContentBeanList);

        // The add tile starts as the only entry. Uploaded images are placed in front of it.
        ComplainImageBean complainImageBean = new ComplainImageBean();
        complainImageBean.setAdd(true);
        complainImageBeanList.add(complainImageBean);

        complainImageAdapter = new ComplainImageAdapter();
        complain_recycle_image.setLayoutManager(new GridLayoutManager(this,3));
        complain_recycle_image.setAdapter(complainImageAdapter);
        complainImageAdapter.setNewData(complainImageBeanList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and null data are ignored. Only the first selected path is uploaded, and
        // an empty result shows a toast without sending anything.
        if (requestCode == PICK_IMAGE_REQUEST) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // 返回已选择的图片数据
                    List<String> stringList = data.getStringArrayListExtra("result");
                    if (EmptyUtils.isEmpty(stringList)) {
                        toastShort("图片获取失败");
                        return;
                    }
                    uploadImage(stringList.get(0));
                }
            }
        }

    }

    @Override
    public void setListeners() {
        complainImageAdapter.setOnItemChildClickListener(this::onImageItemChildClick);
        submitTv.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // 判断用户是否已经登录
                String token = AppSession.getToken2();
                // An empty token means the user is not logged in, so the login screen opens and
                // nothing is submitted. With a token, submit runs validation and sends the
                // request.
                if (TextUtils.isEmpty(token)) {
                    jumpTo(ComplainActivity.this, LoginTypeActivity.class);
                } else {
                    // 已经登录
                    submitAfterLogin(ComplainActivity.this);

                }
            }
        });
    }

    private void onImageItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.complain_image_iv_add) {
            // The list size includes the add tile. With four images plus the tile the size is 5,
            // so picking is refused. With three images the size is 4, which still allows one more.
            if(complainImageBeanList.size()>4){
                toastShort("最多允许提交4张图片截图");
                return;
            }
            ISListConfig config = CommonUtils.getDefaultImageConfig();
            ISNav.getInstance().toListActivity(this, config, PICK_IMAGE_REQUEST);
        }

        if (view.getId() == R.id.complain_image_iv_del) {
            // Removes the entry at the clicked position and redraws the whole grid.
            complainImageBeanList.remove(position);
            complainImageAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 提交投诉
     */
    public final void submit() {
        StringBuilder sb = new StringBuilder();
        // Each checked reason is appended, followed by a comma unless it is the list's final
        // entry. With reasons A, B, C where A and C are checked, this gives "A,C".
        for (int i = 0; i < complainContentBeanList.size(); i++) {
            if (complainContentBeanList.get(i).isCheck()) {
                if (i == complainContentBeanList.size() - 1) {
                    sb.append(complainContentBeanList.get(i).getContent());
                } else {
                    sb.append(complainContentBeanList.get(i).getContent());
                    sb.append(",");
                }
            }
        }
        // If no reason is checked the builder stays empty, so the user is reminded and no request
        // is sent.
        if (EmptyUtils.isEmpty(sb.toString())) {
            toastShort(getString(R.string.complain_content_reminder));
            return;
        }

        // 联系电话
        String phone = edit_count_et_phone.getText().toString().trim();
        // The phone is trimmed first, so input made only of spaces counts as empty.
        if (EmptyUtils.isEmpty(phone)) {
            toastShort(getString(R.string.complain_phone_reminder));
            return;
        }

        // 添加图片
        evidence = new ArrayList<>();
        // The add tile is skipped, so only uploaded images' URLs go into the evidence list.
        for (ComplainImageBean complainImageBean : complainImageBeanList) {
            if (!complainImageBean.isAdd()) {
                evidence.add(complainImageBean.getUrl());
            }
        }

        Map map = new HashMap();
        map.put("report_info", sb.toString());
        map.put("user_phone", phone);
        map.put("report_evidence", evidence);
        map.put("report_desc", complain_et_suggest.getTextContent());
        // The id key in the body and the endpoint below both follow the same isVideo flag, so a
        // video id always goes to the video complaint call.
        if (isVideo) {
            map.put("video_id", video_id);
        } else {
            map.put("square_id", square_id);
        }

        // The map is turned into JSON and passed through encodeBody before sending. The loading
        // dialog stays open until httpSuccess or httpFail dismisses it.
        String param = JsonUtils.toJson(map);
        showLoadingDialog("正在提交...");
        if (isVideo) {
            HttpClient.request(ApiFactory.getInstance().createService(ApiService.class).submitYddVideoComplaint(
                    ApiFactory.getInstance().encodeBody(param)), this, SUBMIT_REQUEST);
        } else {
            HttpClient.request(ApiFactory.getInstance().createService(ApiService.class).submitComplaint(
                    ApiFactory.getInstance().encodeBody(param)), this, SUBMIT_REQUEST);
        }
    }

    public void uploadImage(String path) {
        showLoadingDialog("上传中...");
        File file = new File(path);
        // Sends the file as a multipart part named img, keeping its file name. The reply is
        // handled under UPLOAD_IMAGE_REQUEST.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("img", file.getName(), requestFile);
        HttpClient.request(ApiFactory.getInstance().createService(ApiService.class).uploadImage(body),
                this, UPLOAD_IMAGE_REQUEST);
    }

    @Override
    public void httpFail(String json, int requestId) {
        // Closes the loading dialog for either request, then tells the user which step failed.
        dismissDialog();
        if (requestId == UPLOAD_IMAGE_REQUEST) {
            toastShort("图片上传失败");
        }
        if (requestId == SUBMIT_REQUEST) {
            toastShort("提交失败");
        }
    }

    @Override
    public void httpSuccess(String json, int requestId) {
        if (requestId == UPLOAD_IMAGE_REQUEST) {
            dismissDialog();
            UploadCodeBean urlsBean = JsonUtils.fromJson(json, UploadCodeBean.class);
            // The upload counts as done only when the reply parses, its status is ok and it
            // carries a non-empty URL. Otherwise the grid is left unchanged.
            if (urlsBean == null
                    || !urlsBean.getStatus().equals("ok")
                    || TextUtils.isEmpty(urlsBean.getRes().getUrl())) {
                toastShort(getString(R.string.image_upload_fail));
                return;
            }
            ComplainImageBean complainImageBean = new ComplainImageBean();
            complainImageBean.setUrl(urlsBean.getRes().getUrl());
            complainImageBean.setAdd(false);
            // Inserting at index 0 keeps the add tile at the end of the grid.
            complainImageBeanList.add(0, complainImageBean);
            complainImageAdapter.notifyDataSetChanged();
        }

        if (requestId == SUBMIT_REQUEST) {
            dismissDialog();
            BaseBean baseBean = JsonUtils.fromJson(json, BaseBean.class);
            // Only a parsed reply with status ok counts as success. Anything else keeps the screen
            // open with a failure toast so the user can try again.
            if (baseBean == null || !"ok".equals(baseBean.status)) {
                toastShort("提交失败");
                return;
            }

            toastShort(getString(R.string.complain_submit_suc));
            // Closes the screen after a successful submission.
            finishActivity();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_complain;
    }

}
