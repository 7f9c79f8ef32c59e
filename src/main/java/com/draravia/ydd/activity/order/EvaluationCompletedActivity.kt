/*
 * Shows a static completion screen after an evaluation, where the title-bar back button and the
 * back key each set RESULT_OK and finish.
 */
package com.draravia.ydd.activity.order

import android.app.Activity
import android.view.KeyEvent
import com.draravia.commlib.base.BaseActivity
import com.draravia.ydd.R

/**
 * 评价完成
 */
class EvaluationCompletedActivity : BaseActivity() {
    override fun init() {
        initTitleBar("评价完成", true)
    }

    override fun getLayoutId(): Int = R.layout.activity_evaluation_completed

    override fun setListeners() {
        mBackImageView.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        // Returns false for every key without calling super, even after finishing on back.
        return false
    }
}
