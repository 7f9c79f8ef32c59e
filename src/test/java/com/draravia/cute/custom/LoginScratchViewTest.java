package com.draravia.cute.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.draravia.cute.registerlogin.adapter.LoginAgeAdapter;
import com.draravia.ydd.activity.login.view.VerificationCodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginScratchViewTest {
    @Test
    public void scratch() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> ages = new ArrayList<>();
        for (int i = 18; i < 66; i++) ages.add(String.valueOf(i));
        AutoLocateHorizontalView view = new AutoLocateHorizontalView(act);
        LinearLayoutManager lm = new LinearLayoutManager(act);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        view.setLayoutManager(lm);
        final int[] selected = {-1};
        view.setOnSelectedPositionChangedListener(pos -> selected[0] = pos);
        view.setInitPos(6);
        view.setAdapter(new LoginAgeAdapter(act, ages));
        FrameLayout root = new FrameLayout(act);
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        act.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("SCRATCH width=" + view.getWidth() + " children=" + view.getChildCount() + " center=" + view.centerPosition() + " selected=" + selected[0]);
        assertEquals(6, selected[0]);

        VerificationCodeView code = new VerificationCodeView(act);
        final String[] got = {null};
        code.setTextChangedListener(new VerificationCodeView.TextChangedListener() {
            public void onTextChanged(CharSequence s) { got[0] = s.toString(); }
            public void onTextCleared(CharSequence s) { got[0] = "cleared"; }
        });
        code.editText.setText("1234567");
        assertEquals("123456", got[0]);
        assertEquals("6", code.boxes[5].getText().toString());
        code.editText.setText("");
        assertEquals("cleared", got[0]);
    }
}
