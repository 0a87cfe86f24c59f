/*
 * Fills the owner's profile tab: it shows the cached user's name, masked phone, points, coupon
 * count and avatar, plus the bound community or a bind prompt. Requests go through one MineApi,
 * and every reply lands in onHttpSucceed, which branches on a substring of the response URL. The
 * event subscription is registered in onPrepare and dropped in onDestroyView, so
 * EventModifyUserInfo posts from edit screens such as ModifyMobileActivity redraw the profile only
 * while the view exists. The text of tv_go_band doubles as the binding state that the vehicle and
 * access-control entries check before they open.
 */
package com.smart.property.owner.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.utils.DataStorage;
import com.android.utils.ListUtils;
import com.smart.property.owner.R;
import com.smart.property.owner.api.MineApi;
import com.smart.property.owner.app.BaseFgt;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.event.EventAuthState;
import com.smart.property.owner.event.EventModifyUserInfo;
import com.smart.property.owner.main.ProtocolActivity;
import com.smart.property.owner.mine.body.CommunityBody;
import com.smart.property.owner.mine.body.UserInfoBody;
import com.smart.property.owner.order.OrderActivity;
import com.smart.property.owner.order.view.OrderContactDialog;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.ImageLoader;
import com.smart.property.owner.utils.UserHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class MineFragment extends BaseFgt
{
	@ViewInject(R.id.ivMineIcon)
	private ImageView ivMineIcon;
	@ViewInject(R.id.tvMineName)
	private TextView tvMineName;
	@ViewInject(R.id.tvMineMobile)
	private TextView tvMineMobile;

	@ViewInject(R.id.tvMineIntegralNumber)
	private TextView tvMineIntegralNumber;
	@ViewInject(R.id.tvMineCouponNumber)
	private TextView tvMineCouponNumber;
	@ViewInject(R.id.ivMineMessage)
	private ImageView ivMineMessage;

	@ViewInject(R.id.tv_go_band)
	private TextView tv_go_band;
	@ViewInject(R.id.tv_bind_text)
	private TextView tv_bind_text;

	/**
	 * Last body drawn by showUserInfo. It is null until the first draw, and each new getOwnerInfo
	 * reply is compared with it to skip redundant redraws.
	 */
	private UserInfoBody showUserBody;
	/**
	 * Set only after the first onHttpRequest, so onHiddenChanged does not send a user-info query
	 * before the initial one.
	 */
	private boolean isInitView = false;//标记是否初始化

	private MineApi mineApi;

	/**
	 * Delivered on the main thread because showUserInfo touches views; the edited body also
	 * becomes showUserBody, so the next server reply is compared against it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void eventModifyUserInfo(EventModifyUserInfo event){
		//用户信息发生变化
		showUserInfo(event.userInfoBody);
	}

	@Override
	protected void onPrepare()
	{
		super.onPrepare();
		tv_go_band.setText("去绑定");
		tv_bind_text.setText("绑定小区，享一键开门、物业缴费等\n快捷的智慧物业");
		EventBus.getDefault().register(this);
		mineApi = new MineApi();
	}

	/**
	 * Only the community list is re-requested here; user info is refreshed through onHiddenChanged
	 * and EventModifyUserInfo instead.
	 */
	@Override
	public void onRelive()
	{
		super.onRelive();
		mineApi.communityList(this);
	}

	@Override
	public void onHttpRequest()
	{
		super.onHttpRequest();
		mineApi.queryUserInfo(this);
		mineApi.communityList(this);
		isInitView = true;//完成第一次获取信息后,再刷新信息
	}

	/**
	 * Re-queries user info each time the tab becomes visible again, once initial loading has
	 * started.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && isInitView){
			mineApi.queryUserInfo(this);
		}
	}

	@Override
	public void onHttpSucceed(HttpResponse response)
	{
		super.onHttpSucceed(response);
		// A reply whose Body is not successful is dropped without any message.
		Body body = JsonParser.parseJSONObject(Body.class, response.body());
		if (body.isSuccess()){
			if (response.url().contains("getOwnerInfo")) {
				UserInfoBody userInfoBody=JsonParser.parseJSONObject(UserInfoBody.class,body.getData());
				if (showUserBody==null){//第一次执行
					showUserInfo(userInfoBody);
				}else {
					// UserInfoBody.equals alone decides whether the views are redrawn.
					if (!showUserBody.equals(userInfoBody)){//判断数据是否有差别
						showUserInfo(userInfoBody);
					}
				}
			}
			if (response.url().contains("getServiceTel")) {
				showContactDialog(body.getData());//联系物业
			}
			// A non-empty list means at least one bound community; both branches post
			// EventAuthState so other listeners follow the same state.
			if (response.url().contains("communityList")){
				List<CommunityBody> list=JsonParser.parseJSONArray(CommunityBody.class,body.getData());
				if (ListUtils.getSize(list)>0){//已认证
					tv_go_band.setText("我的小区");
					EventBus.getDefault().post(new EventAuthState(true));
					// The index comes from stored CommunityPosition and defaults to 0, the first
					// community, as it does when the stored one is not less than the list size.
					int communityPosition=DataStorage.with(getActivity()).getInt("CommunityPosition",0);
					// For example a stored -1, or a stored 3 with two communities, both select
					// index 0.
					CommunityBody communityBody=list.get(communityPosition>=0&&communityPosition<list.size()?communityPosition:0);
					tv_bind_text.setText(communityBody.getCommunityName()+"\n"+communityBody.getAddress());
				}else {
					// Resets the label to exactly 去绑定, the string onClick compares against to
					// block the vehicle and access-control entries.
					EventBus.getDefault().post(new EventAuthState(false));
					tv_go_band.setText("去绑定");
					tv_bind_text.setText("绑定小区，享一键开门、物业缴费等\n快捷的智慧物业");
				}
			}
		}
	}

	/**
	 * 展示用户数据
	 * @param userInfoBody
	 */
	private void showUserInfo(UserInfoBody userInfoBody){
		// A null body leaves the current views and showUserBody untouched.
		if (userInfoBody!=null){
			UserHelper.setAuthState(userInfoBody.getAuthState());//更新认证状态
			tvMineName.setText(userInfoBody.getNickname());
			tvMineMobile.setText(DefaultUtils.maskPhone(userInfoBody.getPhone()));
			// Counts are shown with units appended, e.g. integral 120 reads 120积分 and couponNum 3
			// reads 3张.
			tvMineIntegralNumber.setText(userInfoBody.getIntegral()+"积分");
			tvMineCouponNumber.setText(userInfoBody.getCouponNum()+"张");
			// A null or empty avatar path keeps whatever image the view already shows.
			if (userInfoBody.getHeadPortrait() != null && !userInfoBody.getHeadPortrait().isEmpty())
			{
				ImageLoader.showCircle(ImageLoader.getImageUrl(userInfoBody.getHeadPortrait()),ivMineIcon);
			}
			tvMineMobile.setVisibility(View.VISIBLE);
			UserHelper.setUserInfo(userInfoBody);
			// Recorded last, so the comparison in onHttpSucceed uses the body that was actually
			// drawn.
			showUserBody=userInfoBody;
		}
	}

	@OnClick(
			{ R.id.viewInfo,R.id.ivMineMessage, R.id.tvMineOrderAll,R.id.tvMineVehicle,
					R.id.tvMineAccessControl,R.id.tvMineCommunity,R.id.tvMineIntegral,
					R.id.tvMineCoupon,R.id.tvMineSettleIn,R.id.tvMineContact,
					R.id.tvMineAddress,R.id.tvMineSetting,R.id.tvMineAbout,
					R.id.tv_go_band})
	private void onClick(View view)
	{
		switch (view.getId())
		{
			//个人界面
			case R.id.viewInfo:
				startActivity(UserDetailsActivity.class);
				break;
			//系统通知
			case R.id.ivMineMessage:
				startActivity(MessageNoticeActivity.class);
				break;
			//我的订单
			case R.id.tvMineOrderAll:
				OrderActivity.startActivity(getActivity(), OrderActivity.DELIVERY_METHOD_SELF);
				break;
			//我的车辆
			case R.id.tvMineVehicle:
				// Entry is refused while the label still reads 去绑定, meaning the last community
				// list was empty or has not arrived yet.
				if (tv_go_band.getText().equals("去绑定")){
					showToast("请进行业主认证");
					return;
				}
				VehicleArrayActivity.startActivity(getActivity(), VehicleArrayActivity.START_MINE);
				break;
			//门禁管理
			case R.id.tvMineAccessControl:
				if (tv_go_band.getText().equals("去绑定")){
					showToast("请进行业主认证");
					return;
				}
				startActivity(AccessManagementActivity.class);
				break;
			//我的小区
			case R.id.tvMineCommunity:
				startActivity(CommunityArrayActivity.class);
				break;
			//我的积分
			case R.id.tvMineIntegral:
				startActivity(IntegralDetailsActivity.class);
				break;
			//优惠卷
			case R.id.tvMineCoupon:
				startActivity(CouponActivity.class);
				break;
			//商家入驻
			case R.id.tvMineSettleIn:
				startActivity(MerchantSettledActivity.class);
				break;
			//联系物业
			case R.id.tvMineContact:
				// The dialog opens only when the getServiceTel reply succeeds, in onHttpSucceed.
				mineApi.getServiceTel(this);
				break;
			//收货地址
			case R.id.tvMineAddress:
				startActivity(AddressArrayActivity.class);
				break;
			//设置
			case R.id.tvMineSetting:
				startActivity(SettingActivity.class);
				break;
			//关于
			case R.id.tvMineAbout:
				ProtocolActivity.startActivity(getActivity(), ProtocolActivity.START_ABOUT_US);
				break;
			//绑定或查看小区
			case R.id.tv_go_band:
				if (tv_go_band.getText().toString().equals("我的小区")){
					startActivity(CommunityArrayActivity.class);
				}else {
					startActivity(CommunityArrayActivity.class);
				}
				break;
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Pairs with the register call in onPrepare; without it the bus would keep delivering
		// events to this fragment after its views are gone.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected int setContentLayoutById()
	{
		return R.layout.fragment_mine;
	}

	/**
	 * Holds the latest contact dialog; each successful getServiceTel reply builds a new one.
	 */
	OrderContactDialog contactDialog;
	private void showContactDialog(String phone){
		contactDialog=new OrderContactDialog(getActivity(),phone,OrderContactDialog.TYPE_SERVICE);
		contactDialog.show();
	}
}
