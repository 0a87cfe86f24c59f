/*
 * Shows goods types as RecyclerView rows, each with the type's image and name. Tapping a row opens
 * SecondTypeProductActivity with that type's id and name. A null entry keeps its row but hides the
 * row's content group.
 */
package com.smart.property.owner.mall.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.app.page.BaseFragment;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.mall.SecondTypeProductActivity;
import com.smart.property.owner.mall.body.RecommendTypeBody;
import com.smart.property.owner.utils.ImageLoader;

public class MallTypeItemAdapter extends RecyclerAdapter<RecommendTypeBody, MallTypeItemAdapter.ViewHolder> {
    public MallTypeItemAdapter(BaseActivity activity) {
        super(activity);
    }

    public MallTypeItemAdapter(BaseFragment fragment) {
        super(fragment);
    }


    @Override
    public void onBindView(MallTypeItemAdapter.ViewHolder holder, int position) {
        // A null item hides the group instead of removing the row, so the row count still matches
        // the list. Holders are recycled, so the else branch must set VISIBLE again, or a row
        // reused from a null entry would stay blank.
        if (getItem(position) == null) {
            holder.group.setVisibility(View.GONE);
        } else {
            ImageLoader.show(ImageLoader.getImageUrl(getItem(position).getImgUri()), holder.iv_menuPhoto);
            holder.tv_menuTitle.setText(getItem(position).getGoodsTypeName());
            holder.group.setVisibility(View.VISIBLE);
        }


        // A new listener replaces the previous one on every bind. The null check means tapping a
        // hidden row does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItem(position) != null)
                    SecondTypeProductActivity.startActivity(getContext(), getItem(position).getGoodsTypeId(), getItem(position).getGoodsTypeName());
            }
        });
    }

    @Override
    public MallTypeItemAdapter.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The holder's fields are filled by @ViewInject from the ids in item_mall_type_item.
        return new MallTypeItemAdapter.ViewHolder(createView(R.layout.item_mall_type_item, parent));
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder {
        @ViewInject(R.id.group)
        private LinearLayout group;
        @ViewInject(R.id.iv_menuPhoto)
        private ImageView iv_menuPhoto;
        @ViewInject(R.id.tv_menuTitle)
        private TextView tv_menuTitle;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
