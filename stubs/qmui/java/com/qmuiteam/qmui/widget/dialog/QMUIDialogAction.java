package com.qmuiteam.qmui.widget.dialog;

/** Stand-in for QMUI's QMUIDialogAction: a dialog button's text and what a click on it does. */
public class QMUIDialogAction {

    final CharSequence text;
    final ActionListener listener;

    public QMUIDialogAction(CharSequence text, ActionListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
