/*
 * Text view that sets the face from Font.caviar_dream_regular_font after base construction in
 * every constructor, so any XML typeface setting is replaced by it.
 */
package com.selmerex.libyaweather.base.textView;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.selmerex.libyaweather.util.Font;

public class Caviar_Regular extends AppCompatTextView{
    public Caviar_Regular(Context context) {
        super(context);
        settingTypeface(context);
    }

    public Caviar_Regular(Context context, AttributeSet attrs) {
        super(context, attrs);
        settingTypeface(context);
    }

    public Caviar_Regular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        settingTypeface(context);
    }

    /**
     * The context is used only to reach the app's assets inside Font.
     */
    public void settingTypeface(Context context){
        setTypeface(Font.caviar_dream_regular_font(context));
    }
}
