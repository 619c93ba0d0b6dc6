/*
 * A reusable title bar that inflates bar_normal into itself. It keeps references to the left image
 * and text, the title, two right images, the right text and a count badge. Its setters change
 * their content, colour, visibility and click handling. Text setters hide their view when given
 * empty text, and image setters make their view visible, so callers show or hide parts just by
 * what they set.
 */
package com.elnonex.medmiaoyingdoctor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.request.RequestOptions;
import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.base.BaseActivity;
import com.elnonex.medmiaoyingdoctor.utils.pic.ImageLoaderUtils;

public class NormalTitleBar extends RelativeLayout {

    public final static int LIGHT_MODE = 1;
    public final static int DARK_MODE = 2;
    private ImageButton ivLeft, ivRight, image_right_two;
    private TextView tvTitle, tvRight;
    private TextView tvLeft;
    private TextView tvNum;
    private RelativeLayout layoutRoot;
    private int mode;
    private Context mContext;
    private View view_red_pt;
    private LinearLayout layout_right_image;
    private RelativeLayout layout_right_image_one;

    /**
     * Binds no child views, so every setter here needs the two-argument constructor to have run;
     * Android uses that constructor when the bar is inflated from XML.
     */
    public NormalTitleBar(Context context) {
        super(context);
        mode = LIGHT_MODE;
        mContext = context;
    }

    public NormalTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mode = LIGHT_MODE;

        View view;
        // Passing this as the root attaches the layout's children to the bar itself, so view is
        // the bar and the lookups below search its new children.
        view = LayoutInflater.from(context).inflate(R.layout.bar_normal, this);
        ivLeft = view.findViewById(R.id.image_left);
        tvTitle = view.findViewById(R.id.tv_title);
        ivRight = view.findViewById(R.id.image_right);
        image_right_two = view.findViewById(R.id.image_right_two);
        tvRight = view.findViewById(R.id.tv_right);
        tvLeft = view.findViewById(R.id.tv_left);
        tvNum = view.findViewById(R.id.tv_num);
        layoutRoot = view.findViewById(R.id.common_title);
        view_red_pt = view.findViewById(R.id.view_red_pt);
        layout_right_image = view.findViewById(R.id.layout_right_image);
        layout_right_image_one = view.findViewById(R.id.layout_right_image_one);
    }

    public void setTitleText(String string) {
        tvTitle.setText(string);
    }

    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void setLeftImageSrc(int i) {
        ivLeft.setVisibility(VISIBLE);
        ivLeft.setImageResource(i);
    }

    public void setRightImageSrc(int i) {
        ivRight.setVisibility(VISIBLE);
        ivRight.setImageResource(i);
    }

    public void hideRightImage() {
        ivRight.setVisibility(GONE);
    }


    public void setRightImageTwoSrc(int i) {
        image_right_two.setVisibility(VISIBLE);
        image_right_two.setImageResource(i);
    }


    public void setRightImageTwoGif(int i) {
        layout_right_image_one.setVisibility(VISIBLE);
        image_right_two.setVisibility(VISIBLE);

        // The cast assumes the second right image sits inside a LinearLayout in bar_normal; a
        // different parent type would throw ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image_right_two.getLayoutParams();
        // A fixed 32dp square, converted to pixels for the screen density, is set before loading
        // so Glide fits the animation into that box.
        layoutParams.width = SizeUtils.dp2px(32);
        layoutParams.height = SizeUtils.dp2px(32);
        image_right_two.setLayoutParams(layoutParams);

        RequestOptions options = new RequestOptions().fitCenter();
        // asGif makes Glide decode the resource as an animated GIF, and fitCenter scales it into
        // the 32dp bounds while keeping its aspect ratio.
        ImageLoaderUtils.getGlideManager().asGif().load(i).apply(options).into(image_right_two);
    }

    public void hideRightImageTwo() {
        image_right_two.setVisibility(GONE);
    }


    public void setRightText(String text) {
        // Null or empty text hides the right text view instead of showing a blank one.
        if (!TextUtils.isEmpty(text)) {
            tvRight.setVisibility(VISIBLE);
            tvRight.setText(text);
        } else {
            tvRight.setVisibility(GONE);
        }
    }

    public void setRightTextVisiblity(int visiblity) {
        tvRight.setVisibility(visiblity);
    }

    public void setRightTextColor(int color) {
        tvRight.setTextColor(color);
    }

    public void setRightTextBackground(Drawable drawable) {
        tvRight.setBackground(drawable);
    }

    public void setLeftText(String text) {
        // Same rule as setRightText: null or empty text hides the left text view.
        if (!TextUtils.isEmpty(text)) {
            tvLeft.setVisibility(VISIBLE);
            tvLeft.setText(text);
        } else {
            tvLeft.setVisibility(GONE);
        }
    }

    /**
     * Badge count: zero or a negative value hides the badge, 1 to 99 shows the number, and
     * anything larger is capped, so 150 displays as 99.
     */
    public void setRightNumber(int i) {
        if (i > 0) {
            tvNum.setVisibility(View.VISIBLE);
            if (i > 99) {
                tvNum.setText("99");
            } else {
                tvNum.setText(i + "");
            }

        } else {
            tvNum.setVisibility(GONE);
        }

    }

    public String getRightText() {
        // Returns an empty string rather than failing when the view was never bound, as after the
        // one-argument constructor.
        if (tvRight != null) {
            return tvRight.getText().toString();
        }
        return "";
    }

    public void setBarBackground(int color) {
        layoutRoot.setBackgroundColor(color);
    }

    public void setBarBackground(Drawable drawable) {
        layoutRoot.setBackgroundDrawable(drawable);
    }

    public void setOnLeftImageListener(OnClickListener listener) {
        ivLeft.setOnClickListener(listener);
    }

    public void setOnRightImageListener(OnClickListener listener) {
        ivRight.setOnClickListener(listener);
        // The same listener also goes on layout_right_image_one, the container that
        // setRightImageTwoGif makes visible, so taps on either view reach it.
        layout_right_image_one.setOnClickListener(listener);
    }


    public void setOnRightImageTwoListener(OnClickListener listener) {
        image_right_two.setOnClickListener(listener);
    }

    public void setOnRightTextListener(OnClickListener listener) {
        tvRight.setOnClickListener(listener);
    }

    public void setOnLeftTextListener(OnClickListener listener) {
        tvLeft.setOnClickListener(listener);
    }

    /**
     * Shows the first right image and installs new click listeners on it and on
     * layout_right_image_one, replacing any that setOnRightImageListener set.
     */
    public void setRightCommonTool(final BaseActivity activity, final int type) {
        ivRight.setVisibility(VISIBLE);

        layout_right_image_one.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ivRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


}
