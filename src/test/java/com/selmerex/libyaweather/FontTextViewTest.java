/*
 * Checks the custom font text views. Inflating each from its layout must give the named class with
 * its asset font, and TimeBurnerHtml must read its bold attribute and turn markup into links.
 * Every public Typeface method in Font must load a different asset. asset() reads the file path
 * back through the legacy graphics typeface shadow.
 */
package com.selmerex.libyaweather;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.selmerex.libyaweather.base.textView.TimeBurnerHtml;
import com.selmerex.libyaweather.util.Font;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The custom font text views and their asset fonts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY) // its typeface shadow keeps the asset path
public class FontTextViewTest {
    /**
     * The themed wrapper lets inflated views resolve the app theme's attributes.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /** The asset file a typeface was loaded from. */
    private static String asset(Typeface typeface) {
        // Under legacy graphics the family name holds the asset path, e.g. "Fonts/Organo.ttf".
        return shadowOf(typeface).getFontDescription().getFamilyName();
    }

    @Test
    public void textViewsInflatedFromLayoutsCarryTheirFontFiles() {
        int dark = R.layout.activity_theme_dark_sky, about = R.layout.activity_about;
        // Each row holds a layout, a view id in it, the expected simple class name, and the font
        // file under Fonts/.
        Object[][] rows = {
                {dark, R.id.day_Textview, "Bree_Serif", "BreeSerif-Regular.otf"},
                {dark, R.id.city_Text, "CamelonRegular", "Camelone.otf"},
                {dark, R.id.summary_Text, "Caviar_Dream_Bold", "Caviar_Dreams_Bold.ttf"},
                {dark, R.id.date_Text, "Caviar_Regular", "CaviarDreams.ttf"},
                {dark, R.id.city_detail_Text, "Code_Bold", "CODE Bold.otf"},
                {dark, R.id.weather_Text, "FaberSansPro", "fabersanspro55reduced.ttf"},
                {dark, R.id.rain_per_Text, "Organo", "Organo.ttf"},
                {dark, R.id.sun_Text, "Prime_Regular", "Prime Regular.otf"},
                {dark, R.id.temp_Text, "TimeBurner", "timeburnerbold.ttf"},
                {dark, R.id.temp_detail_Text, "TimeBurner", "timeburnernormal.ttf"},
                {dark, R.id.summary_detail_Text, "TimeBurnerHtml", "timeburnernormal.ttf"},
                {about, R.id.menu_Text, "Frontenac", "frontenac-bold.otf"},
                {about, R.id.textVersion, "Frontenac", "frontenac.otf"},
                {about, R.id.share_Button, "Passageway", "passageway.otf"},
                {R.layout.activity_main, R.id.app_name_Text, "Lobster_Two", "LobsterTwo_Regular.ttf"},
        };
        Set<String> classes = new HashSet<>();
        for (Object[] row : rows) {
            TextView view = LayoutInflater.from(context).inflate((Integer) row[0], null).findViewById((Integer) row[1]);
            assertEquals(row[2], view.getClass().getSimpleName());
            // The class name leads the message, so a failure names the view class.
            assertEquals(row[2] + " font", "Fonts/" + row[3], asset(view.getTypeface()));
            classes.add(view.getClass().getName());
        }
        // 15 rows but 13 classes: TimeBurner and Frontenac each appear twice with different files,
        // so those classes choose their file from the layout attributes.
        assertEquals(13, classes.size());
    }

    @Test
    public void timeBurnerHtmlTakesBoldFromItsAttributeAndLinksMarkup() {
        // isBold set to "true" must select the bold file rather than the normal one.
        TimeBurnerHtml view = new TimeBurnerHtml(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.isBold, "true").build());
        assertEquals("Fonts/timeburnerbold.ttf", asset(view.getTypeface()));

        view.setText("<a href='https://example.com'>x</a>");
        // Only the anchor text is shown, the tag is gone.
        assertEquals("x", view.getText().toString());
        URLSpan[] links = ((Spanned) view.getText()).getSpans(0, 1, URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("https://example.com", links[0].getURL());
        // The link movement method makes the link span clickable.
        assertTrue(view.getMovementMethod() instanceof LinkMovementMethod);

        // Null text must become empty rather than throw.
        view.setText(null);
        assertEquals("", view.getText().toString());
    }

    @Test
    public void everyFontMethodLoadsItsOwnAsset() throws Exception {
        Set<String> assets = new HashSet<>();
        int methods = 0;
        for (Method method : Font.class.getDeclaredMethods()) {
            // Only public methods returning Typeface count; each is invoked as a static method
            // with the context.
            if (Modifier.isPublic(method.getModifiers()) && method.getReturnType() == Typeface.class) {
                methods++;
                assets.add(asset((Typeface) method.invoke(null, context)));
            }
        }
        assertEquals(20, methods);
        // An equal set size means no two methods share a file.
        assertEquals("each method loads a different file", methods, assets.size());
    }
}
