/*
 * Turns a list of FrameModel entries into square thumbnail ImageViews, 64dp on each side, for the
 * frame strip. It keeps the caller's list itself rather than a copy, so getCount and getItem
 * follow that list, and an item's id is just its position.
 */
package media.mixer.app.coupletraditionalphotosuit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import media.mixer.app.coupletraditionalphotosuit.model.FrameModel;
import media.mixer.app.coupletraditionalphotosuit.other.DisplayUtil;

/**
 * Shows each frame's thumbnail, in list order.
 */
public class FrameAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FrameModel> frameList;

    public FrameAdapter(Context context, ArrayList<FrameModel> frameList) {
        this.context = context;
        this.frameList = frameList;
    }

    @Override
    public int getCount() {
        return frameList.size();
    }

    @Override
    public Object getItem(int position) {
        return frameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes any recycled view is one of these ImageViews; HorizontalListView passes
        // null, so there each call builds a new view. 64dp at density 2 gives 128 pixels square.
        ImageView ivThumb = (ImageView) convertView;
        if (ivThumb == null) {
            int size = DisplayUtil.dip2px(context, 64);
            ivThumb = new ImageView(context);
            ivThumb.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            ivThumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // Shows the thumbnail resource; the frame laid over the photos is the entry's other id.
        ivThumb.setImageResource(frameList.get(position).getThumbId());
        return ivThumb;
    }
}
