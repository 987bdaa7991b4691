/*
 * Lets the user place two photos, one in a left and one in a right slot, inside a chosen
 * decorative frame, and passes the composed picture on to EditActivity. Each add button records
 * the target slot in isLeft and opens the CropImage picker, asking for camera permission first
 * when the library says it is needed. onActivityResult routes the picked Uri through an optional
 * storage-permission request and the crop screen, scales the result to the display and sets it on
 * that slot. Done renders flMain into the static mainImg and starts EditActivity with request 300;
 * an OK result from it finishes this screen with OK too. A Facebook interstitial is loaded on
 * entry behind a progress overlay, and an AdMob interstitial is preloaded for the Done click.
 */
package media.mixer.app.coupletraditionalphotosuit.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.ArrayList;

import media.mixer.app.coupletraditionalphotosuit.MyTouch.MultiTouchListener;
import media.mixer.app.coupletraditionalphotosuit.R;
import media.mixer.app.coupletraditionalphotosuit.adapter.FrameAdapter;
import media.mixer.app.coupletraditionalphotosuit.model.FrameModel;
import media.mixer.app.coupletraditionalphotosuit.view.HorizontalListView;

public class MainActivity extends AppCompatActivity {
    /**
     * Composite of flMain captured on Done. It is public and static, so other classes read it
     * directly instead of receiving it through the Intent, and it holds the last captured bitmap
     * until the next Done replaces it.
     */
    public static Bitmap mainImg = null;
    ImageView ivLeft, ivRight;
    HorizontalListView hlvFrame;
    LinearLayout llFrame, llFlip;
    ImageView ivFrame, ivAddLeft, ivAddRight, ivDone;
    FrameLayout flMain;
    ImageView ivBack;

    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Which slot the next cropped image fills. The add buttons set it before the picker opens, and
     * onActivityResult reads it once the crop returns. Being static, it keeps its value across
     * instances of this activity.
     */
    public static Boolean isLeft = true;

    /**
     * Overlay shown while the Facebook interstitial loads.
     */
    private RelativeLayout ll_Ad_Progress;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        ll_Ad_Progress = (RelativeLayout) findViewById(R.id.ll_Ad_Progress);
        // The overlay is hidden by whichever comes first: this 5000 ms timer, a loaded Facebook
        // ad, or 2000 ms after a Facebook ad error.
        ll_Ad_Progress.setVisibility(View.VISIBLE);
        final Handler handlerNew = new Handler();

        handlerNew.postDelayed(new Runnable() {
            @Override
            public void run() {

                ll_Ad_Progress.setVisibility(View.GONE);
            }
        }, 1000 * 5);

        // The Facebook ad is shown as soon as it loads, while the AdMob ad is only preloaded here
        // and shown later on Done.
        showFbFullAd();
        initAdmobInterstitial(this);
        loadAdmobInterstitial();

        ivLeft = (ImageView) findViewById(R.id.ivLeft);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        hlvFrame = (HorizontalListView) findViewById(R.id.hlvFrame);
        llFrame = (LinearLayout) findViewById(R.id.llFrame);
        llFlip = (LinearLayout) findViewById(R.id.llFlip);
        ivFrame = (ImageView) findViewById(R.id.ivFrame);
        ivAddLeft = (ImageView) findViewById(R.id.ivAddLeft);
        ivAddRight = (ImageView) findViewById(R.id.ivAddRight);
        ivDone = (ImageView) findViewById(R.id.ivDone);

        flMain = (FrameLayout) findViewById(R.id.flMain);

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivLeft.setOnTouchListener(new MultiTouchListener());
        ivRight.setOnTouchListener(new MultiTouchListener());

        // frameList must be filled before the adapter is built, and the click handler below
        // indexes the same list by position.
        setArraylistForFrame();
        frameAdapter = new FrameAdapter(MainActivity.this, frameList);
        hlvFrame.setAdapter(frameAdapter);
        hlvFrame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int frmId = frameList.get(position).getFrmId();
                // Loads the drawable id from getFrmId for the tapped item. FIT_XY stretches it to
                // the overlay's bounds whatever its aspect ratio.
                ivFrame.setImageDrawable(getResources().getDrawable(frmId));
                ivFrame.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        });

        llFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the strip: GONE becomes VISIBLE, and any other state, including
                // INVISIBLE, becomes GONE.
                hlvFrame.setVisibility(hlvFrame.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });

        ivAddLeft.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                isLeft = true;
                // When the library reports that the camera permission still needs granting, the
                // picker opens from onRequestPermissionsResult under request code 2011 instead of
                // here.
                if (CropImage.isExplicitCameraPermissionRequired(MainActivity.this)) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 2011);
                } else {
                    CropImage.startPickImageActivity(MainActivity.this);
                }
            }
        });

        ivAddRight.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                isLeft = false;
                if (CropImage.isExplicitCameraPermissionRequired(MainActivity.this)) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 2011);
                } else {
                    CropImage.startPickImageActivity(MainActivity.this);
                }
            }
        });

        llFlip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.setContentView(R.layout.flip_dialog);

                TextView tvLeft, tvRight, tvCancel;
                tvLeft = (TextView) dialog.findViewById(R.id.tvLeft);
                tvRight = (TextView) dialog.findViewById(R.id.tvRight);
                tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                tvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mirrors horizontally by toggling rotationY between 0 and 180 degrees;
                        // any other value is reset to 0.
                        if (ivRight.getRotationY() == 0f) {
                            ivRight.setRotationY(180f);
                        } else {
                            ivRight.setRotationY(0f);
                        }
                        dialog.dismiss();
                    }
                });
                tvLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ivLeft.getRotationY() == 0f) {
                            ivLeft.setRotationY(180f);
                        } else {
                            ivLeft.setRotationY(0f);
                        }
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });


        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both slots must hold an image. flMain is captured before EditActivity starts, so
                // mainImg is set when it launches. The AdMob ad appears only if it has finished
                // loading.
                if (ivRight.getDrawable() != null && ivLeft.getDrawable() != null) {
                    mainImg = getMainFrameBitmap(flMain);
                    startActivityForResult(new Intent(MainActivity.this, EditActivity.class), 300);
                    showAdmobIntrestitial();
                } else {
                    Toast.makeText(MainActivity.this, "Please Select Both Images.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three results. The picker result asks for storage permission if the picked Uri
        // needs it, otherwise it starts the crop. The crop result loads, scales and sets the image
        // on the slot chosen by isLeft. Request 300 is the EditActivity result.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri imageUri = CropImage.getPickImageResultUri(this, data);

                boolean requirePermissions = false;
                if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {

                    // request permissions and handle the result in onRequestPermissionsResult()
                    requirePermissions = true;
                    // Keeps the Uri so onRequestPermissionsResult can resume the crop after the
                    // permission dialog.
                    mCropImageUri = imageUri;
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE);
                }

                if (!requirePermissions) {
                    startFreeCropImageActivity(imageUri);
                }
            }

        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();

                try {
                    // Loading the full-size crop can run out of memory, so OutOfMemoryError is
                    // caught together with Exception and reported as a toast.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);


                    bitmap = compressBitmap(bitmap);

                    if (isLeft) {
                        ivLeft.setImageBitmap(bitmap);
                    } else {
                        ivRight.setImageBitmap(bitmap);
                    }

                } catch (Exception | OutOfMemoryError e) {
                    Log.e("hr", "Could not load the photo", e);
                    Toast.makeText(this, "Could not load the photo.", Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Log.e("hr", "Could not crop the photo", error);
                Toast.makeText(this, "Could not crop the photo.", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 300 && resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Scales the bitmap so that its longer side matches the display dimension of the same name,
     * keeping the aspect ratio with integer division. On a 1080×1920 display, a 3000×4000 photo
     * becomes 1440×1920 (3000*1920/4000 = 1440), and a 4000×3000 photo becomes 1080×810
     * (3000*1080/4000 = 810). Square images take the else branch and become 1080×1080. Small
     * images are enlarged the same way, and filter=false skips bilinear filtering.
     */
    private Bitmap compressBitmap(Bitmap bitmap) {
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        int newWidth = width;
        int newHeight = height;
        if (bitmap.getHeight() > bitmap.getWidth()) {
            newWidth = (bitmap.getWidth() * newHeight) / bitmap.getHeight();
        } else {
            newHeight = (bitmap.getHeight() * newWidth) / bitmap.getWidth();
        }
        bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
        return bitmap;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The storage request from onActivityResult resumes the crop; mCropImageUri carries
        // the picked image across the permission dialog. A denial or an empty result shows a toast
        // and drops the image. A granted camera request (2011) from the add buttons opens the picker.
        if (requestCode == CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE) {
            if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startFreeCropImageActivity(mCropImageUri);
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 2011 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CropImage.startPickImageActivity(this);
        }
    }

    /**
     * Start crop image activity for the given image.
     */
    private void startFreeCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .start(this);
    }

    private Uri mCropImageUri;

    private ArrayList<FrameModel> frameList;
    private FrameAdapter frameAdapter;

    /**
     * Fifteen FrameModel entries, each pairing a thumbnail drawable with a frame drawable. List
     * order is the order shown in hlvFrame and the position used in its click handler.
     */
    private void setArraylistForFrame() {
        frameList = new ArrayList<FrameModel>();
        frameList.add(new FrameModel(R.drawable.th1, R.drawable.f1));
        frameList.add(new FrameModel(R.drawable.th2, R.drawable.f2));
        frameList.add(new FrameModel(R.drawable.th3, R.drawable.f3));
        frameList.add(new FrameModel(R.drawable.th4, R.drawable.f4));
        frameList.add(new FrameModel(R.drawable.th5, R.drawable.f5));
        frameList.add(new FrameModel(R.drawable.th6, R.drawable.f6));
        frameList.add(new FrameModel(R.drawable.th7, R.drawable.f7));
        frameList.add(new FrameModel(R.drawable.th8, R.drawable.f8));
        frameList.add(new FrameModel(R.drawable.th9, R.drawable.f9));
        frameList.add(new FrameModel(R.drawable.th10, R.drawable.f10));
        frameList.add(new FrameModel(R.drawable.th11, R.drawable.f11));
        frameList.add(new FrameModel(R.drawable.th12, R.drawable.f12));
        frameList.add(new FrameModel(R.drawable.th13, R.drawable.f13));
        frameList.add(new FrameModel(R.drawable.th14, R.drawable.f14));
        frameList.add(new FrameModel(R.drawable.th15, R.drawable.f15));

    }

    /**
     * Renders the view tree into a new ARGB_8888 bitmap of the view's current size, so it shows
     * the photos, flips, drag offsets and frame overlay as they appear on screen. At 1080×1300
     * that is 1080*1300*4 = 5,616,000 bytes. The view must already be laid out, because
     * Bitmap.createBitmap throws for a zero width or height.
     */
    private Bitmap getMainFrameBitmap(View view) {
        Bitmap bitmapMain = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasMain = new Canvas(bitmapMain);
        view.draw(canvasMain);
        return bitmapMain;
    }

    //========================== Admob Interstitial =======================
    private void initAdmobInterstitial(Context context) {
        // The ad unit id comes from R.string.admob_interstitial.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial));
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Each close starts a new load, so a later Done click can show another ad.
                loadAdmobInterstitial();
            }


            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }


    private void loadAdmobInterstitial() {

        if (mInterstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            mInterstitialAd.loadAd(adRequest);
        }
    }


    private void showAdmobIntrestitial() {
        // Shows the ad only once it has fully loaded; if loading is unfinished or failed, Done
        // proceeds without an ad.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void showFbFullAd() {

        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));

        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());

                // Ad error callback
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ll_Ad_Progress.setVisibility(View.GONE);
                    }
                }, 2000);

            }

            @Override
            public void onAdLoaded(final Ad ad) {

                // Shows the ad the moment it loads and hides the overlay first. A load that
                // completes after the 5000 ms timer still shows the ad.
                if (interstitialAd != null && interstitialAd.isAdLoaded())

                {
                    ll_Ad_Progress.setVisibility(View.GONE);

                    interstitialAd.show();
                }

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAd.loadAd();

    }

    @Override
    protected void onDestroy() {
        // Releases the Facebook ad object when the screen is destroyed.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
