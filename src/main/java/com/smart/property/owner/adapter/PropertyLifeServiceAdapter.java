/*
 * Shows each life-service type as a tile with its name and an image loaded from the upload base
 * URL plus the item's image path. Tapping a tile opens LifeServicesActivity with the full item
 * list and the tapped position. Rows are inflated from item_property_life_service, and their views
 * are bound through the ViewInject-annotated holder fields.
 */
package com.smart.property.owner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.body.LifeServiceTypeBody;
import com.smart.property.owner.property.LifeServicesActivity;
import com.smart.property.owner.utils.ImageLoader;
import com.smart.property.owner.utils.UserHelper;

public class PropertyLifeServiceAdapter extends RecyclerAdapter<LifeServiceTypeBody, PropertyLifeServiceAdapter.ViewHolder> {
    public PropertyLifeServiceAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public PropertyLifeServiceAdapter.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_property_life_service, parent));
    }

    @Override
    public void onBindView(PropertyLifeServiceAdapter.ViewHolder holder, int position) {
        holder.tv_menuTitle.setText(getItem(position).serviceTypeName);

        // The image path is appended directly to the base upload URL, so imgUri is treated as a
        // path relative to that base.
        ImageLoader.show(UserHelper.getBaseUploadUrl() + getItem(position).imgUri, holder.iv_menuPhoto);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each non-null host launches the screen. The whole list and the position are
                // passed, so the next screen can start at the tapped type.
                if (getFragment() != null) {
                    LifeServicesActivity.startActivity(getFragment().getActivity(), getItems(), position);
                }

                if (getActivity() != null) {
                    LifeServicesActivity.startActivity(getActivity(), getItems(), position);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder {
        @ViewInject(R.id.tv_menuTitle)
        private TextView tv_menuTitle;

        @ViewInject(R.id.iv_menuPhoto)
        private ImageView iv_menuPhoto;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
