/*
 * Text view that applies Font.code_bold after the base constructor in all three constructors, so
 * this face replaces whatever typeface the XML attributes gave.
 */
package com.selmerex.libyaweather.base.textView;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.selmerex.libyaweather.util.Font;

public class Code_Bold extends AppCompatTextView{

    public Code_Bold(Context context) {
        super(context);
        settingTypeface(context);
    }

    public Code_Bold(Context context, AttributeSet attrs) {
        super(context, attrs);
        settingTypeface(context);
    }

    public Code_Bold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        settingTypeface(context);
    }

    /**
     * Font.code_bold loads a file whose asset path contains a space.
     */
    public void settingTypeface(Context context){
        setTypeface(Font.code_bold(context));
    }
}
