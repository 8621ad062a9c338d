/*
 * Text view that sets the face from Font.lobster_two_regular right after base construction in each
 * constructor, replacing any typeface from XML.
 */
package com.selmerex.libyaweather.base.textView;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.selmerex.libyaweather.util.Font;

public class Lobster_Two extends AppCompatTextView{
    public Lobster_Two(Context context) {
        super(context);
        settingTypeface(context);
    }

    public Lobster_Two(Context context, AttributeSet attrs) {
        super(context, attrs);
        settingTypeface(context);
    }

    public Lobster_Two(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        settingTypeface(context);
    }

    /**
     * Calling it again restores this face if other code set a different typeface.
     */
    public void settingTypeface(Context context){
        setTypeface(Font.lobster_two_regular(context));
    }
}
