/*
 * Wraps an inflated EditText with a counter TextView that shows the typed length against
 * maxLength, such as "12/200". initView runs once from the constructor chain. It caps input with a
 * LengthFilter and registers a TextWatcher whose afterTextChanged rewrites the counter after every
 * edit. getTextContent returns the text trimmed.
 */
package com.draravia.ydd.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draravia.ydd.R;

public class EditTextCount extends FrameLayout {
    public EditText editText;
    public TextView countView;
    /**
     * Read when initView builds the filter and on each counter update. The filter is built only
     * once, so assigning this field later changes just the displayed limit.
     */
    public int maxLength = 200;

    public EditTextCount(Context context) {
        this(context, null, 0);
    }

    public EditTextCount(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextCount(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void setTotalText(int maxLength){
        this.maxLength = maxLength;
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});
    }

    public final void initView(Context context){
        View inflate = LayoutInflater.from(context).inflate(R.layout.edittext_count, this);
        editText = inflate.findViewById(R.id.edit_count_et);
        countView = inflate.findViewById(R.id.edit_count_tv);
        countView.setText("0/"+maxLength);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts UTF-16 chars, which is the same unit LengthFilter counts, so the counter
                // and the cap measure the text the same way.
                int currentLength = s.toString().length();
                countView.setText(currentLength+"/"+maxLength);
            }
        });
    }

    /**
     * The text is trimmed, so the returned length can be shorter than the number the counter
     * shows.
     */
    public String getTextContent(){
        return editText.getText().toString().trim();
    }
}
