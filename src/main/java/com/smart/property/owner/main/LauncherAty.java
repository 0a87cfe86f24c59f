/*
 * First-run screen that shows the user agreement fetched from the server and records the user's
 * choice in DataStorage under FIRST_USER. When the stored flag is false it goes straight to
 * LoginAty. Accepting sets the flag to false and opens login; declining leaves it true and closes,
 * so the agreement shows again on the next launch. The agreement text arrives through PublicApi
 * and is rendered in the WebView.
 */
package com.smart.property.owner.main;

import android.view.View;
import android.webkit.WebView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.utils.DataStorage;
import com.android.utils.WebLoader;
import com.android.view.ShapeButton;
import com.smart.property.owner.R;
import com.smart.property.owner.api.PublicApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;

public class LauncherAty extends BaseAty {

    @ViewInject(R.id.btn_ok)
    private ShapeButton btn_ok;

    @ViewInject(R.id.btn_cancel)
    private ShapeButton btn_cancel;

    @ViewInject(R.id.web_content)
    private WebView web_content;

    private PublicApi publicApi;

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_launcher;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setStatusBarColor(R.color.colorWhite);
        setNavigationBarVisibility(View.GONE);
        // The flag defaults to true, so a fresh install with nothing stored sees the agreement.
        boolean isFirstUser = DataStorage.with(this).getBoolean("FIRST_USER", true);
        if (!isFirstUser) {
            startActivity(LoginAty.class);
            finish();
        }
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                DataStorage.with(this).put("FIRST_USER", true);
                finish();
                break;
            case R.id.btn_ok:
                DataStorage.with(this).put("FIRST_USER", false);
                startActivity(LoginAty.class);
                finish();
                break;
        }
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        publicApi = new PublicApi();
        publicApi.queryAgreement(this);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            // The agreement body is read from the content key of the reply's data map and handed
            // to WebLoader for the WebView.
            String content = body.dataMap().get("content");
            WebLoader.Builder builder = new WebLoader.Builder(web_content);
            builder.data(content);
            builder.build();
        } else {
            showToast(body.getMsg());
        }
    }
}
