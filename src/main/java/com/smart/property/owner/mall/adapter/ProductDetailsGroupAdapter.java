/*
 * Lists the open group-buy teams on a product page, with each team's avatar and nickname, how many
 * more people it still needs, and the time left. Only the join button is a click target, and taps
 * on it reach the host by position through the base adapter's item click.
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

public class ProductDetailsGroupAdapter extends RecyclerAdapter<ProductDetailsBody.CollageGroupListBean, ProductDetailsGroupAdapter.ViewHolder> {

    public ProductDetailsGroupAdapter(BaseActivity activity) {
        super(activity);
    }

    public ProductDetailsGroupAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        holder.tv_user_nickName.setText(getItem(position).nickname);
        // With no avatar path the placeholder is drawn, and otherwise the full url is loaded as a
        // circle.
        if (getItem(position).headPortrait == null || getItem(position).headPortrait.isEmpty()) {
            ImageLoader.show(R.mipmap.ic_icon_null, holder.iv_user_icon);
        } else {
            ImageLoader.showCircle(ImageLoader.getImageUrl(getItem(position).headPortrait), holder.iv_user_icon);
        }
        // The message reads "still N people short of a successful group", with N taken from
        // peoplePoor.
        holder.tv_peopleNumber.setText("还差" + getItem(position).peoplePoor + "人拼团成功");

        // countDown must parse as an integer. Values above 60 become whole hours by integer
        // division, so 150 shows "2h" and 119 shows "1h". A value of 60 or less shows the number
        // followed by the minutes unit, for example "45分钟".
        if (Integer.parseInt(getItem(position).countDown) > 60) {

            holder.tv_downTime.setText(Integer.parseInt(getItem(position).countDown) / 60 + "h");
        }else{
            holder.tv_downTime.setText(getItem(position).countDown + "分钟");
        }



        // Only the join button reports clicks; the row itself does not.
        addItemClick(holder.tv_goTo_group, position);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_product_details_groupe, parent));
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
