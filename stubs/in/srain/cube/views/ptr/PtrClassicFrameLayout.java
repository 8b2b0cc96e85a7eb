// Stand-in for the load-more fork of Ultra Pull-To-Refresh (in.srain.cube.views.ptr), written for this project.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * PtrFrameLayout with a one-line text header and footer.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setIndicators(createIndicator(), createIndicator());
        onIndicatorStatus(mHeaderView, true, STATUS_PULL);
        onIndicatorStatus(mFooterView, false, STATUS_PULL);
    }

    /**
     * A plain TextView serves as header and footer here, unlike the library's classic header,
     * which also shows an arrow, a progress bar and the last update time.
     */
    private TextView createIndicator() {
        TextView tv = new TextView(getContext());
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        return tv;
    }

    @Override
    void onIndicatorStatus(View indicator, boolean header, int status) {
        String text;
        if (status == STATUS_BUSY) {
            text = header ? "Refreshing..." : "Loading...";
        } else if (status == STATUS_RELEASE) {
            text = header ? "Release to refresh" : "Release to load more";
        } else {
            text = header ? "Pull down to refresh" : "Pull up to load more";
        }
        TextView tv = (TextView) indicator;
        if (!text.contentEquals(tv.getText())) {
            tv.setText(text);
        }
    }
}
