/*
 * Previews MainActivity.mainImg, and on save writes it as a JPEG into the app's external pictures
 * folder, puts the bitmap and the file into the static finalBitmap and file fields, then starts
 * SaveActivity with request 400. SaveActivity reads those statics at creation, so they must be set
 * before it starts. Back only finishes, which leaves the result canceled. When request 400 returns
 * RESULT_OK, this screen sets its own result to OK and finishes, so the OK carries on up to
 * MainActivity.
 */
package media.mixer.app.coupletraditionalphotosuit.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import media.mixer.app.coupletraditionalphotosuit.R;

/**
 * Shows the render from MainActivity and saves it for SaveActivity. Returns RESULT_OK once
 * SaveActivity does.
 */
public class EditActivity extends AppCompatActivity {
    /**
     * Hand-off to SaveActivity: the saved picture and its file, set just before that activity
     * starts.
     */
    public static Bitmap finalBitmap = null;
    /**
     * Null until the first successful save; a later failed write leaves it pointing at the
     * previous file.
     */
    public static File file = null;
    ImageView ivEdit, ivBack, ivSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        ivEdit = (ImageView) findViewById(R.id.ivEdit);
        ivEdit.setImageBitmap(MainActivity.mainImg);

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivSave = (ImageView) findViewById(R.id.ivSave);
        ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the write, so after an IOException finalBitmap already holds the new
                // picture while file still holds the last one.
                finalBitmap = MainActivity.mainImg;
                // The millisecond timestamp gives saves made at different moments different names,
                // so a second save never overwrites the first.
                File saved = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        "photo_" + System.currentTimeMillis() + ".jpg");
                try {
                    FileOutputStream out = new FileOutputStream(saved);
                    // Quality 100 is the top JPEG setting; the file keeps mainImg's pixel size, so
                    // a 40 by 30 bitmap reads back as 40 by 30.
                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                } catch (IOException e) {
                    // On a failed write the toast is all that happens: file is not updated and
                    // SaveActivity does not start.
                    Toast.makeText(EditActivity.this, "Could not save the photo.", Toast.LENGTH_SHORT).show();
                    return;
                }
                file = saved;
                // Request code 400 must match the check in onActivityResult, or the OK from
                // SaveActivity would not close this screen.
                startActivityForResult(new Intent(EditActivity.this, SaveActivity.class), 400);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SaveActivity returns RESULT_OK on every exit; passing it up closes MainActivity too.
        if (requestCode == 400 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
