/*
 * Text view that shows the Time Burner face, bold when isBold is true and regular otherwise. The
 * flag comes from the FontSelection attributes only in the two-argument constructor; the
 * one-argument and three-argument constructors leave it false and get the regular face.
 */
package com.selmerex.libyaweather.base.textView;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.selmerex.libyaweather.R;
import com.selmerex.libyaweather.util.Font;

public class TimeBurner extends AppCompatTextView{
    boolean isBold = false;
    TypedArray ta;

    public TimeBurner(Context context) {
        super(context);
        settingTypeface(context);
    }

    public TimeBurner(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must run before settingTypeface; the FontSelection isBold attribute is false
        // when absent.
        ta = context.obtainStyledAttributes(attrs,R.styleable.FontSelection);
        isBold = ta.getBoolean(R.styleable.FontSelection_isBold, false);
        // After recycle, ta must not be read again.
        ta.recycle();

        settingTypeface(context);
    }

    public TimeBurner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        settingTypeface(context);

    }

    /**
     * Public, so after isBold is changed from within the package, calling this applies the
     * matching face.
     */
    public void settingTypeface(Context context){
        if(isBold){
            setTypeface(Font.time_burner_bold_font(context));
        }else{
            setTypeface(Font.time_burner_regular_font(context));
        }
    }
}
