/*
 * Checks SaveActivity against a package manager with no apps installed until a test registers
 * them. It covers the picture and title, the three share buttons and the more-share chooser, every
 * exit, and the rate action. setUp fills EditActivity's hand-off statics with a 4 by 3 bitmap and
 * a temporary file before building the screen, which reads them at creation. checkActivities(true)
 * makes starting an activity with no matching handler throw, so a missing app has to take the
 * screen's not-installed path.
 */
package media.mixer.app.coupletraditionalphotosuit.activity;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.function.Consumer;
import media.mixer.app.coupletraditionalphotosuit.R;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private SaveActivity a;

    @Before
    public void setUp() throws Exception {
        EditActivity.finalBitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        EditActivity.file = tmp.newFile("p.jpg");
        a = build();
        shadowOf(a.getApplication()).checkActivities(true);
    }

    private SaveActivity build() {
        return Robolectric.buildActivity(SaveActivity.class).setup().get();
    }

    /**
     * Registers a fake activity pkg.Share with the given filter; the DEFAULT category is added
     * because implicit starts match only filters that carry it.
     */
    private void install(String pkg, IntentFilter f) {
        ComponentName c = new ComponentName(pkg, pkg + ".Share");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(c);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(c, f);
    }

    private Intent click(int id) {
        a.findViewById(id).performClick();
        // Null when the click started no activity.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsPictureAndTitle() {
        ImageView iv = a.findViewById(R.id.ivsharephoto);
        assertSame(EditActivity.finalBitmap, ((BitmapDrawable) iv.getDrawable()).getBitmap());
        assertEquals(a.getString(R.string.savephoto), ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void sharesToEachAppOrToastsWhenMissing() {
        Object[][] apps = {{R.id.ivshare1, "com.facebook.katana", "Facebook"},
                {R.id.ivshare2, "com.whatsapp", "WhatsApp"}, {R.id.ivshare3, "com.instagram.android", "Instagram"}};
        for (Object[] app : apps) {
            String pkg = (String) app[1];
            // Before the app is registered, nothing starts and the toast names the missing app.
            assertNull(click((int) app[0]));
            assertEquals(app[2] + " doesn't installed", ShadowToast.getTextOfLatestToast());
            install(pkg, IntentFilter.create(Intent.ACTION_SEND, "image/*"));
            Intent i = click((int) app[0]);
            assertEquals(Intent.ACTION_SEND, i.getAction());
            assertEquals("image/*", i.getType());
            assertEquals(pkg, i.getPackage());
            // The shared stream is the file URI of EditActivity.file, so the saved JPEG is what
            // gets sent.
            assertEquals(Uri.fromFile(EditActivity.file), i.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // Checking is turned off for the chooser, since no handler for it is registered here.
        shadowOf(a.getApplication()).checkActivities(false); // a device always resolves the chooser
        assertEquals(Intent.ACTION_CHOOSER, click(R.id.ivsharemore).getAction());
    }

    /**
     * Builds a fresh screen for each exit, so one exit's finish cannot affect the next.
     */
    private void assertExitOk(Consumer<SaveActivity> exit) {
        SaveActivity s = build();
        exit.accept(s);
        assertTrue(s.isFinishing());
        assertEquals(RESULT_OK, shadowOf(s).getResultCode());
    }

    @Test
    public void everyExitReturnsOk() {
        assertExitOk(s -> s.findViewById(R.id.ivHome).performClick());
        assertExitOk(s -> s.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertExitOk(SaveActivity::onBackPressed);
    }

    @Test
    public void rateOpensPlayStoreOrToasts() {
        // With no handler for market: links it shows a toast; once one is registered for
        // ACTION_VIEW, it opens the details page for this package.
        a.gotoStoreRate();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addDataScheme("market");
        install("com.android.vending", f);
        a.gotoStoreRate();
        assertEquals(Uri.parse("market://details?id=" + a.getPackageName()), shadowOf(a).getNextStartedActivity().getData());
    }
}
