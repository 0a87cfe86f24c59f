package com.smart.property.owner.mall;

import static com.smart.property.owner.Steps.find;
import static com.smart.property.owner.Steps.waitText;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.widget.SwipeRequestLayout;
import com.smart.property.owner.AppTestBase;
import com.smart.property.owner.Screen;
import com.smart.property.owner.Steps;
import com.smart.property.owner.main.LoginAty;
import com.smart.property.owner.main.MainAty;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.Store;

/** Helpers of the mall tests: where the device stands, the signed-in main screen, taps on what is shown. */
public abstract class MallTestBase extends AppTestBase {

    /** The device stands there, and Android's Geocoder (which the location stand-in asks) names its district. */
    public static void placeIn(String district, double latitude, double longitude) throws Exception {
        setLocation(latitude, longitude);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("广东省");
        address.setLocality("深圳市");
        address.setSubLocality(district);
        geocodes(address);
    }

    /** Signs in through LoginAty and opens the MainAty it asks for, kept to drive its life cycle. */
    public static ActivityController<MainAty> openMain(String phone) {
        LoginAty login = Robolectric.buildActivity(LoginAty.class).setup().get();
        Screen.signInShows(login, phone, "12345678", "登录成功");
        ActivityController<MainAty> main = Robolectric.buildActivity(MainAty.class, Steps.nextIntent()).setup();
        waitFor(() -> true);
        return main;
    }

    /** The intent of the page that the app asked for last, unopened, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the shown text as a person would: the nearest clickable view around it, or its list row. */
    public static void tap(View root, String text) {
        View view = waitText(root, text);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        waitFor(() -> true);
    }

    /** The text of the first view with that id (NO_ID: the row itself) in each row of a list, in order. */
    public static List<String> rows(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = id == View.NO_ID ? (TextView) list.getChildAt(i) : list.getChildAt(i).findViewById(id);
            if (text != null && list.getChildAt(i).getVisibility() == View.VISIBLE) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** Waits until the rows of the list are those texts. */
    public static void awaitRows(ViewGroup list, int id, List<String> texts) {
        waitFor(() -> rows(list, id).equals(texts));
    }

    /** Pulls the list up past its end, as a person asks for more. */
    public static void pullUp(SwipeRequestLayout layout) {
        View content = layout.getChildAt(0);
        if (content instanceof AbsListView) {
            ((AbsListView) content).setSelection(((AbsListView) content).getCount() - 1);
        } else {
            content.scrollBy(0, 100000);
        }
        waitFor(() -> !content.canScrollVertically(1));
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    /** The server forgets every session (as after it restarts), then knows them again after run. */
    public static void withSessionLost(Runnable run) {
        Map<String, String> tokens = new HashMap<>(server.store.tokens);
        server.store.tokens.clear();
        run.run();
        server.store.tokens.putAll(tokens);
    }

    /** Copies of the seed merchant under new ids and names, each selling a copy of the seed's first goods. */
    public static void addMerchants(String seedId, int count) {
        Map<String, String> seed = Store.find(server.store.merchants, "merchantId", seedId);
        Map<String, String> seedGoods = Store.find(server.store.goods, "merchantId", seedId);
        for (int i = 1; i <= count; i++) {
            Map<String, String> copy = new HashMap<>(seed);
            copy.put("merchantId", "9" + i);
            copy.put("merchantName", "分店" + i);
            copy.put("monthSales", "1");
            server.store.merchants.add(copy);
            Map<String, String> goods = new HashMap<>(seedGoods);
            goods.put("goodsId", "9" + i);
            goods.put("merchantId", "9" + i);
            goods.put("goodsName", "分店商品");
            goods.put("createTime", "2020-01-01 00:00:00");
            server.store.goods.add(goods);
        }
    }

    @After
    public void dropAddedMerchants() {
        server.store.merchants.removeIf(m -> m.get("merchantName").startsWith("分店"));
        server.store.goods.removeIf(g -> g.get("goodsName").equals("分店商品"));
    }
}
