package com.smart.property.owner.app;

import com.android.app.page.BaseActivity;
import com.android.json.JsonParser;
import com.android.utils.DataStorage;
import com.smart.property.owner.utils.UserHelper;

import java.util.Map;

/**
 * Base of the app's activities. Adds the persisted login state to the framework page.
 */
public abstract class BaseAty extends BaseActivity {

    private static final String KEY_LOGIN = "isLogin";

    public boolean isLogin() {
        return DataStorage.with(SPO.app).getBoolean(KEY_LOGIN, false);
    }

    public void setLogin(boolean login) {
        DataStorage.with(SPO.app).put(KEY_LOGIN, login);
    }

    /**
     * Stores the login reply's data under the "LoginInfo" key.
     */
    public void setUserInfo(Map<String, String> info) {
        UserHelper.setLoginInfo(JsonParser.parseObject(info));
    }
}
