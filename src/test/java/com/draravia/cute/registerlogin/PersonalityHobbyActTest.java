/*
 * Walks PersonalityHobbyAct's confirm button through its checks. It sets isSelected directly on
 * the activity's item lists and reads the latest toast after each click. With three personality
 * tags and one hobby tag selected, the test registers itself on the default EventBus around the
 * final confirm only. It keeps the map from the Common_Login_PersonalityHobby event and checks
 * both list sizes and that the activity is finishing.
 */
package com.draravia.cute.registerlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draravia.fruit.eventbus.common.CommonEvenBusEnum;
import com.draravia.fruit.eventbus.common.CommonObjectEvenBus;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The tag step of registration: one to three tags of each kind, handed back by event. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YddApp.class)
public class PersonalityHobbyActTest {

    /**
     * Null until the matching event arrives; set by onEvent.
     */
    private Map<String, Object> picked;

    @Subscribe
    public void onEvent(CommonObjectEvenBus event) {
        // Other events carried by the same class are ignored.
        if (event.getEvenBusEnum() == CommonEvenBusEnum.Common_Login_PersonalityHobby) {
            picked = event.getMap();
        }
    }

    @Test
    public void oneToThreeTagsOfEachKindAreSentBack() {
        PersonalityHobbyAct act = Robolectric.buildActivity(PersonalityHobbyAct.class).setup().get();
        // With nothing selected, the first check is for personality tags.
        assertEquals("请选择个人标签", confirm(act));
        for (int i = 0; i < 4; i++) {
            act.personalityItems.get(i).isSelected = true;
        }
        // Four personality tags is one over the limit of three.
        assertEquals("个人标签不能超过3个", confirm(act));
        // Back to three, so the personality check passes and the hobby check comes next.
        act.personalityItems.get(3).isSelected = false;
        assertEquals("请选择爱好标签", confirm(act));

        act.hobbyItems.get(1).isSelected = true;
        // Registered only around the last confirm and unregistered in finally, so a failure cannot
        // leave this test object subscribed on the process-wide bus.
        EventBus.getDefault().register(this);
        try {
            confirm(act);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(3, ((List<?>) picked.get("personalityList")).size());
        assertEquals(1, ((List<?>) picked.get("hobbyBeanList")).size());
        assertTrue(act.isFinishing());
    }

    /**
     * Clicks, idles the main looper so any toast is shown, and returns the latest toast text
     * ("null" if none has been shown).
     */
    private static String confirm(PersonalityHobbyAct act) {
        act.findViewById(R.id.personality_hobby_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
