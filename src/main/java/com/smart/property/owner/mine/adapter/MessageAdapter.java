/*
 * Binds MessageBody entries into item_message rows for a BaseFragment. Each row shows the title
 * and a flattened copy of the HTML content, and is registered for item clicks.
 */
package com.smart.property.owner.mine.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseFragment;
import com.android.widget.Adapter;
import com.smart.property.owner.R;
import com.smart.property.owner.mine.body.MessageBody;
import com.smart.property.owner.utils.DefaultUtils;

public class MessageAdapter extends Adapter<MessageBody, MessageAdapter.ViewHolder> {

    public MessageAdapter(BaseFragment fragment) {
        super(fragment);
    }
    @Override
    public ViewHolder onCreateHolder(View view, ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_message, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {

        // Paragraph and line-break tags become spaces so the content reads as one run of text,
        // e.g. "<p>Hi</p><p>All</p>" becomes " Hi  All ". The contains checks only skip replace
        // calls that would change nothing.
        String str = getItem(position).getContent();
        if (str.contains("<p>")){
            str = str.replace("<p>", " ");
        }
        if (str.contains("</p>")){
            str = str.replace("</p>"," ");
        }
        if (str.contains("<br>")){
            str = str.replace("<br>"," ");
        }
        // The string goes through DefaultUtils.removeImage, then Html.fromHtml renders any tags
        // that are left.
        holder.tv_message_content.setText(Html.fromHtml(DefaultUtils.removeImage(str)));
        holder.tv_message_title.setText(getItem(position).getTitle());
        addItemClick(holder.itemView, position);
    }


    public class ViewHolder extends Adapter.ViewHolder {
        @ViewInject(R.id.tv_message_title)
        private TextView tv_message_title;
        @ViewInject(R.id.tv_message_content)
        private TextView tv_message_content;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
