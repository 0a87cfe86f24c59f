/*
 * Shows rows of mall product types. Each MallTypeBody row holds a five-column grid driven by a
 * nested MallTypeItemAdapter, which is fed from that body's type list. The nested adapter is built
 * from the fragment when getFragment() is non-null, and otherwise from the activity.
 */
package com.smart.property.owner.mall.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.app.page.BaseFragment;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.body.MallTypeBody;

public class MallTypeAdapter extends RecyclerAdapter<MallTypeBody, MallTypeAdapter.ViewHolder> {

    public MallTypeAdapter(BaseActivity aty) {
        super(aty);
    }

    public MallTypeAdapter(BaseFragment f) {
        super(f);
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        holder.recycler_type.setLayoutManager(new GridLayoutManager(getContext(),5));
        // When both an activity and a fragment are available, the fragment wins, because its check
        // runs second and overwrites the first adapter. If neither is available, no adapter or
        // items are set, and the grid keeps whatever the holder had before.
        MallTypeItemAdapter adapter = null;
        if (getActivity() != null) {
            adapter = new MallTypeItemAdapter(getActivity());
        }
        if (getFragment() != null) {
            adapter = new MallTypeItemAdapter(getFragment());
        }
        if (adapter != null) {
            holder.recycler_type.setAdapter(adapter);
            adapter.setItems(getItem(position).getTypeList());
        }
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_mall_type, parent));
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder {

        @ViewInject(R.id.recycler_type)
        private RecyclerView recycler_type;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
