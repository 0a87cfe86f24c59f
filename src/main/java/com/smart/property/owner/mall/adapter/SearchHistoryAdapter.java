/*
 * Displays past search terms, one plain string per row, and reports a tap on any row by its
 * position through the base adapter's item click.
 */
package com.smart.property.owner.mall.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;

public class SearchHistoryAdapter extends RecyclerAdapter<String, SearchHistoryAdapter.ViewHolder> {

    public SearchHistoryAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {

        // The item itself is the displayed text, with no formatting or trimming.
        holder.tv_content.setText(getItem(position));

        addItemClick(holder.itemView, position);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_search_history, parent));
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder {

        @ViewInject(R.id.tv_content)
        private TextView tv_content;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
