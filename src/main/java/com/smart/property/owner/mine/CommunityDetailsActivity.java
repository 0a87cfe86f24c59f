/*
 * Runs the owner certification screen in one of three modes chosen by the start-location extra: an
 * editable form, a read-only view of a submission under review, or a read-only view of a rejected
 * submission that is then deleted. In the form, each picker click sets mQueryType and asks MineApi
 * for the child resources of the level above. onHttpSucceed then reads mQueryType to open the
 * shared dialog for that level. The dialog calls back onCommunityAttrs, which stores the chosen id
 * in selectMapData and clears every lower level; saving checks every level, the name and the type
 * before submitting.
 */
package com.smart.property.owner.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.smart.property.owner.R;
import com.smart.property.owner.api.MineApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.event.EventChangeCommunity;
import com.smart.property.owner.mine.body.CommunityAttrsBody;
import com.smart.property.owner.mine.body.CommunityAttrsDetailsBody;
import com.smart.property.owner.mine.view.ShowCommunityAttrsDialog;
import com.smart.property.owner.utils.DefaultUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 功　　能： 业主认证详情（包括填写认证资料、申请提交详情、审核失败）
 * <p>
 */
public class CommunityDetailsActivity extends BaseAty implements ShowCommunityAttrsDialog.CommunityAttrsSelectListener {

    @ViewInject(R.id.tv_tips)
    private TextView tv_tips;
    @ViewInject(R.id.tv_select_community)
    private TextView tv_select_community;
    @ViewInject(R.id.tv_select_building)
    private TextView tv_select_building;
    @ViewInject(R.id.tv_select_unit)
    private TextView tv_select_unit;
    @ViewInject(R.id.tv_select_floor)
    private TextView tv_select_floor;
    @ViewInject(R.id.tv_select_roomNo)
    private TextView tv_select_roomNo;
    @ViewInject(R.id.tv_select_type)
    private TextView tv_select_type;
    @ViewInject(R.id.ev_userName)
    private EditText ev_userName;
    @ViewInject(R.id.btn_save)
    private TextView btn_save;

    /**
     * Created on first use and then reused for every level; its list and level are swapped in
     * before each show.
     */
    private ShowCommunityAttrsDialog communityAttrsDialog;

    private MineApi mineApi;                                        //接口实例

    /**
     * Keyed by the QUERY_ constants below. Holds the chosen id for each level, or the marker "-1"
     * under the unit key when the chosen building has no unit level.
     */
    private Map<Integer, String> selectMapData = new HashMap<>();   //要提交的数据
    /**
     * Replaced by each resource list response and handed to the dialog.
     */
    private List<CommunityAttrsBody> attrsBodyList = new ArrayList<>();
    /**
     * Filled on the first type click with two fixed entries, ids "1" and "2".
     */
    private List<CommunityAttrsBody> userTypeBodyList = new ArrayList<>();

    private static final String KEY_START_LOCATION = "startLocation";
    private static final String KEY_PHONE = "phone";
    /**
     * Start modes: add shows the editable form; look and error show the stored submission
     * read-only, and error also deletes it once it has been loaded.
     */
    public static final int START_ADD_COMMUNITY = 10000;    //需要填写资料
    public static final int START_ERROR_COMMUNITY = -10000; //填写失败（需要删除旧数据）
    public static final int START_LOOK_COMMUNITY = 20000;   //需要审核

    /**
     * Read in onPrepare with -1 as the default; any value other than the three modes leaves the
     * layout defaults in place and skips the query in onHttpRequest.
     */
    private int mStartLocation;
    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_community_details;
    }

    /**
     * The phone is only read back when saving; the review-mode restart after a successful submit
     * passes an empty one.
     */
    public static void startActivity(Context context, int startLocation, String phone) {
        Intent intent = new Intent(context, CommunityDetailsActivity.class);
        intent.putExtra(KEY_START_LOCATION, startLocation);
        intent.putExtra(KEY_PHONE, phone);
        context.startActivity(intent);
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("填写认证资料");
        setStatusBarColor(R.color.color_white);

        mStartLocation = getIntent().getIntExtra(KEY_START_LOCATION,-1);
        mineApi = new MineApi();

        //默认状态
        if(mStartLocation == START_ADD_COMMUNITY) {
            tv_tips.setText("请输入您在物业预留的手机号码，进行业主身份认证，如有疑问，请联系客服中心。");
            tv_tips.setTextColor(Color.parseColor("#666666"));
            btn_save.setVisibility(View.VISIBLE);
            //审核状态
        }else if(mStartLocation==START_LOOK_COMMUNITY || mStartLocation == START_ERROR_COMMUNITY){
            if(mStartLocation == START_LOOK_COMMUNITY){
                tv_tips.setText("物业公司正在对你提交的资料进行审核，请耐心等待！");
            } else if(mStartLocation == START_ERROR_COMMUNITY){
                tv_tips.setText("审核失败!");
            }
            tv_tips.setTextColor(Color.parseColor("#F16B6B"));
            btn_save.setVisibility(View.GONE);

            tv_select_community.setHint("");
            tv_select_building.setHint("");
            tv_select_roomNo.setHint("");
            tv_select_type.setHint("");
            tv_select_unit.setHint("");
            ev_userName.setHint("");
            tv_select_floor.setHint("");

            tv_select_community.setEnabled(false);
            tv_select_building.setEnabled(false);
            tv_select_roomNo.setEnabled(false);
            tv_select_type.setEnabled(false);
            tv_select_unit.setEnabled(false);
            ev_userName.setEnabled(false);
            tv_select_floor.setEnabled(false);
        }
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // Only the read-only modes load the stored submission; the form mode sends no request
        // here.
        if(mStartLocation==START_LOOK_COMMUNITY || mStartLocation == START_ERROR_COMMUNITY){
            mineApi.queryOwnerCertification(this);
        }
    }

    @OnClick({R.id.tv_select_community, R.id.tv_select_building, R.id.tv_select_unit, R.id.tv_select_floor, R.id.tv_select_roomNo, R.id.tv_select_type, R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_select_community:
                // mQueryType must be set before each request because the response handler reads it
                // to know which level the list belongs to; the community level is queried with a
                // null parent.
                mQueryType = QUERY_COMMUNITY;
                mineApi.resourcesList(null, this);
                break;
            case R.id.tv_select_building:
                if (selectMapData.get(QUERY_COMMUNITY) == null
                        || selectMapData.get(QUERY_COMMUNITY).isEmpty())
                    showToast("请选择小区");
                else {
                    mQueryType = QUERY_BUILDING;
                    mineApi.resourcesList(selectMapData.get(QUERY_COMMUNITY), this);
                }
                break;
            case R.id.tv_select_unit:

                if (selectMapData.get(QUERY_BUILDING) == null
                        || selectMapData.get(QUERY_BUILDING).isEmpty()){
                    showToast("请选择楼栋");
                }else{
                    // A "-1" unit means the probe after choosing the building found no unit level,
                    // so there is nothing to pick.
                    if(selectMapData.get(QUERY_UNIT)!=null&&selectMapData.get(QUERY_UNIT).equals("-1")){
                        showToast("无单元数据");
                    }else {
                        mQueryType = QUERY_UNIT;
                        mineApi.resourcesList(selectMapData.get(QUERY_BUILDING), this);
                    }
                }
                break;
            case R.id.tv_select_floor:
                if (selectMapData.get(QUERY_UNIT) == null
                        || selectMapData.get(QUERY_UNIT).isEmpty())
                    showToast("请选择单元");
                else{
                    mQueryType = QUERY_FLOOR;
                    // With no unit level, floors are fetched as children of the building instead
                    // of a unit.
                    if(selectMapData.get(QUERY_UNIT).equals("-1")){
                        mineApi.resourcesList(selectMapData.get(QUERY_BUILDING), this);
                    }else{
                        mineApi.resourcesList(selectMapData.get(QUERY_UNIT), this);
                    }
                }
                break;
            case R.id.tv_select_roomNo:
                if (selectMapData.get(QUERY_FLOOR) == null
                        || selectMapData.get(QUERY_FLOOR).isEmpty())
                    showToast("请选择楼层");
                else {
                    mQueryType = QUERY_ROOM_NO;
                    mineApi.resourcesList(selectMapData.get(QUERY_FLOOR), this);
                }
                break;
            case R.id.tv_select_type:
                // Built once; later clicks reuse the same two entries.
                if (userTypeBodyList.size() == 0) {
                    userTypeBodyList.add(new CommunityAttrsBody("1", "业主"));
                    userTypeBodyList.add(new CommunityAttrsBody("2", "租客"));
                }
                showCommunityAttrs(userTypeBodyList, QUERY_USER_TYPE);
                break;
            case R.id.btn_save:
                String userName = ev_userName.getText().toString().trim();
                // Checks run top-down, so the toast names the first missing field; a "-1" unit is
                // non-empty and passes.
                if(selectMapData.get(QUERY_COMMUNITY) == null
                        || selectMapData.get(QUERY_COMMUNITY).isEmpty())
                    showToast("请选择小区");
                else if(selectMapData.get(QUERY_BUILDING) == null
                        || selectMapData.get(QUERY_BUILDING).isEmpty())
                    showToast("请选择楼栋");
                else if(selectMapData.get(QUERY_UNIT) == null
                        || selectMapData.get(QUERY_UNIT).isEmpty())
                    showToast("请选择单元");
                else if(selectMapData.get(QUERY_FLOOR) == null
                        || selectMapData.get(QUERY_FLOOR).isEmpty())
                    showToast("请选择楼层");
                else if(selectMapData.get(QUERY_ROOM_NO) == null
                        || selectMapData.get(QUERY_ROOM_NO).isEmpty())
                    showToast("请选择房号");
                else if (userName.isEmpty())
                    showToast("请输入您的姓名");
                else if (selectMapData.get(QUERY_USER_TYPE) == null
                        || selectMapData.get(QUERY_USER_TYPE).isEmpty())
                    showToast("请选择业主类型");
                else {
                    showLoadingDialog(LoadingMode.DIALOG);
                    // Sends the phone from the intent, the room id, the type id, the trimmed name
                    // and a fixed "1"; the result arrives in onHttpSucceed.
                    mineApi.addOwnerCertification(getIntent().getStringExtra(KEY_PHONE), selectMapData.get(QUERY_ROOM_NO),
                            selectMapData.get(QUERY_USER_TYPE), userName, "1", this);
                }
                break;
        }
    }

    /**
     * Exceptions while building or showing the dialog are printed and swallowed, so a failure
     * leaves the screen without a dialog.
     */
    private void showCommunityAttrs(List<CommunityAttrsBody> bodyList, int queryType) {
        try {
            if (communityAttrsDialog == null) {
                communityAttrsDialog = new ShowCommunityAttrsDialog(this, this, bodyList, queryType);
                communityAttrsDialog.setAttrsSelectListener(this);
                communityAttrsDialog.show();
            } else {
                communityAttrsDialog.setAttrsData(bodyList, queryType);
                communityAttrsDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCommunityAttrs(CommunityAttrsBody body, int type) {
        // The id is stored before the switch, so the removes below never touch the key just set.
        // Example: choosing a building stores its id under key 3, clears keys 4 to 6 and their
        // text, then probes the building's children.
        selectMapData.put(type, body.getHousResourcesId());
        switch (type) {
            case QUERY_USER_TYPE:
                tv_select_type.setText(body.getResourceNumber());
                break;
            case QUERY_COMMUNITY:
                tv_select_community.setText(body.getResourceNumber());
                selectMapData.remove(QUERY_BUILDING);
                tv_select_building.setText("");
                selectMapData.remove(QUERY_UNIT);
                tv_select_unit.setText("");
                selectMapData.remove(QUERY_FLOOR);
                tv_select_floor.setText("");
                selectMapData.remove(QUERY_ROOM_NO);
                tv_select_roomNo.setText("");
                break;
            case QUERY_BUILDING:
                tv_select_building.setText(body.getResourceNumber());
                selectMapData.remove(QUERY_UNIT);
                tv_select_unit.setText("");
                selectMapData.remove(QUERY_FLOOR);
                tv_select_floor.setText("");
                selectMapData.remove(QUERY_ROOM_NO);
                tv_select_roomNo.setText("");
                // DEFAULT_QUERY_UNIT marks this as a silent probe: the response only decides
                // whether the unit picker is shown, and no dialog opens.
                mQueryType = DEFAULT_QUERY_UNIT;
                mineApi.resourcesList(selectMapData.get(QUERY_BUILDING), this);
                break;
            case QUERY_UNIT:
                tv_select_unit.setText(body.getResourceNumber());
                selectMapData.remove(QUERY_FLOOR);
                tv_select_floor.setText("");
                selectMapData.remove(QUERY_ROOM_NO);
                tv_select_roomNo.setText("");
                break;
            case QUERY_FLOOR:
                tv_select_floor.setText(body.getResourceNumber());
                selectMapData.remove(QUERY_ROOM_NO);
                tv_select_roomNo.setText("");
                break;
            case QUERY_ROOM_NO:
                tv_select_roomNo.setText(body.getResourceNumber());
                break;
        }

    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        dismissLoadingDialog();
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        // A failed body only shows the server message; nothing on screen changes.
        if (body.isSuccess()) {
            if (response.url().contains("resourcesList")) {                 //查询房屋资源列表
                attrsBodyList = DefaultUtils.toArrayList(body.getData(),CommunityAttrsBody.class);
                if(attrsBodyList != null && attrsBodyList.size()>0){
                    // The probe checks only the first child: type "4" means the building has
                    // units; anything else stores "-1" under the unit key (4) and hides the unit
                    // picker.
                    if(mQueryType == DEFAULT_QUERY_UNIT){
                        if(!attrsBodyList.get(0).getType().equals("4")){
                            selectMapData.put(4,"-1");
                            tv_select_unit.setVisibility(View.GONE);
                        }else{
                            tv_select_unit.setVisibility(View.VISIBLE);
                        }
                    }else
                        showCommunityAttrs(attrsBodyList,mQueryType);
                }else
                if(mQueryType == DEFAULT_QUERY_UNIT || mQueryType == QUERY_UNIT){
                    // An empty list for the probe or for an explicit unit query counts as no unit
                    // level; for the other levels an empty list opens nothing.
                    selectMapData.put(4,"-1");
                    tv_select_unit.setVisibility(View.GONE);
                }
            } else if (response.url().contains("queryOwnerCertification")) {    //查询已提交的认证资料
                // Fills the read-only form from the stored submission; the unit row is hidden when
                // the stored unit is null or empty, and a residentLabel of "1" shows the owner
                // label, anything else the tenant label.
                CommunityAttrsDetailsBody detailsBody = JsonParser.parseJSONObject(CommunityAttrsDetailsBody.class, body.getData());
                tv_select_community.setText(detailsBody.getCommunity());
                tv_select_building.setText(detailsBody.getBuilding());
                if(detailsBody.getUnitNumber()!=null && !detailsBody.getUnitNumber().isEmpty()){
                    tv_select_unit.setVisibility(View.VISIBLE);
                    tv_select_unit.setText(detailsBody.getUnitNumber());
                }else
                    tv_select_unit.setVisibility(View.GONE);
                tv_select_roomNo.setText(detailsBody.getRoomNumber());
                tv_select_type.setText(detailsBody.getResidentLabel().equals("1") ? "业主" : "租客");
                ev_userName.setText(detailsBody.getResidentName());
                tv_select_floor.setText(detailsBody.getFloor());

                // Only a rejected submission is deleted, and only after it has been shown; the
                // delete response posts event "3".
                if(mStartLocation == START_ERROR_COMMUNITY)
                    mineApi.deleteOwnerCertification(detailsBody.getHouseholdId(),this);
            } else if (response.url().contains("addOwnerCertification")) {     //提交认证资料
                showToast("提交成功，请耐心等待后台审核～");
                // Reopens this screen in review mode to show the submission just sent, posts event
                // "1", and closes the form.
                startActivity(this, START_LOOK_COMMUNITY, "");
                EventBus.getDefault().post(new EventChangeCommunity("1"));
                finish();
            } else if (response.url().contains("deleteOwnerCertification")) {     //删除认证错误的数据
                EventBus.getDefault().post(new EventChangeCommunity("3"));
            }
        } else
            showToast(body.getMsg());
    }

    private static final String NULL_UNIT = "-1";
    /**
     * Level keys for selectMapData and mQueryType; DEFAULT_QUERY_UNIT only marks a request and is
     * never passed to the dialog, so it never becomes a map key.
     */
    private static final int DEFAULT_QUERY_UNIT = -4;
    private static final int QUERY_COMMUNITY = 1;
    private static final int QUERY_BUILDING = 3;
    private static final int QUERY_UNIT = 4;
    private static final int QUERY_FLOOR = 5;
    private static final int QUERY_ROOM_NO = 6;
    private static final int QUERY_USER_TYPE = 0;
    /**
     * Shared by the click handlers, onCommunityAttrs and onHttpSucceed: holds the level of the
     * latest resourcesList request.
     */
    private int mQueryType;
}
