package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Matisse's picker screen (a device gallery): lists the image files in the shared Pictures folder,
 * newest first, with a check box each; "使用" returns the checked files' paths, in the order checked.
 */
public class MatisseActivity extends Activity {
    public static SelectionCreator sSpec;
    private final List<String> mChecked = new ArrayList<>();
    private final List<CheckBox> mBoxes = new ArrayList<>();
    private Button mApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final SelectionCreator spec = sSpec;
        if (spec != null && spec.themeId != 0) {
            setTheme(spec.themeId);
        }
        super.onCreate(savedInstanceState);
        if (spec == null) {
            finish();
            return;
        }
        setRequestedOrientation(spec.orientation);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        int side = (int) (80 * getResources().getDisplayMetrics().density);
        // Only files directly in the shared Pictures folder are listed, sorted by modification
        // time; Matisse queries MediaStore across all albums and subfolders.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        files = files == null ? new File[0] : files;
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            if (!file.isFile() || !accepts(spec, file.getName())) {
                continue;
            }
            final String path = file.getAbsolutePath();
            LinearLayout row = new LinearLayout(this);
            ImageView thumb = new ImageView(this);
            row.addView(thumb, side, side);
            if (spec.imageEngine != null) {
                spec.imageEngine.loadThumbnail(this, (int) (side * spec.thumbnailScale), null, thumb, Uri.fromFile(file));
            }
            final CheckBox box = new CheckBox(this);
            box.setTag(path);
            box.setOnCheckedChangeListener((v, checked) -> {
                if (!checked) {
                    mChecked.remove(path);
                } else if (mChecked.size() < spec.maxSelectable) {
                    mChecked.add(path);
                } else {
                    v.setChecked(false);
                    Toast.makeText(this, "最多只能选择" + spec.maxSelectable + "张", Toast.LENGTH_SHORT).show();
                }
                updateLabels(spec);
            });
            mBoxes.add(box);
            row.addView(box);
            list.addView(row);
        }
        mApply = new Button(this);
        mApply.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(mChecked)));
            finish();
        });
        list.addView(mApply);
        updateLabels(spec);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    private static boolean accepts(SelectionCreator spec, String name) {
        for (MimeType type : spec.mimeTypes) {
            if (type.matches(name)) {
                return true;
            }
        }
        return false;
    }

    private void updateLabels(SelectionCreator spec) {
        for (CheckBox box : mBoxes) {
            String path = (String) box.getTag();
            int order = mChecked.indexOf(path) + 1;
            box.setText((spec.countable && order > 0 ? order + ". " : "") + new File(path).getName());
        }
        mApply.setText("使用(" + mChecked.size() + "/" + spec.maxSelectable + ")");
        mApply.setEnabled(!mChecked.isEmpty());
    }
}
