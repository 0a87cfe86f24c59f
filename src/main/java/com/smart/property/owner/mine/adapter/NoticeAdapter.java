/*
 * Shows NoticeBody entries in item_notice rows for a BaseFragment. Each bind turns the creation
 * time into a relative time text and flattens the HTML content the same way for every row. It also
 * sets the title and marks the notice read or unread.
 */
package com.smart.property.owner.mine.adapter;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseFragment;
import com.android.widget.Adapter;
import com.smart.property.owner.R;
import com.smart.property.owner.mine.body.NoticeBody;
import com.smart.property.owner.utils.DefaultUtils;

public class NoticeAdapter extends Adapter<NoticeBody, NoticeAdapter.ViewHolder> {

    public NoticeAdapter(BaseFragment fragment) {
        super(fragment);
    }
    @Override
    public ViewHolder onCreateHolder(View view, ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_notice, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {

        // The creation time string is converted to milliseconds by DefaultUtils.string2Millis,
        // then to a span relative to now by getFriendlyTimeSpanByNow.
        holder.tv_notice_time.setText(DefaultUtils.getFriendlyTimeSpanByNow(DefaultUtils.string2Millis(getItem(position).getCreateTime())));
        // <p>, </p> and <br> are each replaced by a space before HTML rendering, so paragraphs
        // collapse into one line of text.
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
        holder.tv_notice_content.setText(Html.fromHtml(DefaultUtils.removeImage(str)));
        holder.tv_notice_title.setText(getItem(position).getTitle());
        // Only read status "2" counts as read, shown as "[已读]" in gray #CCCCCC. Any other value
        // shows "[未读]" in green #88B070.
        holder.tv_notice_status.setText(getItem(position).getReadStatus().equals("2")?"[已读]":"[未读]");
        holder.tv_notice_status.setTextColor(Color.parseColor(getItem(position).getReadStatus().equals("2")? "#CCCCCC" : "#88B070"));
    }


    public class ViewHolder extends Adapter.ViewHolder {
        @ViewInject(R.id.tv_notice_title)
        private TextView tv_notice_title;
        @ViewInject(R.id.tv_notice_time)
        private TextView tv_notice_time;
        @ViewInject(R.id.tv_notice_status)
        private TextView tv_notice_status;
        @ViewInject(R.id.tv_notice_content)
        private TextView tv_notice_content;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
