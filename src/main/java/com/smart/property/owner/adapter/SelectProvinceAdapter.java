/*
 * Lists provinces under letter headers: each row shows its name and, when its initial is not
 * empty, that initial in upper case. Taps on a row go through addItemClick, and getLetterPosition
 * lets a caller find the first row for a letter.
 */
package com.smart.property.owner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.SelectProvinceBody;

public class SelectProvinceAdapter extends RecyclerAdapter<SelectProvinceBody, SelectProvinceAdapter.ViewHolder> {

    public SelectProvinceAdapter(BaseAty context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_select_province, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        holder.tv_letter.setText(getItem(position).getInitial().toUpperCase());
        // An empty initial hides the header, so only rows that carry an initial show a letter.
        holder.tv_letter.setVisibility(getItem(position).getInitial().length() == 0 ? View.GONE : View.VISIBLE);
        holder.tv_name.setText(getItem(position).getName());
        addItemClick(holder.itemView, position);
    }

    /**
     * view holder
     */
    public class ViewHolder extends RecyclerAdapter.ViewHolder {

        @ViewInject(R.id.tv_letter)
        private TextView tv_letter;
        @ViewInject(R.id.tv_name)
        private TextView tv_name;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Returns the index of the first item whose initial equals the letter exactly, with case
     * counted, or 0 when none match. For example, initials "", "a", "b", "b" with letter "b" give
     * 2, while "B" gives 0, because upper-casing is applied only to the displayed header.
     */
    public int getLetterPosition(String letter) {
        for (int i = 0; i < getItemCount(); i++) {
            if (letter.equals(getItem(i).getInitial())) {
                return i;
            }
        }
        return 0;
    }
}
