/*
 * Exercises EditActivity with a blank 40 by 30 bitmap in MainActivity.mainImg and the hand-off
 * statics cleared, so every test starts from the same shared state. One test follows save through
 * the written file, the start of SaveActivity and the OK passed back. The other checks that back
 * closes the screen without a result.
 */
package media.mixer.app.coupletraditionalphotosuit.activity;

import static android.app.Activity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import media.mixer.app.coupletraditionalphotosuit.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    private EditActivity start() {
        MainActivity.mainImg = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        EditActivity.finalBitmap = null;
        EditActivity.file = null;
        return Robolectric.buildActivity(EditActivity.class).setup().get();
    }

    @Test
    public void saveWritesFileOpensSaveAndPassesOkBack() {
        EditActivity a = start();
        a.findViewById(R.id.ivSave).performClick();
        // The very same object as mainImg, not a copy.
        assertSame(MainActivity.mainImg, EditActivity.finalBitmap);
        assertTrue(EditActivity.file.exists());
        Bitmap read = BitmapFactory.decodeFile(EditActivity.file.getPath());
        // The decoded file keeps the source bitmap's size.
        assertEquals(40, read.getWidth());
        assertEquals(30, read.getHeight());
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SaveActivity.class.getName(), started.intent.getComponent().getClassName());
        // Still open while SaveActivity runs; only its OK result closes this screen.
        assertFalse(a.isFinishing());
        shadowOf(a).receiveResult(started.intent, RESULT_OK, null);
        assertTrue(a.isFinishing());
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void backFinishesCanceled() {
        EditActivity a = start();
        a.findViewById(R.id.ivBack).performClick();
        assertTrue(a.isFinishing());
        // finish() without setResult leaves RESULT_CANCELED.
        assertEquals(RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
