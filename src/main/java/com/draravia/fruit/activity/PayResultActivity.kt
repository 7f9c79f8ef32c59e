/*
 * Shows the outcome of a payment or a VIP activation, driven by two boolean extras that init reads
 * once. isSuc picks the icon and the success or failure texts. isMemberRecharge picks between
 * payment and VIP wording and decides where leaving the page goes. navigateBack is the routing
 * point for the bottom button: recharge flows return to the recharge page, successful payments go
 * to the main screen, and failed payments go to order management.
 */
package com.draravia.fruit.activity

import android.content.Intent
import android.text.Html
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView
import com.aries.ui.view.radius.RadiusTextView
import com.draravia.commlib.base.BaseActivity
import com.draravia.fruit.im.main.MainActivity
import com.draravia.ydd.R
import com.draravia.ydd.activity.order.YddOrderManagementActivity
import com.draravia.commlib.utils.StringUtils
import app.ui.AppSession

/**
 * Payment Result Activity
 */
class PayResultActivity : BaseActivity() {

    /**
     * Both flags default to false when the extras are missing, which renders a failed ordinary
     * payment.
     */
    private var isSuc = false
    private var isMemberRecharge = false

    companion object {
        const val EXTRA_IS_SUC = "is_suc"
        const val EXTRA_IS_MEMBER_RECHARGE = "is_member_recharge"
    }

    /**
     * Example: isMemberRecharge=false and isSuc=true build a MainActivity intent with
     * FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an existing MainActivity. Every
     * branch then finishes this page.
     */
    private fun navigateBack() {
        val intent = if (isMemberRecharge) {
            Intent(this, MemberRechargeActivity::class.java)
        } else {
            if (isSuc) {
                Intent(this, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
            } else {
                Intent(this, YddOrderManagementActivity::class.java)
            }
        }
        startActivity(intent)
        finish()
    }

    override fun init() {
        initLeftTitleBar("", 30, true)
        isSuc = intent.getBooleanExtra(EXTRA_IS_SUC, false)
        isMemberRecharge = intent.getBooleanExtra(EXTRA_IS_MEMBER_RECHARGE, false)

        findViewById<ImageView>(R.id.payResultIvIcon).setImageResource(
            if (isSuc) R.drawable.pay_suc else R.drawable.pay_fail
        )

        if (isSuc) {
            setLeftTile(if (isMemberRecharge) "开通成功" else "支付成功")
            findViewById<TextView>(R.id.payResultTvResult).text =
                if (isMemberRecharge) "开通成功" else "支付成功!感谢您的购买"

            findViewById<TextView>(R.id.payResultTvDesc).text =
                if (isMemberRecharge) {
                    // The user name fills the %s inside the red font span, and Html.fromHtml turns
                    // that markup into styled text.
                    val descFormat = "恭喜您， <font color=\"#FF2236\">%s</font>账户已成功开通VIP"
                    Html.fromHtml(StringUtils.format(descFormat, AppSession.getUserName()))
                } else ""

            findViewById<RadiusTextView>(R.id.payResultTvBack).text =
                if (isMemberRecharge) "返回充值页" else "返回首页"
        } else {
            setLeftTile(if (isMemberRecharge) "开通失败" else "支付失败")
            findViewById<TextView>(R.id.payResultTvResult).text =
                if (isMemberRecharge) "开通失败" else "支付失败，请重新支付"

            findViewById<TextView>(R.id.payResultTvDesc).text =
                if (isMemberRecharge) "您未能成功购买VIP" else ""

            findViewById<RadiusTextView>(R.id.payResultTvBack).text =
                if (isMemberRecharge) "返回充值页" else "返回订单页"
        }
    }

    /**
     * For ordinary payments the back key just closes the page, while the bottom button routes
     * through navigateBack in every case. Returning true consumes the key, so the default back
     * handling does not run as well.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isMemberRecharge) {
                navigateBack()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun setListeners() {
        findViewById<RadiusTextView>(R.id.payResultTvBack).setOnClickListener {
            navigateBack()
        }
        // The title-bar back arrow follows the same rule as the hardware back key.
        mBackImageView.setOnClickListener {
            if (isMemberRecharge) {
                navigateBack()
            } else {
                finish()
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_pay_result
}
