/*
 * Builds each screen and checks its header. Every visible button among the five must show a bitmap
 * created from the drawable at the same index in WORDS. The visible buttons, in BUTTONS order,
 * must match the list expected for that screen.
 */
package com.selmerex.libyaweather;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.selmerex.libyaweather.start.ShadowDeviceGeocoder;
import com.selmerex.libyaweather.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Every visible header button shows the picture that carries its word. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceGeocoder.class)
public class HeaderTest {
    /**
     * Parallel to WORDS: the same index pairs a button with its picture.
     */
    private static final int[] BUTTONS = {R.id.back_Button, R.id.search_icon, R.id.add_button, R.id.setting_icon, R.id.about_icon};
    private static final int[] WORDS = {R.drawable.ic_back, R.drawable.ic_search, R.drawable.ic_add, R.drawable.ic_setting, R.drawable.ic_about};

    /**
     * Every id in BUTTONS must exist in each screen's layout, since a null button fails at
     * getVisibility.
     */
    private static List<Integer> visibleButtons(Class<? extends Activity> type, Intent intent) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < BUTTONS.length; i++) {
            ImageView button = activity.findViewById(BUTTONS[i]);
            if (button.getVisibility() != View.VISIBLE) continue;
            // Must be a bitmap, not a vector or other drawable.
            assertTrue(button.getDrawable() instanceof BitmapDrawable);
            assertEquals(WORDS[i], shadowOf(button.getDrawable()).getCreatedFromResId());
            shown.add(BUTTONS[i]);
        }
        return shown;
    }

    @Test
    public void eachScreenShowsItsWordButtons() {
        // Both theme screens show the same three buttons.
        List<Integer> themeButtons = Arrays.asList(R.id.add_button, R.id.setting_icon, R.id.about_icon);
        assertEquals(themeButtons, visibleButtons(ThemeDarkSky.class, null));
        assertEquals(themeButtons, visibleButtons(ThemeOpenWeather.class, null));
        assertEquals(Arrays.asList(R.id.back_Button, R.id.search_icon), visibleButtons(LocationActivity.class, null));
        assertEquals(Arrays.asList(R.id.back_Button), visibleButtons(SettingsActivity.class, null));
        assertEquals(Arrays.asList(R.id.back_Button), visibleButtons(AboutActivity.class, null));
        // HourlyForecast reads its hours from this extra; an empty list is enough to build it.
        Intent hours = new Intent().putExtra(Constant.IntentName.hourlyData, new ArrayList<>());
        assertEquals(Arrays.asList(R.id.back_Button), visibleButtons(HourlyForecast.class, hours));
    }
}
