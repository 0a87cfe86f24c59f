/*
 * Shows a merchant's opening hours, delivery method and HTML introduction. showMerchantInfo can be
 * called before the views are injected. The body it receives is stored so that onPrepare can show
 * it once the views exist. Each call renders only the fields that are present.
 */
package com.smart.property.owner.mall;

import android.webkit.WebView;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.smart.property.owner.R;
import com.smart.property.owner.app.BaseFgt;
import com.smart.property.owner.mall.body.MerchantDetailsBody;
import com.smart.property.owner.utils.DefaultUtils;

/**
 * 商家信息
 */
public class MerchantInfoFragment extends BaseFgt {

	@ViewInject(R.id.tv_operate_time)
	private TextView tv_operate_time;

	@ViewInject(R.id.tv_delivery_type)
	private TextView tv_delivery_type;

	@ViewInject(R.id.tv_delivery_time)
	private TextView tv_delivery_time;

	@ViewInject(R.id.web_merchant_info)
	private WebView web_merchant_info;

	/**
	 * Last body passed to showMerchantInfo; onPrepare renders it when the view is ready.
	 */
	private MerchantDetailsBody storeBody;

	@Override
	protected void onPrepare() {
		super.onPrepare();
		// Scrollbars are hidden before the first render, which happens at the end of onPrepare.
		web_merchant_info.setHorizontalScrollBarEnabled(false);
		web_merchant_info.setVerticalScrollBarEnabled(false);
		showMerchantInfo(storeBody);
	}

	public void showMerchantInfo(final MerchantDetailsBody storeBody) {
		// Returns when there is no data or the views are not injected yet; onPrepare then shows
		// the kept body.
		this.storeBody = storeBody;
		if (storeBody == null || tv_operate_time == null
				|| tv_delivery_type == null || web_merchant_info == null)
			return;

		// Both times must be non-empty. Each one is cut at its last colon, so "09:00:00" and
		// "21:00:00" become "09:00~21:00". The delivery time shows the same range as the opening
		// hours.
		if(storeBody.getBusinessStartTime() != null && !storeBody.getBusinessStartTime().isEmpty() && storeBody.getBusinessEndTime() != null && !storeBody.getBusinessEndTime().isEmpty()){
			tv_operate_time.setText("营业时间："+storeBody.getBusinessStartTime().substring(0,storeBody.getBusinessStartTime().lastIndexOf(":")) + "~" +storeBody.getBusinessEndTime().substring(0,storeBody.getBusinessEndTime().lastIndexOf(":")));
			tv_delivery_time.setText("配送时间："+storeBody.getBusinessStartTime().substring(0,storeBody.getBusinessStartTime().lastIndexOf(":")) + "~" +storeBody.getBusinessEndTime().substring(0,storeBody.getBusinessEndTime().lastIndexOf(":")));
		}

		// Code "1" means self pickup, "2" property delivery and "3" both; any other value leaves
		// the label unchanged.
		if (storeBody.getDeliveryMethod() != null)
		switch (storeBody.getDeliveryMethod()){
			case "1":
				tv_delivery_type.setText("配送方式：自提");
				break;
			case "2":
				tv_delivery_type.setText("配送方式：物业配送");
				break;
			case "3":
				tv_delivery_type.setText("配送方式：自提和物业配送");
				break;
		}

		// The introduction is wrapped by DefaultUtils.getHtmlData and loaded as UTF-8 HTML with no
		// base URL.
		web_merchant_info.loadDataWithBaseURL(null, DefaultUtils .getHtmlData(storeBody.getIntroduction()), "text/html", "utf-8", null);
	}

	@Override
	protected int setContentLayoutById() {
		return R.layout.fragment_merchant_info;
	}
}
