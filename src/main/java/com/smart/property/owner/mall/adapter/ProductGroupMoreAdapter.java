/*
 * Lists open group-buy teams, each row showing the avatar and, in the nickname view, how many
 * people the team still needs. Taps on the join button are reported by position through the base
 * adapter's item click.
 */
package com.smart.property.owner.mall.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.app.page.BaseFragment;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.mall.body.ProductDetailsBody;
import com.smart.property.owner.utils.ImageLoader;

public class ProductGroupMoreAdapter extends RecyclerAdapter<ProductDetailsBody.CollageGroupListBean, ProductGroupMoreAdapter.ViewHolder> {

    public ProductGroupMoreAdapter(BaseActivity activity) {
        super(activity);
    }

    public ProductGroupMoreAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        // A missing or empty avatar path gets the placeholder, and any other path is loaded from
        // its full url as a circle.
        if (getItem(position).headPortrait == null || getItem(position).headPortrait.isEmpty()) {
            ImageLoader.show(R.mipmap.ic_icon_null, holder.iv_user_icon);
        } else {
            ImageLoader.showCircle(ImageLoader.getImageUrl(getItem(position).headPortrait), holder.iv_user_icon);
        }

        // The view named for the nickname receives the shortfall message built from peoplePoor,
        // not the user's nickname.
        holder.tv_user_nickName.setText("还差" + getItem(position).peoplePoor + "人拼团成功");

        // The join button is the click target, and the row itself does not report taps.
        addItemClick(holder.tv_goTo_group, position);

        addItemClick(holder.tv_goTo_group, position);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_product_group_more, parent));
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder {

        @ViewInject(R.id.iv_user_icon)
        private ImageView iv_user_icon;

        @ViewInject(R.id.tv_user_nickName)
        private TextView tv_user_nickName;

        @ViewInject(R.id.tv_peopleNumber)
        private TextView tv_peopleNumber;

        @ViewInject(R.id.tv_goTo_group)
        private TextView tv_goTo_group;

        @ViewInject(R.id.tv_downTime)
        private TextView tv_downTime;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
