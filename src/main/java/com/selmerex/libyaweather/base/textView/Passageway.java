/*
 * Text view whose constructors each call the base constructor and then set the face from
 * Font.passageway_font, so the XML typeface, if any, is replaced.
 */
package com.selmerex.libyaweather.base.textView;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.selmerex.libyaweather.util.Font;

public class Passageway extends AppCompatTextView{
    public Passageway(Context context) {
        super(context);
        settingTypeface(context);
    }

    public Passageway(Context context, AttributeSet attrs) {
        super(context, attrs);
        settingTypeface(context);
    }

    public Passageway(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        settingTypeface(context);
    }

    /**
     * Public, so the face can be set again later.
     */
    public void settingTypeface(Context context){
        setTypeface(Font.passageway_font(context));
    }
}
