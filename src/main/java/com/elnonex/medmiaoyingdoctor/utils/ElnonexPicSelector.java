/*
 * Lets a screen pick images from the album through Matisse or capture one with the camera,
 * optionally crops a single image square with UCrop, and reports the final file paths to a
 * ResReadyListener. One shared instance holds the host activity or fragment weakly, plus the
 * pending state: limit, ifCrop, the capture target (photoUri or mTempImageFile) and the crop
 * output path mTempPath. Callers must call setContextWrapper before getPicFromAlbum or takePhoto.
 * The host must also forward its onActivityResult here, since results for codes 2001 to 2003 are
 * resolved from this stored state. Because the state is shared, starting a second pick before the
 * first result returns overwrites it.
 */
package com.elnonex.medmiaoyingdoctor.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.utils.matisse.Glide4Engine;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ElnonexPicSelector {

    /**
     * Preferred over mFragment whenever it still refers to an activity; both references are weak,
     * so the selector does not keep the host alive.
     */
    private WeakReference<Activity> mActivity;

    private WeakReference<Fragment> mFragment;

    private ResReadyListener mResReadyListener;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile ElnonexPicSelector sInstance;

    private final int REQUEST_CODE_GET_ALBUM = 2001;

    private final int REQUEST_CODE_TAKE_PHOTO = 2002;

    private final int REQUEST_CODE_CROP = 2003;

    /**
     * Maximum images in album mode, 0 until setLimit is called; a value of exactly 1 also enables
     * the crop path for album picks.
     */
    private int limit;

    /**
     * Defaults to true; it always applies to camera captures, but to album picks only when limit
     * is 1.
     */
    private boolean ifCrop = true;

    /**
     * Set only for captures on releases after Android 9 (API 28); onActivityResult reads it back
     * to find the photo's file.
     */
    private Uri photoUri = null;

    /**
     * Capture target on API 28 and below; it is null when temp file creation failed.
     */
    private File mTempImageFile;

    /**
     * Output path of the pending crop, returned as the single result when the crop finishes.
     */
    private String mTempPath;

    public ElnonexPicSelector() {

    }

    public static ElnonexPicSelector getInstance() {
        if (sInstance == null) {
            synchronized (ElnonexPicSelector.class) {
                if (sInstance == null) {
                    sInstance = new ElnonexPicSelector();
                }
            }
        }
        return sInstance;
    }

    /**
     * Both references are replaced on each call; passing null for one side leaves only the other
     * usable. This must run before the pick methods, which dereference mActivity directly.
     */
    public void setContextWrapper(Activity activity, Fragment fragment) {
        mActivity = new WeakReference<>(activity);
        mFragment = new WeakReference<>(fragment);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setIfCrop(boolean ifCrop) {
        this.ifCrop = ifCrop;
    }

    public void getPicFromAlbum() {

        Matisse matisse = null;

        // An activity host wins; with neither reference alive, nothing is launched and no callback
        // follows.
        if (mActivity.get() != null) {
            matisse = Matisse.from(mActivity.get());
        } else if (mFragment.get() != null) {
            matisse = Matisse.from(mFragment.get());
        }

        if (matisse != null) {
            // Images only, with numbered selection capped at limit and the in-picker camera turned
            // off; results return under REQUEST_CODE_GET_ALBUM to whichever host launched Matisse.
            matisse.choose(MimeType.ofImage())
                    .countable(true)
                    .maxSelectable(limit)
                    .capture(false)
                    .captureStrategy(new CaptureStrategy(true, "com.elnonex.medmiaoyingdoctor.fileprovider"))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(new Glide4Engine())    // for glide-V4
                    .theme(R.style.Matisse_Dracula)
                    .forResult(REQUEST_CODE_GET_ALBUM);
        }
    }

    public void takePhoto() {
        if (mActivity.get() != null) {
            takePhotoWithActivity(mActivity.get());
        } else if (mFragment.get() != null) {
            takePhotoWithFragment(mFragment.get());
        }
    }

    private void takePhotoWithFragment(Fragment fragment) {
        // A detached fragment returns silently, with no toast and no callback.
        if (fragment.getActivity() == null) {
            return;
        }

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (cameraIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            Uri imageUri;
            // Android版本信息大于28
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                // After API 28 the camera writes into a fresh MediaStore entry, and the camera app
                // is granted write access to it.
                photoUri = createImageUri(fragment.getActivity());
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                mFragment.get().startActivityForResult(cameraIntent, REQUEST_CODE_TAKE_PHOTO);
            } else {
                // Up to API 28 the camera writes into a temp file shared through
                // UriUtils.file2Uri; if no file could be created, the user sees an error toast
                // instead.
                createCameraTempImageFile(fragment.getActivity());
                if (mTempImageFile != null && mTempImageFile.exists()) {
                    imageUri = UriUtils.file2Uri(mTempImageFile);
                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    mFragment.get().startActivityForResult(cameraIntent, REQUEST_CODE_TAKE_PHOTO);
                } else {
                    ToastUtils.showShort("图片错误！");
                }
            }
        } else {
            // Shown when no installed app can handle the capture intent.
            ToastUtils.showShort("无法启动相机！");
        }
    }

    /**
     * Same flow as takePhotoWithFragment, but launched from the activity, so the result arrives in
     * the activity's onActivityResult.
     */
    private void takePhotoWithActivity(Activity activity) {

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
            Uri imageUri;
            // Android版本信息大于28
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                photoUri = createImageUri(activity);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                activity.startActivityForResult(cameraIntent, REQUEST_CODE_TAKE_PHOTO);
            } else {
                createCameraTempImageFile(activity);
                if (mTempImageFile != null && mTempImageFile.exists()) {
                    imageUri = UriUtils.file2Uri(mTempImageFile);
                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    activity.startActivityForResult(cameraIntent, REQUEST_CODE_TAKE_PHOTO);
                } else {
                    ToastUtils.showShort("图片错误！");
                }
            }
        } else {
            ToastUtils.showShort("无法启动相机！");
        }
    }

    /**
     * 生成Uri
     * @param activity
     * @return
     */
    private Uri createImageUri(Activity activity) {
        // Inserts an empty row so that MediaStore assigns a new content Uri: in the external
        // images collection when storage is mounted, otherwise in the internal one.
        String status = Environment.getExternalStorageState();
        // 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return activity.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }

    private void createCameraTempImageFile(Activity activity) {
        // Falls back step by step: public Pictures, then DCIM/Camera on external storage, then the
        // app's external files dir, then its internal files dir, and finally a path built as
        // /data/data/<package>/cache/.
        File imageFileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (imageFileDir == null) {
            imageFileDir = new File(Environment.getExternalStorageDirectory(), File.separator + "DCIM" + File.separator + "Camera" + File.separator);
        }

        if (!imageFileDir.exists() || !imageFileDir.isDirectory()) {
            if (!imageFileDir.mkdirs()) {
                imageFileDir = activity.getExternalFilesDir(null);
                if (imageFileDir == null || !imageFileDir.exists()) {
                    imageFileDir = activity.getFilesDir();
                }
                if (imageFileDir == null || !imageFileDir.exists()) {
                    StringBuilder imageFilePath = new StringBuilder();
                    imageFilePath.append(File.separator).append("data")
                            .append(File.separator).append("data")
                            .append(File.separator).append(activity.getPackageName())
                            .append(File.separator).append("cache").append(File.separator);
                    imageFileDir = new File(imageFilePath.toString());
                    if (!imageFileDir.exists()) {
                        imageFileDir.mkdirs();
                    }
                }
            }
        }
        try {
            // createTempFile inserts generated digits, giving a name like IMG<digits>.jpg; on
            // failure mTempImageFile is null and the callers show an error toast.
            mTempImageFile = File.createTempFile("IMG", ".jpg", imageFileDir);
        } catch (IOException e) {
            e.printStackTrace();
            mTempImageFile = null;
        }
    }

    /**
     * Names the crop output after the current milliseconds (<millis>.jpg) in the public Pictures
     * directory, launches UCrop on the source file, and returns that path at once, before any
     * cropping happens.
     */
    private String startUCrop(String originPath, float ratio_x, float ratio_y) {
        Uri uri = Uri.fromFile(new File(originPath));
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        if (!file.exists()) {
            file.mkdirs();
        }

        // Create a file through the current timestamp
        File out = new File(file, System.currentTimeMillis() + ".jpg");
        String cameraScalePath = out.getAbsolutePath();

        // The image will be saved on the SD card when the call crop is completed
        Uri destinationUri = Uri.fromFile(out);

        // Instantiate call crop tool
        UCrop uCrop = UCrop.of(uri, destinationUri);

        // Call crop tool customization
        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(1, 2, 3);
        // Bottom controls are hidden and free-style cropping is on, so the user can reshape the
        // frame even though a starting ratio is set below.
        options.setHideBottomControls(true);
        options.setToolbarColor(Color.parseColor("#CA3232"));
        options.setStatusBarColor(Color.parseColor("#CA3232"));
        options.setToolbarWidgetColor(Color.parseColor("#FFFFFF"));
        options.setFreeStyleCropEnabled(true);

        // Apply crop tool options
        uCrop.withOptions(options);

        // Set aspect ratio
        uCrop.withAspectRatio(ratio_x, ratio_y);

        // Set call crop activity
        if (mActivity.get() != null) {
            // The crop result comes back under REQUEST_CODE_CROP; if no host is alive, nothing
            // launches but the path is still returned and stored.
            uCrop.start(mActivity.get(), REQUEST_CODE_CROP);
        } else if (mFragment.get() != null) {
            if (mFragment.get().getActivity() != null) {
                uCrop.start(mFragment.get().getActivity(), mFragment.get(), REQUEST_CODE_CROP);
            }
        }

        return cameraScalePath;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled picker, camera or crop produces no callback and
        // leaves the stored state unchanged.
        if (resultCode == Activity.RESULT_OK) {
            List<String> result;

            switch (requestCode) {
                case REQUEST_CODE_CROP:
                    result = new ArrayList<>();
                    // Reports the path saved when the crop was started, not anything read from
                    // data.
                    result.add(mTempPath);
                    if (mResReadyListener != null) {
                        mResReadyListener.onResReady(result);
                    }
                    break;

                case REQUEST_CODE_GET_ALBUM:
                    result = Matisse.obtainPathResult(data);

                    // For a single pick with crop, the first path goes to UCrop and the listener
                    // waits for the crop result; multi picks, and single picks without crop, go
                    // straight to the listener.
                    if (limit == 1) {
                        if(ifCrop) {
                            this.mTempPath = startUCrop(result.get(0), 1, 1);
                        } else {
                            if (mResReadyListener != null) {
                                mResReadyListener.onResReady(result);
                            }
                        }
                    } else {
                        if (mResReadyListener != null) {
                            mResReadyListener.onResReady(result);
                        }
                    }
                    break;

                case REQUEST_CODE_TAKE_PHOTO:
                    // Uses the same API check as takePhoto to choose the stored target: on API 29
                    // photoUri is converted to a file, while on API 28 the temp file's path is
                    // used. Captures are cropped square whenever ifCrop is true, regardless of
                    // limit.
                    String photoPath = Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? UriUtils.uri2File(photoUri).getPath() : mTempImageFile.getPath();
                    if (ifCrop) {
                        this.mTempPath = startUCrop(photoPath, 1, 1);
                    } else {
                        result = new ArrayList<>();
                        result.add(photoPath);
                        if (mResReadyListener != null) {
                            mResReadyListener.onResReady(result);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Holds one listener at a time; a later call replaces it, and results are dropped while none
     * is set.
     */
    public void setResReadyListener(ResReadyListener listener) {
        mResReadyListener = listener;
    }

    public interface ResReadyListener {

        void onResReady(List<String> filePaths);

    }
}
