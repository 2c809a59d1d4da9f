/*
 * Stand-in for Trinea's DropDownListView (android-common), which no registry serves: a ListView
 * that refreshes when pulled down at its top. Without a listener it is a plain list.
 */
package cn.trinea.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

public class DropDownListView extends ListView {

    public interface OnDropDownListener {
        void onDropDown();
    }

    private OnDropDownListener listener;
    private TextView header;
    private boolean loading;
    /** Where the drag started at the top of the list, or -1. */
    private float startY = -1;

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the header row that shows the pull's state. */
    public void setOnDropDownListener(OnDropDownListener listener) {
        if (header == null) {
            header = new TextView(getContext());
            header.setGravity(Gravity.CENTER);
            header.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
            header.setText("Pull down to refresh");
            addHeaderView(header, null, false);
        }
        this.listener = listener;
    }

    /** Ends the loading state and shows text in the header. */
    public void onDropDownComplete(CharSequence text) {
        loading = false;
        header.setText(text);
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private boolean pulledPastHeader(MotionEvent event) {
        return startY >= 0 && event.getY() - startY > Math.max(header.getHeight(), header.getMinHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null && !loading) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startY = atTop() ? event.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (startY < 0 && atTop()) {
                        startY = event.getY();
                    }
                    header.setText(pulledPastHeader(event) ? "Release to refresh" : "Pull down to refresh");
                    break;
                case MotionEvent.ACTION_UP:
                    if (pulledPastHeader(event)) {
                        loading = true;
                        header.setText("Loading…");
                        listener.onDropDown();
                    }
                    startY = -1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    startY = -1;
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
