/*
 * Text view whose face is set from Font.bree_serif_regular once the base constructor has finished,
 * so it replaces any typeface the XML style applied; each of the three constructors does this.
 */
package com.selmerex.libyaweather.base.textView;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.selmerex.libyaweather.util.Font;

public class Bree_Serif extends AppCompatTextView{
    public Bree_Serif(Context context) {
        super(context);
        settingTypeface(context);
    }

    public Bree_Serif(Context context, AttributeSet attrs) {
        super(context, attrs);
        settingTypeface(context);
    }

    public Bree_Serif(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        settingTypeface(context);
    }

    /**
     * Public, so callers can reapply this face later.
     */
    public void settingTypeface(Context context){
        setTypeface(Font.bree_serif_regular(context));
    }
}
