/*
 * Starts the app's launcher activity in Robolectric: it resolves the package's launch intent,
 * builds that activity through the full setup lifecycle, then runs the main looper for five
 * seconds of simulated time. It then draws the window's decor view into a bitmap of the same size
 * and writes it as a PNG. The NATIVE graphics mode is what makes the drawing produce real pixels.
 */
package media.mixer.app.coupletraditionalphotosuit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: does what a tap on the app's icon does, in Robolectric, and writes a
 * picture of the window to target/launch.png. Run by README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the launch intent, so it follows whichever activity the manifest
        // marks as the launcher rather than a fixed one.
        Class<?> start = Class.forName(intent.getComponent().getClassName());
        Activity activity = (Activity) Robolectric.buildActivity(start.asSubclass(Activity.class), intent).setup().get();
        // Lets work posted with a delay during startup run before the picture is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        View decor = activity.getWindow().getDecorView();
        // The decor view has been laid out by setup(), so its width and height are the window's
        // size.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        // A relative path: target/ must already exist under the working directory, or opening the
        // stream fails.
        FileOutputStream out = new FileOutputStream("target/launch.png");
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Started " + activity.getClass().getName() + "; picture: target/launch.png");
    }
}
