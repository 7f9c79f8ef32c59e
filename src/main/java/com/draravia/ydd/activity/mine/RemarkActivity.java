/*
 * Edits an order remark: it fills an EditText with the remark passed in, and both the finish
 * action and the back button return the trimmed text as RESULT_OK.
 */
package com.draravia.ydd.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.draravia.commlib.base.BaseActivity;
import com.draravia.commlib.utils.DebouncedClickListener;
import com.draravia.ydd.R;

/**
 * 备注界面
 */
public class RemarkActivity extends BaseActivity {


    /**
     * Used as both the incoming and the result extra key; ObligationOrderActivity reads it with
     * the same literal.
     */
    public static final String REMARK_CONTENT_KEY = "remark_content";
    public EditText remarkEditText;

    private void onBackClicked(View view) {
        returnRemark();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_remark;
    }

    @Override
    public void init() {
        initTitleBar(getString(R.string.remark_title), true);

        String remark = getIntent().getStringExtra(REMARK_CONTENT_KEY);
        remarkEditText = (EditText) findView(R.id.remark_et);
        remarkEditText.setText(remark);



        addRightTextView(getString(R.string.right_finish), ContextCompat.getColor(this, R.color.vf93b3b), new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                returnRemark();
            }
        });
        // Back also calls returnRemark, so edits are saved rather than discarded.
        mBackImageView.setOnClickListener(this::onBackClicked);
    }

    @Override
    public void setListeners() {

    }

    public final void returnRemark(){
        Intent intent = new Intent();
        // Leading and trailing spaces are trimmed, so input made only of spaces comes back empty
        // and the caller shows its placeholder.
        intent.putExtra(REMARK_CONTENT_KEY, remarkEditText.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }
}
