/*
 * Backs an image grid that either only displays images or lets the user pick and remove them. The
 * type field, SHOW_IMAGE unless setType changes it, selects the mode in onBindView. In select
 * mode, an item flagged isAdd becomes a tap target that opens the image selector while the list is
 * below maxPhotoNumber. Every other item gets a delete button that removes it from the list.
 */
package com.smart.property.owner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.app.page.BaseFragment;
import com.android.image.ImageSelector;
import com.android.widget.Adapter;
import com.smart.property.owner.R;
import com.smart.property.owner.body.ImageBody;
import com.smart.property.owner.utils.ImageLoader;

public class ImageAdapter extends Adapter<ImageBody, ImageAdapter.ViewHolder> {

    public static final int SELECT_IMAGE = 1; //选择图片
    public static final int SHOW_IMAGE = 2; //展示图片

    /**
     * 类别
     */
    private int type = SHOW_IMAGE;

    /**
     * 选择图片的最大数量
     */
    private int maxPhotoNumber = Integer.MAX_VALUE;

    public ImageAdapter(BaseActivity aty) {
        super(aty);
    }

    public ImageAdapter(BaseFragment aty) {
        super(aty);
    }

    /**
     * The mode is read on every bind, so rows already on screen keep their current look until they
     * are bound again.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * The limit counts every item in the list, the add tile included, so the selector opens only
     * while getItems().size() is below this value.
     */
    public void setMaxPhotoNumber(int maxPhotoNumber) {
        this.maxPhotoNumber = maxPhotoNumber;
    }


    @Override
    public ViewHolder onCreateHolder(View convertView, ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_image, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        String url = getItem(position).getUrl();
        if (type == SELECT_IMAGE) {
            //选择图片
            holder.iv_delete.setVisibility(getItem(position).isAdd() ? View.GONE : View.VISIBLE);
            if (getItem(position).isAdd()) {
                holder.iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.show(R.mipmap.ic_image_add, holder.iv_image);
                holder.iv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With maxPhotoNumber 4, three photos plus the add tile give a size of 4.
                        // The selector therefore stays closed and the toast reports 3, the limit
                        // minus the add tile.
                        if (getItems().size() < maxPhotoNumber) {
                            ImageSelector.Builder builder = null;
                            if (getActivity() != null) {
                                builder = new ImageSelector.Builder(getActivity());
                            }
                            // The fragment check runs second, so when a fragment host is present
                            // its builder replaces one made from an activity.
                            if (getFragment() != null) {
                                builder = new ImageSelector.Builder(getFragment());
                            }
                            builder.crop(false);
                            showImageSelector(builder);
                        } else {
                            showToast("最多可上传" + (maxPhotoNumber - 1) + "张图片");
                        }
                    }
                });
            } else {
                // Non-add items reset the scale type and clear the click listener, because a
                // reused view may still carry the add tile's FIT_XY scaling and selector listener.
                holder.iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.iv_image.setOnClickListener(null);
                ImageLoader.showRadius(url, holder.iv_image, 10);
            }
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeItem(position);
                }
            });
        }
        // Display mode hides the delete button and ignores isAdd, so every item is loaded from its
        // URL with rounded corners.
        if (type == SHOW_IMAGE) {
            //展示图片
            holder.iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.iv_delete.setVisibility(View.GONE);
            ImageLoader.showRadius(url, holder.iv_image, 10);
        }
    }

    public class ViewHolder extends Adapter.ViewHolder {

        @ViewInject(R.id.iv_image)
        private ImageView iv_image;

        @ViewInject(R.id.iv_delete)
        private ImageView iv_delete;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
