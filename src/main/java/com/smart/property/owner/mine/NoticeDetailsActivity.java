/*
 * Shows one notice. startActivity passes its id as an extra, onPrepare reads it back, and
 * onHttpRequest fetches the details behind a loading dialog. A successful reply fills in the title
 * and creation time and renders the content as HTML in the WebView; a failed one shows the server
 * message.
 */
package com.smart.property.owner.mine;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.smart.property.owner.R;
import com.smart.property.owner.api.MineApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.mine.body.NoticeDetailsBody;
import com.smart.property.owner.utils.DefaultUtils;

/**
 * 阅读资讯
 */
public class NoticeDetailsActivity extends BaseAty
{
	/**
	 * Extra key shared by startActivity and onPrepare; both sides must use the same string.
	 */
	private static final String KEY_NOTICE_ID = "noticeId";
	@ViewInject(R.id.web_notice)
	private WebView web_notice;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;

	private String mNoticeID;
	private MineApi mineApi;

	public static void startActivity(Context context, String noticeId)
	{
		Intent intent = new Intent(context, NoticeDetailsActivity.class);
		intent.putExtra(KEY_NOTICE_ID, noticeId);
		context.startActivity(intent);
	}

	@Override
	protected void onPrepare()
	{
		super.onPrepare();
		setNavigationTitle("消息详情");
		setStatusBarColor(R.color.color_white);
		web_notice.setHorizontalScrollBarEnabled(false);//水平不显示
		web_notice.setVerticalScrollBarEnabled(false); //垂直不显示
		mineApi=new MineApi();
		mNoticeID=getIntent().getStringExtra(KEY_NOTICE_ID);
	}

	@Override
	public void onHttpRequest() {
		super.onHttpRequest();
		showLoadingDialog(LoadingMode.DIALOG);
		mineApi.noticeDetails(mNoticeID,this);
	}

	@Override
	public void onHttpSucceed(HttpResponse response) {
		super.onHttpSucceed(response);
		// Closed before parsing, so the dialog goes away on every successful HTTP reply, even when
		// Body reports failure.
		dismissLoadingDialog();
		Body body= JsonParser.parseJSONObject(Body.class,response.body());
		if (body.isSuccess()){
			if (response.url().contains("noticeDetails")){
				NoticeDetailsBody detailsBody=JsonParser.parseJSONObject(NoticeDetailsBody.class,body.getData());
				if (detailsBody!=null){
					tv_time.setText(detailsBody.getCreateTime());
					tv_title.setText(detailsBody.getTitle());
					// The content is wrapped by DefaultUtils.getHtmlData and loaded with a null
					// base URL, so the WebView treats the page as about:blank.
					web_notice.loadDataWithBaseURL(null, DefaultUtils.getHtmlData(detailsBody.getContent()), "text/html", "utf-8", null);
				}
			}
		}else {
			showToast(body.getMsg());
		}
	}
	@Override
	protected int setContentLayoutById()
	{
		return R.layout.activity_notice_details;
	}
}
