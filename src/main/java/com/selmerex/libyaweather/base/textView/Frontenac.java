/*
 * Text view that shows the Frontenac regular or bold face, chosen by isBold. Only the two-argument
 * constructor, the one layout inflation uses, reads isBold from the FontSelection attributes; the
 * other two constructors keep it false and get the regular face.
 */
package com.selmerex.libyaweather.base.textView;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.selmerex.libyaweather.R;
import com.selmerex.libyaweather.util.Font;

public class Frontenac extends AppCompatTextView{
    boolean isBold = false;
    TypedArray ta;

    public Frontenac(Context context) {
        super(context);
        settingTypeface(context);
    }

    public Frontenac(Context context, AttributeSet attrs) {
        super(context, attrs);

        ta = context.obtainStyledAttributes(attrs,R.styleable.FontSelection);
        isBold = ta.getBoolean(R.styleable.FontSelection_isBold, false);
        // recycle returns the array to the system, so ta must not be read after this line.
        ta.recycle();

        settingTypeface(context);
    }

    public Frontenac(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        settingTypeface(context);

    }

    public void settingTypeface(Context context){
        if(isBold){
            setTypeface(Font.frontenac_bold_font(context));
        }else{
            setTypeface(Font.frontenac_regular_font(context));
        }
    }
}
