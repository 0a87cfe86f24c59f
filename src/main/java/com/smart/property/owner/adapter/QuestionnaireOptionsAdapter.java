/*
 * Shows the answer options of one survey question as CheckedTextView rows, and each check mark
 * mirrors the option's isSelect flag. The adapter has no selection logic of its own. addItemClick
 * forwards taps to whatever OnItemClickListener was set, and in QuestionnaireAnswerAdapter that
 * listener updates the flags and calls notifyDataSetChanged so that onBindView redraws the marks.
 */
package com.smart.property.owner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.body.AnswerOptionsBody;

/**
 * 调研-问题选项
 */
public class QuestionnaireOptionsAdapter extends RecyclerAdapter<AnswerOptionsBody, QuestionnaireOptionsAdapter.ViewHolder> {

    public QuestionnaireOptionsAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_options, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        holder.tv_title.setText(getItem(position).options);
        holder.tv_title.setChecked(getItem(position).isSelect);
        addItemClick(holder.itemView, position);
    }

    /**
     * view holder
     */
    public class ViewHolder extends RecyclerAdapter.ViewHolder {

        @ViewInject(R.id.tv_title)
        CheckedTextView tv_title;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
