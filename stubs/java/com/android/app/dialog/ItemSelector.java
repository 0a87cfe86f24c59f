/*
 * Replacement for the maker's in-house framework class com.android.app.dialog.ItemSelector,
 * written from the app's calls: a list picker shown as a platform list dialog, which reports the
 * picked text and its index.
 */
package com.android.app.dialog;

import android.app.AlertDialog;
import android.content.Context;

import java.util.List;

public class ItemSelector {

    public interface OnItemSelectListener {
        void onItemSelect(String item, int position);
    }

    public static class Builder {

        private final Context context;
        private List<String> list;
        private OnItemSelectListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder list(List<String> list) {
            this.list = list;
            return this;
        }

        public Builder listener(OnItemSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public void build() {
            new AlertDialog.Builder(context)
                    .setItems(list.toArray(new String[0]), (dialog, which) -> listener.onItemSelect(list.get(which), which))
                    .show();
        }
    }
}
