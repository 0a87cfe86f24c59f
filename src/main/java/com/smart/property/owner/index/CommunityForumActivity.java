/*
 * Loads the forum categories and turns them into one tab and one fragment per category, with an
 * extra "all" tab first. onHttpRequest asks for the category list, and onHttpSucceed puts a null
 * placeholder at index 0, then builds the titles and fragments in the same order. The menu button
 * opens the posting screen with the loaded categories, minus the placeholder.
 */
package com.smart.property.owner.index;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.flyco.tablayout.SlidingTabLayout;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.FragmentAdapter;
import com.smart.property.owner.api.ForumApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.app.BaseFgt;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.ForumTypeBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区论坛
 * 默认分类全部
 */
public class CommunityForumActivity extends BaseAty {

    private ForumApi forumApi;

    @ViewInject(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @ViewInject(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Starts empty, so the menu click works before loading; after a successful load it holds the
     * null "all" entry at index 0.
     */
    private List<ForumTypeBody> forumTypeBodyList = new ArrayList<>();
    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            //获取论坛分类
            forumTypeBodyList = JsonParser.parseJSONArray(ForumTypeBody.class, body.getData());
            // A null parse becomes an empty list, so the "all" tab still appears.
            if (forumTypeBodyList == null) {
                forumTypeBodyList = new ArrayList<>();
            }
            //添加一个全部论坛
            forumTypeBodyList.add(0, null);
            String[] title = new String[forumTypeBodyList.size()];

            //显示fragment
            List<BaseFgt> listFgt = new ArrayList<>();
            for (int i = 0; i < forumTypeBodyList.size(); i++) {
                if (forumTypeBodyList.get(i) == null) {
                    title[i] = "全部";
                    // An empty category id asks the fragment for posts of every category.
                    listFgt.add(CommunityForumAryFragment.getInstance(""));
                } else {
                    title[i] = forumTypeBodyList.get(i).postTypeName;
                    listFgt.add(CommunityForumAryFragment.getInstance(forumTypeBodyList.get(i).postTypeId));
                }
            }
            viewpager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), listFgt));
            slidingTabLayout.setViewPager(viewpager, title);
            slidingTabLayout.setVisibility(View.VISIBLE);
            // The limit equals the page count, so no tab's fragment is destroyed while swiping.
            viewpager.setOffscreenPageLimit(listFgt.size());
        }
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("社区论坛");
        getNavigationMenuImage().setPadding(0, 0, 50, 0);
        getNavigationMenuImage().setImageResource(R.mipmap.ic_forum_push);
        setStatusBarColor(R.color.color_white);//设置状态栏的背景色
        forumApi=new ForumApi();
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        forumApi.postTypeList(this);
    }

    @Override
    public void onNavigationMenuImageClick(ImageView imageView) {
        super.onNavigationMenuImageClick(imageView);
        ArrayList<ForumTypeBody> list=new ArrayList<>();
        // Null entries are skipped, so the posting screen gets only real categories.
        if (forumTypeBodyList != null && forumTypeBodyList.size() > 0) {
            for (int i=0;i<forumTypeBodyList.size();i++){
                if (forumTypeBodyList.get(i)!=null){
                    list.add(forumTypeBodyList.get(i));
                }
            }
        }
        CommunityForumPushActivity.startActivity(this,list);
    }


    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_community_forum;
    }
}
