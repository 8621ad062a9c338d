/*
 * Text view that takes its face from Font.camelon_regular; every constructor runs the base setup
 * first and then sets the face, overriding any typeface set through XML attributes.
 */
package com.selmerex.libyaweather.base.textView;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.selmerex.libyaweather.util.Font;

public class CamelonRegular extends AppCompatTextView{
    public CamelonRegular(Context context) {
        super(context);
        settingTypeface(context);
    }

    public CamelonRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        settingTypeface(context);
    }

    public CamelonRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        settingTypeface(context);
    }

    /**
     * Can be called again after a typeface change to return to this face.
     */
    public void settingTypeface(Context context){
        setTypeface(Font.camelon_regular(context));
    }
}
