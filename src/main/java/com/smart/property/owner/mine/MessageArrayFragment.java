/*
 * Lists the owner's messages from messageList, replacing the adapter's items with each reply.
 * Tapping a message whose read status is "1" calls readMsg. When that request succeeds, the item
 * is set to "2" and an EventChangeRed is posted, which MessageNoticeActivity uses to refresh its
 * tab red dots.
 */
package com.smart.property.owner.mine;

import android.view.View;
import android.widget.ListView;

import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.net.OnHttpListener;
import com.android.widget.Adapter;
import com.smart.property.owner.R;
import com.smart.property.owner.api.MineApi;
import com.smart.property.owner.app.BaseFgt;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.event.EventChangeRed;
import com.smart.property.owner.mine.adapter.MessageAdapter;
import com.smart.property.owner.mine.body.MessageBody;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息推送
 */
public class MessageArrayFragment extends BaseFgt {

    @ViewInject(R.id.listView_message)
    private ListView listView_message;
    private MessageAdapter messageAdapter;

    private MineApi mineApi;
    private List<MessageBody> messageArray = new ArrayList<>();

    @Override
    protected void onPrepare() {
        super.onPrepare();

        mineApi = new MineApi();

        initNoticeListView();
    }

    private void initNoticeListView() {
        messageAdapter = new MessageAdapter(this);
        messageAdapter.setOnItemClickListener(new Adapter.OnItemClickListener<MessageBody>() {
            @Override
            public void onItemClick(View v, List<MessageBody> items, int position) {
                // Items already at "2" do nothing when tapped, so each message sends at most one
                // successful read request.
                if(messageAdapter.getItem(position).getReadStatus().equals("1")){
                    readMsg(position);
                }
            }
        });
        listView_message.setAdapter(messageAdapter);
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        mineApi.messageList(this);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);

        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            if (response.url().contains("messageList")) {
                // The whole list is replaced by the server's array; no items are merged.
                messageArray = JsonParser.parseJSONArray(MessageBody.class, body.getData());
                messageAdapter.setItems(messageArray);
            }
        } else {
            showToast(body.getMsg());
        }
    }

    /**
     * The position is captured, and the reply updates whichever item sits at that index in the
     * adapter when it arrives.
     */
    private void readMsg(int index){
        mineApi.readMsg(messageAdapter.getItem(index).getOwnerMessageId(), new OnHttpListener() {
            @Override
            public void onHttpSucceed(HttpResponse response) {
                Body body = JsonParser.parseJSONObject(Body.class, response.body());
                if (body.isSuccess()) {
                    if (messageAdapter != null) {
                        messageAdapter.getItem(index).setReadStatus("2");
                        messageAdapter.notifyDataSetChanged();
                    }

                    // Lets MessageNoticeActivity request the red-dot state again so the messages
                    // tab dot can clear.
                    EventBus.getDefault().post(new EventChangeRed());
                }
            }

            // A failure is ignored and the item stays at "1", so tapping it again sends the
            // request again.
            @Override
            public void onHttpFailure(HttpResponse response) {

            }
        });
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.fragment_message_array;
    }



}
