/*
 * Lets the user rate a finished order: on start it posts the order id to order/comment/start, and
 * the reply fills the star tips, the rider section and two tag lists. Three star bars rate store,
 * taste and packaging. A satisfied/dissatisfied toggle picks which tag list the grid shows, and
 * tapping a tag flips its selection. Submit gathers the selected tags of the shown list with the
 * checkboxes, scores, remark and uploaded image paths, and posts them to order/comment/add. Both
 * replies arrive in httpSuccess, told apart by request code; a successful submit opens
 * EvaluationCompletedActivity, whose OK result closes this screen with OK as well.
 */
package com.draravia.ydd.activity.order

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import api.ApiService
import api.AppConfig
import callback.HttpCallback2
import callback.HttpClient
import com.draravia.commlib.base.BaseDataBingdingAdapter
import com.draravia.commlib.base.DataBingBaseActivity
import com.draravia.ydd.R
import com.draravia.ydd.bean.CommentInfoBean
import com.draravia.corelib.bean.ApiResponse
import com.draravia.ydd.bean.OrderEvaluationBean
import com.draravia.ydd.databinding.ActivityOrderEvaluationBinding
import com.draravia.ydd.widget.ImageUploadView
import app.json.JsonUtils
import app.network.ApiFactory
import org.json.JSONException
import org.json.JSONObject

class OrderEvaluationActivity : DataBingBaseActivity<ActivityOrderEvaluationBinding>(), HttpCallback2 {
    /*** 提交评论*/
    private val submitRequestCode = 2

    /*** 获取评论信息*/
    private val loadRequestCode = 3

    private var adapter: BaseDataBingdingAdapter<OrderEvaluationBean, ViewDataBinding>? = null

    /**
     * Stays null until the load reply parses; showStarTip does nothing before then.
     */
    private var commentInfo: CommentInfoBean? = null

    /**
     * Filled once from the load reply and mutated in place by tag clicks, so selections survive
     * switching between the two lists.
     */
    private var satisfiedItems = ArrayList<OrderEvaluationBean>()

    private var dissatisfiedItems = ArrayList<OrderEvaluationBean>()

    /**
     * Decides which list the grid shows, which list a tag click toggles and which list submit
     * reads.
     */
    private var satisfied = true

    /**
     * Reused across submits, so it is cleared before each collection.
     */
    private var commentBuffer = StringBuffer()

    private var orderId = ""

    override fun getLayoutId(): Int = R.layout.activity_order_evaluation

    override fun init() {
        initTitleBar("评价配送员", true)
        // The launching intent must carry an "orderId" extra; it keys both the load and submit
        // requests.
        orderId = intent.getStringExtra("orderId")
        binding.apply {
            // 14: data binding variable id of the item
            adapter = BaseDataBingdingAdapter(R.layout.order_tag_item, 14)
            tagRecyclerView.layoutManager = GridLayoutManager(this@OrderEvaluationActivity, 3)
            tagRecyclerView.adapter = adapter
        }

        // Runs once per screen creation; the tag lists are only appended to from its reply.
        loadCommentInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for request code 1 carry the picked image, which is handed to the upload view;
        // data is assumed non-null here.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            findViewById<ImageUploadView>(R.id.uploadView).uploadImage(data!!)
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // Code 2 is the completion screen started after a successful submit; its OK is passed
            // back to this screen's caller.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun setListeners() {
        adapter?.addChildClickViewIds(R.id.orderTagTv)
        binding.dissatisfiedTv.setOnClickListener {
            satisfied = false
            // 切换状态
            binding.dissatisfiedTv.setTextColor(ContextCompat.getColor(this, R.color.ve3a819))
            binding.dissatisfiedTv.delegate.setBackgroundColor(ContextCompat.getColor(this,
                R.color.vfef9e6))
            binding.satisfiedTv.setTextColor(ContextCompat.getColor(this, R.color.gray3))
            binding.satisfiedTv.delegate.setBackgroundColor(ContextCompat.getColor(this, R.color.vf4f4f4))
            // The grid now indexes dissatisfiedItems, so later item clicks toggle entries of that
            // list.
            adapter?.setNewData(dissatisfiedItems)
        }
        // 满意
        binding.satisfiedTv.setOnClickListener {
            satisfied = true
            binding.dissatisfiedTv.setTextColor(ContextCompat.getColor(this, R.color.gray3))
            binding.dissatisfiedTv.delegate.setBackgroundColor(ContextCompat.getColor(this,
                R.color.vf4f4f4))
            binding.satisfiedTv.setTextColor(ContextCompat.getColor(this, R.color.ve3a819))
            binding.satisfiedTv.delegate.setBackgroundColor(ContextCompat.getColor(this,
                R.color.vfef9e6))
            adapter?.setNewData(satisfiedItems)
        }

        // 提交评论
        binding.submitTv.setOnClickListener {
            if (satisfied) {
                // Joins the names of the selected tags of the shown list with commas, e.g.
                // "fast,polite,".
                commentBuffer.delete(0, commentBuffer.length)
                for (bean in satisfiedItems) {
                    if (bean.isSelect) commentBuffer.append(bean.name + ",")
                }
            } else {
                commentBuffer.delete(0, commentBuffer.length)
                for (bean in dissatisfiedItems) {
                    if (bean.isSelect) commentBuffer.append(bean.name + ",")
                }
            }
            // Drops the trailing comma left by the loop, e.g. "fast,polite," becomes
            // "fast,polite"; an empty buffer is left as is.
            if (commentBuffer.length > 2) {
                commentBuffer.deleteCharAt(commentBuffer.length - 1)
            }

            val anonymous = if (binding.businessAnonymousCheckBox.isChecked) 1 else 0
            val deliverAnonymous = if (binding.riderAnonymousCheckBox.isChecked) 1 else 0
            // The rider score is binary: 1 for satisfied, 0 for dissatisfied.
            val deliverScore = if (satisfied) 1 else 0
            // The upload paths are sent as one JSON-encoded string, not as a nested array.
            val images = JsonUtils.toJson(findViewById<ImageUploadView>(R.id.uploadView).getUploadPath())

            // Star marks are floats truncated toward zero, so 3.5 stars is sent as 3.
            val storeScore: Int = binding.starBar.getStarMark().toInt()
            val tasteScore: Int = binding.starBar1.getStarMark().toInt()
            val packageScore: Int = binding.starBar2.getStarMark().toInt()
            val remark = binding.evaluationEd.text?.trim().toString()

            submitEvaluation(anonymous,
                deliverAnonymous,
                deliverScore,
                commentBuffer.toString(),
                storeScore,
                tasteScore,
                packageScore,
                remark,
                images)
        }
        // 商家评分
        binding.starBar.setOnStarChangeListener { rating ->
            val score = rating.toInt()
            // A zero-star rating is pushed back to one star, so each bar keeps at least one star.
            if (score == 0) {
                binding.starBar.setStarMark(1f)
            } else {
                showStarTip(score, binding.starBarTitleTv)
            }
        }
        // 口味
        binding.starBar1.setOnStarChangeListener { rating ->
            val score = rating.toInt()
            if (score == 0) {
                binding.starBar1.setStarMark(1f)
            } else {
                showStarTip(score, binding.starBarTitleTv1)
            }
        }
        // 包装
        binding.starBar2.setOnStarChangeListener { rating ->
            val score = rating.toInt()
            if (score == 0) {
                binding.starBar2.setStarMark(1f)
            } else {
                showStarTip(score, binding.starBarTitleTv2)
            }
        }

        // Position indexes whichever list is currently shown, which is why the satisfied flag
        // picks the list to toggle.
        adapter?.setOnItemClickListener { adapter, view, position ->
            if (satisfied) {
                satisfiedItems.get(position).isSelect = !satisfiedItems.get(position).isSelect
            } else {
                dissatisfiedItems.get(position).isSelect =
                    !dissatisfiedItems.get(position).isSelect
            }
            // A full refresh redraws every tag with its new selection state.
            this@OrderEvaluationActivity.adapter?.notifyDataSetChanged()
        }
    }

    override fun httpSuccess(response: String?, requestCode: Int) {
        if (requestCode == submitRequestCode) {
            // A null parse result means the reply could not be read and is reported as a submit
            // failure.
            val bean = JsonUtils.fromJson(response, ApiResponse::class.java)
            if (bean != null && bean.status == "ok") {
                // Starting the completion screen with submitRequestCode ties its result to the
                // code-2 branch of onActivityResult.
                jumpActivityForResult(EvaluationCompletedActivity::class.java, submitRequestCode)
            } else if (bean == null) {
                toastShort("提交失败")
            } else {
                toastShort(bean.msg)
            }
        } else if (requestCode == loadRequestCode) {
            commentInfo = JsonUtils.fromJson(response, CommentInfoBean::class.java)
            // Any status other than "ok", or an unparsable reply, ends the screen through the else
            // branch.
            if (commentInfo != null && commentInfo!!.status == "ok") {
                binding.setRes(commentInfo!!.res)
                // Tips are set for five stars only after commentInfo is assigned, since
                // showStarTip reads it.
                showStarTip(5, binding.starBarTitleTv)
                showStarTip(5, binding.starBarTitleTv1)
                showStarTip(5, binding.starBarTitleTv2)
                val deliverInfo = commentInfo!!.res
                // Without a deliverer name the rider section stays hidden and both tag lists stay
                // empty.
                if (deliverInfo.deliverUserName == null || deliverInfo.deliverUserName.isBlank()) {
                    binding.layout.visibility = View.GONE
                } else {
                    binding.layout.visibility = View.VISIBLE
                    // Each tag string becomes an unselected bean, e.g. two good tags give two
                    // items with isSelect false.
                    for (item in deliverInfo.goodsDeliverComments) {
                        val bean = OrderEvaluationBean()
                        bean.name = item
                        bean.isSelect = false
                        satisfiedItems.add(bean)
                    }

                    for (item in deliverInfo.badDeliverComments) {
                        val bean = OrderEvaluationBean()
                        bean.name = item
                        bean.isSelect = false
                        dissatisfiedItems.add(bean)
                    }

                    adapter?.setNewData(satisfiedItems)
                }
            } else {
                // The server message is shown only when the reply parsed; either way the screen
                // closes.
                if (commentInfo != null) toastShort(commentInfo!!.msg)
                finish()
            }
        }
    }

    /**
     * Only a failed submit shows a toast; a failed load just dismisses the dialog and leaves the
     * screen open.
     */
    override fun httpFail(response: String?, requestCode: Int) {
        dismissDialog()
        if (requestCode == submitRequestCode) {
            toastShort("提交失败")
        }
    }

    /***
     * 获取订单评分信息
     */
    fun loadCommentInfo() {
        val jsonObj = JSONObject()
        try {
            // The load request sends the order id under "orderNumber".
            jsonObj.put("orderNumber", orderId)
            val call =
                ApiFactory.getInstance()
                    .create(ApiService::class.java)
                    .postToBaseUrl(AppConfig.guoyuanHost + "order/comment/start",
                        ApiFactory.getInstance().createJsonBody(jsonObj.toString()))
            // The reply comes back through httpSuccess or httpFail with loadRequestCode.
            HttpClient.request(call, this@OrderEvaluationActivity, loadRequestCode)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /***
     * 根据星级显示评论提示语
     */
    fun showStarTip(star: Int, textview: TextView) {
        if (commentInfo != null) {
            // Takes the tip of the first entry whose star equals the given value; with no match
            // the text view keeps its old text.
            for (starTip in commentInfo!!.res.stars) {
                if (starTip.star == star) {
                    textview.text = starTip.starTip
                    break
                }
            }
        }
    }

    /**
     * 提交评论信息
     */
    fun submitEvaluation(anonymous: Int,
                         deliverAnonymous: Int,
                         deliverScore: Int,
                         deliverComment: String,
                         storeScore: Int,
                         tasteScore: Int,
                         packageScore: Int,
                         comment: String,
                         images: String) {
        val jsonObj = JSONObject()
        try {
            // The submit request sends the same order id under "unionOrderId" and posts through
            // postToRemoteUrl, unlike the load request.
            jsonObj.put("unionOrderId", orderId)
            jsonObj.put("anonymous", anonymous)
            jsonObj.put("deliverAnonymous", deliverAnonymous)
            jsonObj.put("deliverScore", deliverScore)
            jsonObj.put("deliverComment", deliverComment)
            jsonObj.put("storeScore", storeScore)
            jsonObj.put("tasteScore", tasteScore)
            jsonObj.put("packageScore", packageScore)
            jsonObj.put("comment", comment)
            jsonObj.put("pictures", images)
            val call =
                ApiFactory.getInstance()
                    .create(ApiService::class.java)
                    .postToRemoteUrl(AppConfig.guoyuanHost + "order/comment/add",
                        ApiFactory.getInstance().createJsonBody(jsonObj.toString()))
            // The reply is routed back with submitRequestCode to httpSuccess or httpFail.
            HttpClient.request(call, this@OrderEvaluationActivity, submitRequestCode)
        } catch (e: JSONException) {
            // A JSON error here is only logged, so no request is sent and the user gets no
            // message.
            e.printStackTrace()
        }
    }
}
