package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for uCrop's crop screen: shows the source image; "完成" cuts the largest centred part with the
 * requested aspect ratio, writes it as JPEG to the destination Uri and returns RESULT_OK with that Uri.
 * Back returns RESULT_CANCELED; a failure returns UCrop.RESULT_ERROR.
 */
public class UCropActivity extends Activity {
    private Bitmap mSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(in.getIntExtra(UCrop.Options.STATUS_BAR_COLOR, 0xff000000));
        }
        Uri input = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        try (InputStream is = "file".equals(input.getScheme()) ? new FileInputStream(input.getPath()) : getContentResolver().openInputStream(input)) {
            mSource = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            mSource = null;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView bar = new TextView(this);
        bar.setText("裁剪");
        bar.setGravity(Gravity.CENTER);
        bar.setTextSize(18);
        bar.setPadding(0, 24, 0, 24);
        bar.setBackgroundColor(in.getIntExtra(UCrop.Options.TOOLBAR_COLOR, 0xff333333));
        bar.setTextColor(in.getIntExtra(UCrop.Options.TOOLBAR_WIDGET_COLOR, 0xffffffff));
        root.addView(bar);
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(mSource);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> crop(in));
        root.addView(done);
        setContentView(root);
    }

    /**
     * This always cuts the centred box and ignores the gesture, bottom-control and free-style
     * options, where uCrop lets the user move and scale the crop area. Its result also lacks
     * uCrop's width, height and offset extras.
     */
    private void crop(Intent in) {
        Uri output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (OutputStream os = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output)) {
            int w = mSource.getWidth(), h = mSource.getHeight();
            float rx = in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), ry = in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
            if (rx > 0 && ry > 0) {
                if (w * ry > h * rx) {
                    w = Math.round(h * rx / ry);
                } else {
                    h = Math.round(w * ry / rx);
                }
            }
            Bitmap out = Bitmap.createBitmap(mSource, (mSource.getWidth() - w) / 2, (mSource.getHeight() - h) / 2, w, h);
            out.compress(Bitmap.CompressFormat.JPEG, 90, os);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra("com.yalantis.ucrop.Error", e));
        }
        finish();
    }
}
