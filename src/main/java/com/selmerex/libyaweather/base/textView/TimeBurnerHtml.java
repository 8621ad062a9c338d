/*
 * Text view in the Time Burner face, regular or bold by isBold, that parses every text it receives
 * as HTML and makes its links tappable. As in TimeBurner, only the two-argument constructor reads
 * isBold from FontSelection, and settingTypeface runs after that read so the flag is already set.
 */
package com.selmerex.libyaweather.base.textView;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selmerex.libyaweather.R;
import com.selmerex.libyaweather.util.Font;

public class TimeBurnerHtml extends AppCompatTextView{
    boolean isBold = false;
    TypedArray ta;

    public TimeBurnerHtml(Context context) {
        super(context);
        settingTypeface(context);
    }

    public TimeBurnerHtml(Context context, AttributeSet attrs) {
        super(context, attrs);

        ta = context.obtainStyledAttributes(attrs,R.styleable.FontSelection);
        isBold = ta.getBoolean(R.styleable.FontSelection_isBold, false);
        ta.recycle();

        settingTypeface(context);
    }

    public TimeBurnerHtml(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        settingTypeface(context);
    }

    // Renders the text as HTML and makes its links clickable
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // toString drops any spans in text, so styling must come from the HTML markup; null
        // empties the view.
        super.setText(Html.fromHtml(text == null ? "" : text.toString()), type);
        // Set on every call so links made from anchor tags respond to taps; the TextView
        // constructor also sends XML text through this override, so text set in the layout is
        // parsed as HTML too.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void settingTypeface(Context context){
        if(isBold){
            setTypeface(Font.time_burner_bold_font(context));
        }else{
            setTypeface(Font.time_burner_regular_font(context));
        }
    }
}
