/*
 * Screen-size helpers: getDisplayWidthPixels returns the display width in pixels, and dip2px
 * multiplies dp by density and rounds, so 64dp at density 1.5 gives 96 pixels.
 */
package media.mixer.app.coupletraditionalphotosuit.other;

import android.content.Context;

public class DisplayUtil {

    public static int getDisplayWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dipValue) {
        return Math.round(dipValue * context.getResources().getDisplayMetrics().density);
    }
}
