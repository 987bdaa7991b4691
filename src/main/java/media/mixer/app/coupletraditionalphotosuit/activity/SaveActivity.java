/*
 * Shows the finished picture from EditActivity.finalBitmap and offers to share the saved
 * EditActivity.file, either to one of three fixed app packages or through the system chooser.
 * onCreate styles the toolbar and labels and registers this activity as the click listener for the
 * home and share buttons, so onClick dispatches every button click by view id. Leaving the screen
 * through the home button, the toolbar home item or Back finishes with RESULT_OK.
 */
package media.mixer.app.coupletraditionalphotosuit.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import media.mixer.app.coupletraditionalphotosuit.R;
import media.mixer.app.coupletraditionalphotosuit.other.DisplayUtil;

public class SaveActivity extends AppCompatActivity implements View.OnClickListener {

    private int mToolbarColor;
    private int mToolbarWidgetColor;
    private String mToolbarTitle;

    /**
     * Must run after the colour and title fields are filled, as setupViews does. It applies them
     * to the toolbar and its custom title view, then installs the toolbar as the action bar.
     */
    private void setupAppBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(mToolbarColor);
        toolbar.setTitleTextColor(mToolbarWidgetColor);

        final TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTextColor(mToolbarWidgetColor);
        toolbarTitle.setText(mToolbarTitle);
        toolbarTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Comfortaa-Bold.ttf"));
        setSupportActionBar(toolbar);
    }

    @SuppressLint("PrivateResource")
    private void setupViews(@NonNull Intent intent) {

        mToolbarColor = ContextCompat.getColor(this, R.color.colorPrimary);
        mToolbarWidgetColor = ContextCompat.getColor(this, R.color.toolbar_widget);
        // mToolbarTitle is assigned only here, so it is still empty at this point and the title
        // falls back to R.string.savephoto.
        mToolbarTitle = !TextUtils.isEmpty(mToolbarTitle) ? mToolbarTitle : getResources()
                .getString(R.string.savephoto);

        setupAppBar();
    }


    public void gotoStoreRate() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK reaches whichever screen started this one for a result. The home button and
        // the toolbar home item both route through here.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        String Content = getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName();
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, Content);
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(EditActivity.file));

        String text;
        switch (v.getId()) {
            case R.id.ivHome:
                onBackPressed();
                break;

            case R.id.ivshare1:
                text = "Facebook doesn't installed";
                try {
                    // setPackage limits the intent to one app. If that package is not installed,
                    // startActivity throws and the catch shows the matching toast; the other two
                    // targeted cases work the same way.
                    share.setPackage("com.facebook.katana");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, text, Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.ivshare2:
                text = "WhatsApp doesn't installed";
                try {
                    share.setPackage("com.whatsapp");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, text, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivshare3:
                text = "Instagram doesn't installed";
                try {
                    share.setPackage("com.instagram.android");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, text, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivsharemore:
                startActivity(Intent.createChooser(share, "Share Image using"));
                break;


        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The toolbar's home item behaves like Back.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_save);
        setupViews(getIntent());


        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        DisplayUtil.getDisplayWidthPixels(this);
        DisplayUtil.dip2px(this, 10.0F);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");


        ImageView ivShareImage = (ImageView) findViewById(R.id.ivsharephoto);
        // The preview bitmap is read from a static field of EditActivity rather than from this
        // activity's Intent.
        ivShareImage.setImageBitmap(EditActivity.finalBitmap);

        TextView tvShare = (TextView) findViewById(R.id.tvshare);
        tvShare.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));


        ImageView ivhome = (ImageView) findViewById(R.id.ivHome);
        ivhome.setOnClickListener(this);

        ImageView ivShare1 = (ImageView) findViewById(R.id.ivshare1);
        TextView tvShare1 = (TextView) findViewById(R.id.tvshare1);
        tvShare1.setTypeface(typeface);
        ivShare1.setOnClickListener(this);

        ImageView ivShare2 = (ImageView) findViewById(R.id.ivshare2);
        TextView tvShare2 = (TextView) findViewById(R.id.tvshare2);
        tvShare2.setTypeface(typeface);
        ivShare2.setOnClickListener(this);

        ImageView ivShare3 = (ImageView) findViewById(R.id.ivshare3);
        TextView tvShare3 = (TextView) findViewById(R.id.tvshare3);
        tvShare3.setTypeface(typeface);
        ivShare3.setOnClickListener(this);

        ImageView ivShare4 = (ImageView) findViewById(R.id.ivsharemore);
        TextView tvShare4 = (TextView) findViewById(R.id.tvsharemore);
        tvShare4.setTypeface(typeface);
        ivShare4.setOnClickListener(this);

    }
}
