// Stand-in for the ACProgressFlower progress dialog library, which no registry serves:
// a plain Dialog showing an indeterminate spinner next to a text.
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ACProgressFlower extends Dialog {
    public ACProgressFlower(Context context, String text) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        layout.addView(progress);
        TextView label = new TextView(context);
        label.setText(text);
        label.setPadding(pad, 0, 0, 0);
        layout.addView(label);
        setContentView(layout);
    }
}
