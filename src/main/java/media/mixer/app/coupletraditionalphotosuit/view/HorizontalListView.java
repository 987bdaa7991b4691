/*
 * Horizontal scroll view holding one LinearLayout, which setAdapter fills with every adapter view
 * at once, with no recycling. Each child gets a click listener that keeps its position; a tap
 * passes that position and the adapter's id to the listener from setOnItemClickListener, with null
 * in place of an AdapterView. The listener field is read at tap time, so it may be set before or
 * after setAdapter.
 */
package media.mixer.app.coupletraditionalphotosuit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling strip of the adapter's views; a tap on one reports its position.
 */
public class HorizontalListView extends HorizontalScrollView {
    private LinearLayout llItems;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        llItems = new LinearLayout(context);
        // The scroll view's only direct child; the items live inside it, which is why callers
        // reach an item through getChildAt(0) first.
        addView(llItems);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // Clears the previous adapter's views, so a second call replaces the strip instead of
        // appending to it.
        llItems.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // convertView is always null here, so every item is a new view.
            View item = adapter.getView(position, null, llItems);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Reads the field when the tap happens; with no listener set, taps do
                        // nothing.
                        onItemClickListener.onItemClick(null, v, position,
                                HorizontalListView.this.adapter.getItemId(position));
                    }
                }
            });
            llItems.addView(item);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
