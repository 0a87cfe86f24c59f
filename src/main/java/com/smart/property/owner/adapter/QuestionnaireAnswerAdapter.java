/*
 * Lists survey questions, and each row holds its own nested RecyclerView of answer options built
 * from the question's optionsBeans. Every bind creates a fresh QuestionnaireOptionsAdapter and
 * installs a click listener that updates the isSelect flags on the option objects and then redraws
 * the nested list. The question's type sets the rule: "1" allows one choice, and any other value
 * lets each option toggle on its own.
 */
package com.smart.property.owner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.body.AnswerOptionsBody;
import com.smart.property.owner.body.QuestionnaireAnswerBody;

import java.util.List;

/**
 * 调研-答题Adapter
 */
public class QuestionnaireAnswerAdapter extends RecyclerAdapter<QuestionnaireAnswerBody, QuestionnaireAnswerAdapter.ViewHolder> {

    public QuestionnaireAnswerAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_answer, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, final int position) {
        // Displayed numbers start at 1, so position 0 shows "1".
        holder.tv_answer_number.setText((position + 1) + "");
        holder.tv_answer_title.setText(getItem(position).title);

        // A new layout manager and adapter are attached on each bind, so a recycled row never
        // keeps the options of the question it showed before.
        holder.recycler_options.setLayoutManager(new LinearLayoutManager(getContext()));
        final QuestionnaireOptionsAdapter optionsAdapter = new QuestionnaireOptionsAdapter(getActivity());
        holder.recycler_options.setAdapter(optionsAdapter);

        optionsAdapter.setItems(getItem(position).optionsBeans);
        optionsAdapter.setOnItemClickListener(new OnItemClickListener<AnswerOptionsBody>() {
            @Override
            public void onItemClick(View convertView, List<AnswerOptionsBody> items, int index) {
                // Single choice: clicking an unselected option selects it and clears all others in
                // one pass. For example, with three options and index 2 selected, tapping index 0
                // gives true, false, false. Tapping the option that is already selected changes
                // nothing, so it cannot be deselected.
                if (getItem(position).type.equals("1")) {   //单选
                    if (!optionsAdapter.getItem(index).isSelect) {
                        for (int i = 0; i < optionsAdapter.getItems().size(); i++) {
                            optionsAdapter.getItem(i).isSelect = (i == index);
                        }
                    }
                } else {                                    //复选
                    optionsAdapter.getItem(index).isSelect = !optionsAdapter.getItem(index).isSelect;
                }
                // A full refresh is needed because one single-choice click can change several rows
                // at once.
                optionsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * view holder
     */
    public class ViewHolder extends RecyclerAdapter.ViewHolder {

        @ViewInject(R.id.tv_answer_title)
        private TextView tv_answer_title;
        @ViewInject(R.id.tv_answer_number)
        private TextView tv_answer_number;
        @ViewInject(R.id.recycler_options)
        private RecyclerView recycler_options;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
