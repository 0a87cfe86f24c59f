/*
 * Lists notices: onHttpRequest asks for the notice list, and each successful reply replaces the
 * adapter's items. Tapping a row always opens NoticeDetailsActivity with that notice's id. When
 * the row's read status is "1", the tap also reports the read through a separate listener, which
 * sets the status to "2", refreshes the list and posts EventChangeRed.
 */
package com.smart.property.owner.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.net.OnHttpListener;
import com.smart.property.owner.R;
import com.smart.property.owner.api.MineApi;
import com.smart.property.owner.app.BaseFgt;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.event.EventChangeRed;
import com.smart.property.owner.mine.adapter.NoticeAdapter;
import com.smart.property.owner.mine.body.NoticeBody;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 公告板块
 */
public class NoticeArrayFragment extends BaseFgt
{
	@ViewInject(R.id.listView_notice)
	private ListView listView_notice;
	private NoticeAdapter noticeAdapter;

	private List<NoticeBody> noticeArray = new ArrayList<>();
	private MineApi mineApi;

	@Override
	protected void onPrepare()
	{
		super.onPrepare();
		initNoticeListView();
		mineApi=new MineApi();
	}

	private void initNoticeListView(){
		noticeAdapter=new NoticeAdapter(this);
		listView_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Once a successful noticeRead sets the status to "2", a second tap does not
				// report the same notice again.
				if (noticeAdapter.getItem(position).getReadStatus().equals("1")){
					noticeRead(position);
				}
				NoticeDetailsActivity.startActivity(getActivity(),noticeAdapter.getItem(position).getNoticeId());

			}
		});
		listView_notice.setAdapter(noticeAdapter);
	}


	@Override
	public void onHttpRequest() {
		super.onHttpRequest();
		mineApi.noticeList(this);
	}

	@Override
	public void onHttpSucceed(HttpResponse response) {
		super.onHttpSucceed(response);
		Body body= JsonParser.parseJSONObject(Body.class,response.body());
		if (body.isSuccess()){
			if (response.url().contains("noticeList")){
				noticeArray=JsonParser.parseJSONArray(NoticeBody.class,body.getData());
				noticeAdapter.setItems(noticeArray);
			}
		}else {
			showToast(body.getMsg());
		}
	}

	private void noticeRead(final int position){
		// A separate listener keeps this reply out of the fragment's onHttpSucceed. Failures are
		// ignored, and the row keeps status "1".
		mineApi.noticeRead(noticeAdapter.getItem(position).getNoticeId(), new OnHttpListener() {
			@Override
			public void onHttpSucceed(HttpResponse response) {
				Body body=JsonParser.parseJSONObject(Body.class,response.body());
				if (body.isSuccess()){
					if (noticeAdapter!=null){
						// Changes the item in place and redraws, so the row shows the new status
						// at once.
						noticeAdapter.getItem(position).setReadStatus("2");
						noticeAdapter.notifyDataSetChanged();
					}
					EventBus.getDefault().post(new EventChangeRed());
				}
			}

			@Override
			public void onHttpFailure(HttpResponse response) {

			}
		});
	}

	@Override
	protected int setContentLayoutById()
	{
		return R.layout.fragment_notice_array;
	}
}
