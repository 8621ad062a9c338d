/*
 * Text view given the Font.organo_font face at the end of all three constructors, after the base
 * class has applied the XML attributes.
 */
package com.selmerex.libyaweather.base.textView;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.selmerex.libyaweather.util.Font;

public class Organo extends AppCompatTextView{
    public Organo(Context context) {
        super(context);
        settingTypeface(context);
    }

    public Organo(Context context, AttributeSet attrs) {
        super(context, attrs);
        settingTypeface(context);
    }

    public Organo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        settingTypeface(context);
    }

    /**
     * Needs a context that can reach the app's assets.
     */
    public void settingTypeface(Context context){
        setTypeface(Font.organo_font(context));
    }
}
