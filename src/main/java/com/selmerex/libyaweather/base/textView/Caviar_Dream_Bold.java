/*
 * Text view drawn with the face from Font.caviar_dream_bold, applied at the end of each of the
 * three constructors so it wins over a typeface from the layout style.
 */
package com.selmerex.libyaweather.base.textView;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.selmerex.libyaweather.util.Font;

public class Caviar_Dream_Bold extends AppCompatTextView{
    public Caviar_Dream_Bold(Context context) {
        super(context);
        settingTypeface(context);
    }

    public Caviar_Dream_Bold(Context context, AttributeSet attrs) {
        super(context, attrs);
        settingTypeface(context);
    }

    public Caviar_Dream_Bold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        settingTypeface(context);
    }

    /**
     * Each call fetches the typeface from Font again rather than reusing an earlier one.
     */
    public void settingTypeface(Context context){
        setTypeface(Font.caviar_dream_bold(context));
    }
}
