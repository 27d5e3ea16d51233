package com.belnonex.www;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.belnonex.www.Utility.GlobalClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageWrapTest {

    @Test
    public void savedStoreCodeSelectsTheScreensLanguageAndDirection() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(GlobalClass.class, app.getClass());

        Context arabic = GlobalClass.wrap(app, "arabic");
        assertEquals("ar", arabic.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getResources().getConfiguration().getLayoutDirection());
        assertEquals("en", GlobalClass.wrap(app, "English").getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
