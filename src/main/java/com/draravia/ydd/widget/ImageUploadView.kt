/*
 * Provides a vertical layout with a title and a three-column image grid, where the user can pick
 * one picture, upload it, and see the returned URL added to the front of the grid. The init block
 * reads the styled attributes, then calls initView, which needs those values to build the adapter
 * and background. Tapping the add item opens the ISNav picker from the host Activity with
 * REQUEST_CODE. The host must pass the result Intent to uploadImage, and getUploadPath later reads
 * the uploaded URLs back from the adapter.
 */
package com.draravia.ydd.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.draravia.commlib.utils.EmptyUtils
import com.draravia.commlib.utils.CommonUtils
import com.draravia.ydd.R
import com.draravia.ydd.adapter.ImageUploadAdapter
import com.draravia.ydd.bean.mine.ComplainImageBean
import com.draravia.ydd.bean.mine.UploadCodeBean

import callback.HttpCallback2
import callback.HttpClient

import api.ApiService

import app.dialog5.LoadingDialog

import toast.ToastUtils2

import app.network.ApiFactory

import app.json.JsonUtils

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody

import com.yuyh.library.imgsel.ISNav

class ImageUploadView @JvmOverloads constructor(private var context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private var titleView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: ImageUploadAdapter? = null
    private var title: String = ""
    private var showAddItem = true
    private var addIconRes = R.drawable.ic_upload_camera
    private var itemText: String = ""
    private var imageList: MutableList<ComplainImageBean> = ArrayList()
    private var background: Drawable? = null
    private var backgroundColor: Int? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Copies the url of every adapter item, in adapter order, so images uploaded most recently
     * come first. Returns an empty list when the adapter is not built yet or holds no items.
     */
    fun getUploadPath(): List<String> {
        val strings: MutableList<String> = ArrayList()
        if (adapter != null) {
            if (adapter!!.getData().size > 0) {
                for (i in adapter!!.getData().indices) {
                    val imageBean = adapter!!.getData()[i] as ComplainImageBean
                    val url = imageBean.url
                    strings.add(url)
                }
            }
        }
        return strings
    }

    /**
     * Only the first path in the "result" extra is uploaded, sent as the multipart field "img". A
     * missing or empty extra shows a toast and sends nothing.
     */
    fun uploadImage(data: Intent) {
        val mSelectList: List<String> = data.getStringArrayListExtra("result") ?: ArrayList()
        if (EmptyUtils.isEmpty(mSelectList)) {
            ToastUtils2.showToast(context, "图片获取失败")
            return
        }
        val file = File(mSelectList[0])
        val requestBody = file.asRequestBody("multipart/form-data".toMediaType())
        val part = MultipartBody.Part.createFormData("img", file.name, requestBody)
        loadingDialog?.showWithText("正在上传...")
        HttpClient.request(ApiFactory.getInstance().create(ApiService::class.java).uploadImage(part), object : HttpCallback2 {
            override fun httpFail(data: String, code: Int) {
                ToastUtils2.showToast(context, "上传失败")
                loadingDialog?.dismiss2()
            }

            // The dialog is dismissed before parsing. Any failure (unparsable JSON, a status other
            // than "ok", or an empty url) falls through to the same failure toast below.
            override fun httpSuccess(data: String, code: Int) {
                loadingDialog?.dismiss2()
                val uploadResultBean = JsonUtils.fromJson(data, UploadCodeBean::class.java)
                if (uploadResultBean != null) {
                    if (uploadResultBean.status == "ok") {
                        if (!TextUtils.isEmpty(uploadResultBean.res.url)) {
                            val bean = ComplainImageBean()
                            bean.setUrl(uploadResultBean.res.url)
                            bean.isAdd = false
                            // Inserting at index 0 puts the newest upload at the front of the
                            // grid.
                            imageList.add(0, bean)
                            adapter!!.notifyDataSetChanged()
                            return
                        }
                    }
                }
                ToastUtils2.showToast(context, "上传失败")
            }
        })
    }

    /**
     * Drops all cached lookups so that findCachedView queries the hierarchy again.
     */
    fun clearViewCache() {
        if (viewCache != null) viewCache!!.clear()
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.view_image_upload, this)
        titleView = view.findViewById(R.id.tv_upload_title)
        val layout = view.findViewById<LinearLayout>(R.id.root_layout)
        recyclerView = view.findViewById(R.id.rv_upload)
        titleView?.text = title
        adapter = ImageUploadAdapter(itemText, addIconRes)
        recyclerView?.layoutManager = GridLayoutManager(context, 3)
        recyclerView?.adapter = adapter
        loadingDialog = LoadingDialog(context)
        // A background drawable from the attributes takes priority, and the color is used only
        // when no drawable is set.
        if (background != null) layout.background = background else layout.setBackgroundColor(backgroundColor!!)
        adapter?.setData(imageList)
        adapter?.setOnUploadAddListener(object : ImageUploadAdapter.UploadAddListener {
            override fun onAddClick() {
                val config = CommonUtils.createImageConfigNoCrop(true, 1)
                // The cast requires the view to be inflated with an Activity context. The picker
                // result comes back to that Activity's onActivityResult, tagged with REQUEST_CODE.
                ISNav.getInstance().toListActivity((context as Activity?)!!, config, REQUEST_CODE)
            }
        })
    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Creates the map on first use. A miss, or an earlier lookup that stored null, triggers
     * findViewById again, so absent ids are retried on every call.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        if (null == view) {
            view = this.findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    companion object {
        /**
         * Request code the host Activity matches before forwarding the result to uploadImage.
         */
        const val REQUEST_CODE = 1
    }

    /**
     * Kotlin runs initializers in declaration order, so this block sits after every property. If
     * it came earlier, imageList would still be null when initView hands it to the adapter, and
     * later initializers would overwrite the values read here.
     */
    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ImageUploadView)
        // raw numbers are attribute indices within R.styleable.ImageUploadView
        title = ta.getString(R.styleable.ImageUploadView_iup_title) ?: ""
        showAddItem = ta.getBoolean(5, true)
        addIconRes = ta.getResourceId(2, R.drawable.ic_upload_camera)
        itemText = ta.getString(R.styleable.ImageUploadView_iup_item_text) ?: ""
        background = ta.getDrawable(0)
        backgroundColor = ta.getColor(1, -0x1)
        // Called before recycle, while all attribute values are already copied into fields.
        initView()
        ta.recycle()
    }
}
