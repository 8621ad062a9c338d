/*
 * Text view that sets the face from Font.prime_regular_font after base construction in every
 * constructor, overriding any typeface given in XML.
 */
package com.selmerex.libyaweather.base.textView;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.selmerex.libyaweather.util.Font;

public class Prime_Regular extends AppCompatTextView{
    public Prime_Regular(Context context) {
        super(context);
        settingTypeface(context);
    }

    public Prime_Regular(Context context, AttributeSet attrs) {
        super(context, attrs);
        settingTypeface(context);
    }

    public Prime_Regular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        settingTypeface(context);
    }

    /**
     * Font.prime_regular_font reads through context.getAssets() directly rather than through the
     * resources.
     */
    public void settingTypeface(Context context){
        setTypeface(Font.prime_regular_font(context));
    }
}
