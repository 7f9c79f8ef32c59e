/*
 * Edits one text in its own screen and hands it back through a listener held in a static field.
 * The caller sets that listener when it launches the screen, and onDestroy clears it. The confirm
 * side of the title bar returns the text; the back side closes without a result.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

/**
 * Edits one text: the bundle's "title", "init_content" and "limit" (the longest text, 0 for
 * none); "完成" hands the text to the listener and closes.
 */
public class SelectionActivity extends Activity {
    private static final String CONTENT = "content";
    /**
     * Static because a listener cannot travel in the intent; set on each launch and cleared in
     * onDestroy, so a result after that is dropped.
     */
    private static OnResultReturnListener sOnResultReturnListener;

    private EditText input;

    public static void startTextSelection(Context context, Bundle bundle, OnResultReturnListener listener) {
        sOnResultReturnListener = listener;
        Intent intent = new Intent(context, SelectionActivity.class);
        intent.putExtra(CONTENT, bundle);
        // Starting from a non-Activity context, such as the application, needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selection_activity);
        Bundle bundle = getIntent().getBundleExtra(CONTENT);
        // A launch without the bundle still opens, with an empty title and no limit.
        if (bundle == null) {
            bundle = new Bundle();
        }
        TitleBarLayout titleBar = findViewById(R.id.selection_title_bar);
        titleBar.setTitle(bundle.getString("title", ""), ITitleBarLayout.POSITION.MIDDLE);
        titleBar.setTitle(getString(R.string.sure), ITitleBarLayout.POSITION.RIGHT);
        titleBar.setOnLeftClickListener(v -> finish());
        // Hands back the current text as a String, then closes.
        titleBar.setOnRightClickListener(v -> {
            if (sOnResultReturnListener != null) {
                sOnResultReturnListener.onReturn(input.getText().toString());
            }
            finish();
        });
        input = findViewById(R.id.selection_edit);
        int limit = bundle.getInt("limit", 0);
        if (limit > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
        }
        String content = bundle.getString("init_content", "");
        // Cuts an over-long initial text to the limit: with limit 10, a 15-character text shows
        // its first 10. The cursor then goes to the end.
        input.setText(limit > 0 && content.length() > limit ? content.substring(0, limit) : content);
        input.setSelection(input.getText().length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sOnResultReturnListener = null;
    }

    public interface OnResultReturnListener {
        void onReturn(Object res);
    }
}
