package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for QMUI's QMUIDialog (AndroidX-only in QMUI 2.x): a plain Dialog built by MessageDialogBuilder. */
public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Title (hidden when empty), message, and one button per action in the order added. */
    public static class MessageDialogBuilder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private final List<QMUIDialogAction> mActions = new ArrayList<>();

        public MessageDialogBuilder(Context context) {
            mContext = context;
        }

        public MessageDialogBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public MessageDialogBuilder addAction(CharSequence text, QMUIDialogAction.ActionListener listener) {
            mActions.add(new QMUIDialogAction(text, listener));
            return this;
        }

        public QMUIDialog create(int style) {
            final QMUIDialog dialog = new QMUIDialog(mContext, style);
            Context c = dialog.getContext();
            int pad = (int) (20 * c.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(c);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad / 2);
            if (!TextUtils.isEmpty(mTitle)) {
                TextView title = new TextView(c);
                title.setText(mTitle);
                title.setTextSize(17);
                root.addView(title);
            }
            TextView message = new TextView(c);
            message.setId(android.R.id.message);
            message.setText(mMessage);
            message.setTextSize(15);
            message.setPadding(0, pad / 2, 0, pad / 2);
            root.addView(message);
            LinearLayout bar = new LinearLayout(c);
            bar.setGravity(Gravity.END);
            for (int i = 0; i < mActions.size(); i++) {
                final QMUIDialogAction action = mActions.get(i);
                final int index = i;
                Button button = new Button(c);
                button.setText(action.text);
                button.setOnClickListener(v -> {
                    if (action.listener != null) {
                        action.listener.onClick(dialog, index);
                    }
                });
                bar.addView(button);
            }
            root.addView(bar);
            dialog.setContentView(root);
            return dialog;
        }
    }
}
