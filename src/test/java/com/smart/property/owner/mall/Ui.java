package com.smart.property.owner.mall;

import static com.smart.property.owner.AppTestBase.waitFor;
import static com.smart.property.owner.Steps.waitText;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.property.owner.R;
import com.smart.property.owner.main.MainAty;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.Store;

/** What a person does on the mall and order screens: find what is shown, tap it, open a store. */
public final class Ui {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens the screen that the app asks for next, as the system would, and keeps it to close. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            ActivityController<?> c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup();
            opened.add(c);
            return (T) c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Closes the screens opened by next(), the last first. */
    public static void closeAll() {
        Collections.reverse(opened);
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        opened.clear();
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    public static View dialogRoot() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the text (or the row or button it lies in) as a finger would. */
    public static void tap(View root, String text) {
        View view = waitText(root, text);
        while (!view.hasOnClickListeners() && !view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list showing that text. */
    public static View row(View root, String text) {
        View view = waitText(root, text);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps "+" (or "-") of the number view of that id (a row's or a dialog's). */
    public static void plus(View root, int id, boolean more) {
        ((ViewGroup) root.findViewById(id)).getChildAt(more ? 2 : 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a group's child, e.g. the count of a number view. */
    public static String childText(View group, int child) {
        return ((TextView) ((ViewGroup) group).getChildAt(child)).getText().toString();
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    /** From the home tab, opens the store of that name and waits for its goods. */
    public static MerchantPageActivity openStore(MainAty main, String name) {
        tap(root(main), name);
        MerchantPageActivity page = next();
        waitFor(() -> page.findViewById(R.id.recycler_product) != null
                && ((ViewGroup) page.findViewById(R.id.recycler_product)).getChildCount() > 0);
        return page;
    }

    /** Puts a row in the user's cart on the stand-in, as an earlier visit would have left it. */
    public static void inCart(Store store, String userId, String merchantId, String skuId, int number) {
        Map<String, String> row = Store.row("userId", userId, "merchantId", merchantId, "goodsSkuId", skuId,
                "goodsNumber", String.valueOf(number));
        store.carts.add(row);
    }
}
