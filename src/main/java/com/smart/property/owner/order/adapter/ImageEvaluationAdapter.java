/*
 * Shows a list of ImageBody items as image tiles in one of two modes held in the type field. In
 * show mode each tile only loads its picture. In select mode an item marked as "add" becomes a
 * button that opens an image selector without cropping, and every other tile shows a delete button
 * that removes it from the list. The limit in maxPhotoNumber is checked when the add tile is
 * clicked, but type is read on every bind, so set it before the list is bound.
 */
package com.smart.property.owner.order.adapter;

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

/**
 * 图片展示及选择器适配器
 */
public class ImageEvaluationAdapter extends Adapter<ImageBody, ImageEvaluationAdapter.ViewHolder> {

    /**
     * 选择图片
     */
    public static final int SELECT_IMAGE = 1;//选择图片

    /**
     * 展示图片
     */
    public static final int SHOW_IMAGE = 2;

    /**
     * 图片的操作类型，默认为展示图片
     */
    private int type = SHOW_IMAGE;

    /**
     * 最多可上传的图片数
     */
    private int maxPhotoNumber = Integer.MAX_VALUE;

    /**
     * @param activity 上下文，一般用Activity即可
     */
    public ImageEvaluationAdapter(BaseActivity activity) {
        super(activity);
    }

    /**
     * @param fragment  上下文，Fragment
     */
    public ImageEvaluationAdapter(BaseFragment fragment) {
        super(fragment);

    }

    /**
     * 设置当前图片的操作类型
     * @param type 选择为{@link #SELECT_IMAGE}
     */
    public void setType(int type) {
        // onBindView reads this on every bind, so a change only affects rows bound after it.
        this.type = type;
    }

    /**
     * 设置当前图片的最大上传数量 {@link #setType}
     * @param maxPhotoNumber 最多可上传的图片数
     */
    public void setMaxPhotoNumber(int maxPhotoNumber) {
        // The size compared against this counts every item, the add tile included. For example,
        // with 4 here, three photos plus the add tile give size 4, so the selector stays closed
        // and the toast reports 4 - 1 = 3.
        this.maxPhotoNumber = maxPhotoNumber;
    }

    @Override
    public ViewHolder onCreateHolder(View view, ViewGroup parent, int type) {
        // The view and type arguments are not used, so every row inflates the same
        // item_image_evaluation layout.
        return new ViewHolder(createView(R.layout.item_image_evaluation, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        String url = getItem(position).getUrl();

        if (type == SELECT_IMAGE) {//可选择图片
            // The add tile never gets a delete button; every picture tile does.
            holder.iv_delete.setVisibility(getItem(position).isAdd() ? View.GONE : View.VISIBLE);//不是添加的话删除按键可见
            if (getItem(position).isAdd()) {//是添加的话
                // FIT_XY stretches the add icon to fill the tile, while pictures use CENTER_CROP
                // below.
                holder.iv_image.setScaleType(ImageView.ScaleType.FIT_XY);//控件的大小形状
                ImageLoader.show(R.mipmap.ic_image_add, holder.iv_image);//设置添加按钮
                holder.iv_image.setOnClickListener(new View.OnClickListener() {//按钮点击
                    @Override
                    public void onClick(View view) {
                        if (getItems().size() < maxPhotoNumber) {//如果小于可上传的数量
                            ImageSelector.Builder selector = null;//定义选择器
                            // If both a page activity and a fragment are present, the fragment
                            // builder is assigned second and is the one used.
                            if (getActivity() != null) selector = new ImageSelector.Builder(getActivity());
                            if (getFragment() != null) selector = new ImageSelector.Builder(getFragment());
                            selector.crop(false);//设置裁剪false
                            showImageSelector(selector);//显示选择器
                        } else {//超出上传图片数量
                            showToast("最多可上传" + (maxPhotoNumber - 1) + "张图片");
                        }
                    }
                });
            } else {//不是添加，加载网络
                holder.iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // This clears any add-tile listener left on a reused holder, so tapping a picture
                // does nothing.
                holder.iv_image.setOnClickListener(null);
                // The 10 passed here sets the corner radius, the same as in show mode.
                ImageLoader.showRadius(url, holder.iv_image, 10);
            }

            // This listener is attached to the add tile as well, but its delete button is hidden
            // there.
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {//点击事件，选择完图片后点击删除
                @Override
                public void onClick(View view) {
                    // This removes the item at the position captured when this row was bound.
                    removeItem(position);
                }
            });
        }
        if (type == SHOW_IMAGE) {//展示图片

            // No click listener is set in show mode, so one left on a reused holder stays
            // attached.
            holder.iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.iv_delete.setVisibility(View.GONE);
            ImageLoader.showRadius(url, holder.iv_image, 10);
        }
    }

    /**
     * 提供给源码中使用的View，当前页面想要使用{#viewInject}的话就要继承Adapter.ViewHolder。并且View传入super
     */
    public class ViewHolder extends Adapter.ViewHolder {
        @ViewInject(R.id.iv_image)
        private ImageView iv_image;
        @ViewInject(R.id.iv_delete)
        private ImageView iv_delete;

        /**
         * @param view 新建ViewHolder并且传入的View对象
         */
        public ViewHolder(View view) {
            super(view);
        }
    }
}
