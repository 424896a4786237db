// Stand-in for the bigkoo AlertView library (not served by the registry): a dialog (alert or action
// sheet) with a title, a message, the destructive buttons, then the other buttons, then cancel.
// A tap calls the listener with the button's position (destructive first, then others; cancel is -1).
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {
    public enum Style { ActionSheet, Alert }

    public static final int CANCELPOSITION = -1;

    private final Builder b;
    private AlertDialog dialog;

    private AlertView(Builder b) {
        this.b = b;
    }

    public void show() {
        if (dialog == null) {
            final List<String> items = new ArrayList<>();
            if (b.destructive != null) items.addAll(Arrays.asList(b.destructive));
            if (b.others != null) items.addAll(Arrays.asList(b.others));
            AlertDialog.Builder db = new AlertDialog.Builder(b.context).setTitle(b.title);
            if (b.style == Style.ActionSheet || b.message == null) {
                db.setItems(items.toArray(new String[0]), (d, which) -> onItem(which));
                if (b.message != null) db.setMessage(b.message);
            } else {
                db.setMessage(b.message);
                if (items.size() > 0) db.setPositiveButton(items.get(0), (d, w) -> onItem(0));
                if (items.size() > 1) db.setNeutralButton(items.get(1), (d, w) -> onItem(1));
            }
            if (b.cancel != null) db.setNegativeButton(b.cancel, (d, w) -> onItem(CANCELPOSITION));
            dialog = db.create();
        }
        dialog.show();
    }

    private void onItem(int position) {
        if (b.listener != null) b.listener.onItemClick(this, position);
        dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public static class Builder {
        private Context context;
        private Style style = Style.Alert;
        private String title, message, cancel;
        private String[] destructive, others;
        private OnItemClickListener listener;

        public Builder setContext(Context context) { this.context = context; return this; }

        public Builder setStyle(Style style) { this.style = style; return this; }

        public Builder setTitle(String title) { this.title = title; return this; }

        public Builder setMessage(String message) { this.message = message; return this; }

        public Builder setCancelText(String cancel) { this.cancel = cancel; return this; }

        public Builder setDestructive(String... destructive) { this.destructive = destructive; return this; }

        public Builder setOthers(String[] others) { this.others = others; return this; }

        public Builder setOnItemClickListener(OnItemClickListener listener) { this.listener = listener; return this; }

        public AlertView build() { return new AlertView(this); }
    }
}
