/*
 * Text view that, in every constructor, first lets the base class handle attributes and then sets
 * the face from Font.fabersanspro_font, overriding any typeface chosen in XML.
 */
package com.selmerex.libyaweather.base.textView;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.selmerex.libyaweather.util.Font;

public class FaberSansPro extends AppCompatTextView{
    public FaberSansPro(Context context) {
        super(context);
        settingTypeface(context);
    }

    public FaberSansPro(Context context, AttributeSet attrs) {
        super(context, attrs);
        settingTypeface(context);
    }

    public FaberSansPro(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        settingTypeface(context);
    }

    /**
     * Public, so code holding the view can reapply this face after changing the typeface.
     */
    public void settingTypeface(Context context){
        setTypeface(Font.fabersanspro_font(context));
    }
}
