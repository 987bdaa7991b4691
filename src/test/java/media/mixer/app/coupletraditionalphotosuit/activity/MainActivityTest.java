/*
 * Drives MainActivity through Robolectric, with a fresh activity for each test. It covers the ad
 * progress overlay, picking and cropping a photo into a slot, permission replies, the frame strip,
 * the flip dialog, touch gestures on the photos, and the done button's render and hand-off to
 * EditActivity. Pick and crop results go in through receiveResult, so no other app runs. The crop
 * screen is the library's CropImageActivity, built only through onCreate; its result is passed
 * back as the activity would receive it.
 */
package media.mixer.app.coupletraditionalphotosuit.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import media.mixer.app.coupletraditionalphotosuit.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void progressOverlayHidesTwoSecondsAfterTheAdFails() {
        // Visible at start; it hides two seconds after the ad fails.
        View progress = view(R.id.ll_Ad_Progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // 1900 ms is just short of the two seconds; 200 more, 2100 in all, goes past them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void addedPhotoIsCroppedScaledToTheScreenAndPutInTheChosenSlot() throws Exception {
        // The bytes are not an image; the decode size comes from the hint given below.
        File photo = new File(activity.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{1, 2, 3});
        out.close();

        view(R.id.ivAddRight).performClick();
        // The right add button starts the pick with request 200.
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(200, picker.requestCode);
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picked file then goes straight to the crop, request 203.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);

        // Only created: the test reads the result the crop screen has already set at that point.
        Activity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).create().get();
        // Robolectric decodes no real image here: the cropped file's size is given to its decoder.
        ShadowBitmapFactory.provideWidthAndHeightHints(shadowOf(cropScreen).getResultIntent().getData(), 200, 100);
        // Hands the crop screen's own result code and intent back, as a finished crop would return
        // them.
        shadow.receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());

        // A 200 by 100 crop is scaled to the screen's width and keeps its 2:1 shape, so on a
        // 320-pixel-wide screen it becomes 320 by 160.
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        Bitmap right = ((BitmapDrawable) ((ImageView) view(R.id.ivRight)).getDrawable()).getBitmap();
        assertEquals(screen.widthPixels, right.getWidth());
        assertEquals(screen.widthPixels / 2, right.getHeight());
        // Only the chosen slot gets the photo.
        assertNull(((ImageView) view(R.id.ivLeft)).getDrawable());
    }

    @Test
    public void permissionsResumeThePickOrTheCropAndACropErrorIsShown() {
        // After a pick from a file URI, the only request started is 201, the one answered below
        // through onRequestPermissionsResult; the crop waits for it.
        view(R.id.ivAddLeft).performClick();
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        Uri picked = Uri.fromFile(new File("/nowhere.png"));
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(201, shadow.getNextStartedActivityForResult().requestCode);
        assertNull(shadow.getNextStartedActivityForResult());

        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // Denied: the activity only shows a toast and starts no crop.
        activity.onRequestPermissionsResult(201, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Cancelling, required permissions are not granted", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(201, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        // Granted: the crop starts on the URI kept from the pick.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(picked, crop.getData());

        Activity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        // /nowhere.png does not exist, so the cropper returns an error and the activity shows its
        // own toast.
        shadow.receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        assertEquals("Could not crop the photo.", ShadowToast.getTextOfLatestToast());

        String[] camera = {Manifest.permission.CAMERA};
        // Granting the camera for request 2011 starts the pick again, request 200.
        activity.onRequestPermissionsResult(2011, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(200, shadow.getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void frameButtonTogglesTheStripAndATapLaysThatFrame() {
        View strip = view(R.id.hlvFrame);
        // The strip starts visible, and each tap on the frame button switches it between VISIBLE
        // and GONE.
        view(R.id.llFrame).performClick();
        assertEquals(View.GONE, strip.getVisibility());
        view(R.id.llFrame).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());

        ((ViewGroup) ((ViewGroup) strip).getChildAt(0)).getChildAt(2).performClick();
        ImageView frame = (ImageView) view(R.id.ivFrame);
        assertEquals(R.drawable.f3, shadowOf(frame.getDrawable()).getCreatedFromResId());
    }

    /**
     * Opens the flip dialog, taps one choice and checks the dialog closed, cancel included.
     */
    private void flip(int choice) {
        view(R.id.llFlip).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(choice).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void flipMirrorsThatPhotoAndBack() {
        flip(R.id.tvLeft);
        // A flip sets rotationY to 180 on the chosen photo only.
        assertEquals(180f, view(R.id.ivLeft).getRotationY(), 0f);
        assertEquals(0f, view(R.id.ivRight).getRotationY(), 0f);
        flip(R.id.tvRight);
        // A second flip of the left photo returns it to 0, so each flip toggles between 0 and 180;
        // cancel changes neither photo.
        flip(R.id.tvLeft);
        flip(R.id.tvCancel);
        assertEquals(0f, view(R.id.ivLeft).getRotationY(), 0f);
        assertEquals(180f, view(R.id.ivRight).getRotationY(), 0f);
    }

    /**
     * Builds an event with one pointer for each x, y pair, ids counting up from 0, and dispatches
     * it straight to the view.
     */
    private void touch(View v, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Coordinates are in the view's own frame; MultiTouchListener maps them to the parent's
        // frame through the view's matrix.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void oneFingerMovesAndTwoFingersZoomAndRotate() {
        View left = view(R.id.ivLeft);
        // Down at (10,10), then a move to (30,50): the point moves by (20,40), and that is added
        // to the translation. The view starts untransformed, so its matrix leaves the points as
        // they are.
        touch(left, MotionEvent.ACTION_DOWN, 10, 10);
        touch(left, MotionEvent.ACTION_MOVE, 30, 50);
        assertEquals(20f, left.getTranslationX(), 0.01f);
        assertEquals(40f, left.getTranslationY(), 0.01f);
        touch(left, MotionEvent.ACTION_UP, 30, 50);

        View right = view(R.id.ivRight);
        right.setRotationY(180f);
        // The second finger goes down, index 1 in the action bits, with fingers at (40,40) and
        // (60,40): a span of 20 and an angle of 0. rotationY is set to 180 first, to check that
        // the gesture leaves it alone.
        touch(right, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 40, 60, 40);
        // The fingers move to (50,30) and (50,70): the span is now 40, so scale doubles, and the
        // line between them turns a quarter turn. The mirror from rotationY sets the sign of the
        // angle, hence abs.
        touch(right, MotionEvent.ACTION_MOVE, 50, 30, 50, 70);
        assertEquals(2f, right.getScaleX(), 0.01f);
        assertEquals(2f, right.getScaleY(), 0.01f);
        assertEquals(90f, Math.abs(right.getRotation()), 0.01f);
        assertEquals(180f, right.getRotationY(), 0f);
    }

    @Test
    public void doneNeedsBothPhotosThenRendersAndPassesEditResultUp() {
        // Neither slot has a photo yet, so done only shows a toast and starts nothing.
        view(R.id.ivDone).performClick();
        assertEquals("Please Select Both Images.", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivityForResult());

        // One bitmap in both slots is enough for done to proceed.
        Bitmap photo = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        ((ImageView) view(R.id.ivLeft)).setImageBitmap(photo);
        ((ImageView) view(R.id.ivRight)).setImageBitmap(photo);
        view(R.id.ivDone).performClick();
        View main = view(R.id.flMain);
        // The rendered mainImg has the size of the main frame.
        assertEquals(main.getWidth(), MainActivity.mainImg.getWidth());
        assertEquals(main.getHeight(), MainActivity.mainImg.getHeight());
        ShadowActivity.IntentForResult edit = shadow.getNextStartedActivityForResult();
        // Request 300 starts EditActivity; its OK result then closes MainActivity with OK too.
        assertEquals(300, edit.requestCode);
        assertEquals(EditActivity.class.getName(), edit.intent.getComponent().getClassName());

        shadow.receiveResult(edit.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }
}
