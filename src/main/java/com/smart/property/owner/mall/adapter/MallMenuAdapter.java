/*
 * Fills a menu grid of recommended product types, each cell with an icon and a title, using the
 * list-style Adapter whose holder creation also receives a convertView. A null entry in the item
 * list is drawn as a special cell with a local "more" icon and the fixed title "全部". Every other
 * item shows its loaded image and its type name.
 */
package com.smart.property.owner.mall.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.app.page.BaseFragment;
import com.android.widget.Adapter;
import com.smart.property.owner.R;
import com.smart.property.owner.mall.body.RecommendTypeBody;
import com.smart.property.owner.utils.ImageLoader;

public class MallMenuAdapter extends Adapter<RecommendTypeBody, MallMenuAdapter.ViewHolder> {

    public MallMenuAdapter(BaseActivity aty) {
        super(aty);
    }

    public MallMenuAdapter(BaseFragment f) {
        super(f);
    }

    @Override
    public ViewHolder onCreateHolder(View convertView, ViewGroup parent, int type) {
        return new ViewHolder(createView(R.layout.item_mall_menu, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        // 空项显示为"全部"入口
        if(getItem(position) == null) {
            ImageLoader.show(R.mipmap.ic_menu_more, holder.iv_menuPhoto);
            holder.tv_menuTitle.setText("全部");

        } else {
            ImageLoader.show(ImageLoader.getImageUrl(getItem(position).getImgUri()), holder.iv_menuPhoto);
            holder.tv_menuTitle.setText(getItem(position).getGoodsTypeName());
        }
    }

    public class ViewHolder extends Adapter.ViewHolder {

        @ViewInject(R.id.iv_menuPhoto)
        private ImageView iv_menuPhoto;
        @ViewInject(R.id.tv_menuTitle)
        private TextView tv_menuTitle;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
