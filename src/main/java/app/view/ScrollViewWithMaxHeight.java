/*
 * Caps the height measure spec before ScrollView measures, so the view wraps short content and
 * scrolls once its content passes the limit.
 */
package app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that grows with its content up to maxHeight pixels (0 means no limit).
 */
public class ScrollViewWithMaxHeight extends ScrollView {
    public int maxHeight;

    public ScrollViewWithMaxHeight(Context context) {
        super(context);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        // With maxHeight 600, an unspecified spec or a spec of 1000 pixels becomes at most 600,
        // while a spec of 400 is left as it is.
        if (maxHeight > 0 && (mode == View.MeasureSpec.UNSPECIFIED || View.MeasureSpec.getSize(heightMeasureSpec) > maxHeight)) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
