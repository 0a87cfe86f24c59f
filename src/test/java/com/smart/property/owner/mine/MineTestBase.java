package com.smart.property.owner.mine;

import static com.smart.property.owner.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.property.owner.AppTestBase;
import com.smart.property.owner.R;
import com.smart.property.owner.main.MainAty;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.Store;

/** What the Mine tests share: the Mine tab, rows of lists, dialogs, toasts, a picked photo. */
abstract class MineTestBase extends AppTestBase {

    /** A user of the test's own, with the seed users' password, whom no other test meets. */
    static Store.User newUser(String phone) {
        Store.User user = server.store.addUser(phone);
        user.password = "12345678";
        return user;
    }

    /** Signs in and opens the Mine tab once its first answers are shown. */
    static MineFragment mineTab(String phone) {
        MainAty main = signIn(phone, "12345678");
        click(main, R.id.rb_mine);
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName());
        waitFor(() -> text(mine.getView(), R.id.tvMineMobile).length() > 0);
        return mine;
    }

    static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at the position of a list, bound by its adapter as the list would. */
    @SuppressWarnings("unchecked")
    static View row(View list, int position) {
        if (list instanceof RecyclerView) {
            RecyclerView.Adapter<RecyclerView.ViewHolder> a = ((RecyclerView) list).getAdapter();
            RecyclerView.ViewHolder holder = a.createViewHolder((RecyclerView) list, a.getItemViewType(position));
            a.bindViewHolder(holder, position);
            return holder.itemView;
        }
        AdapterView<?> l = (AdapterView<?>) list;
        return l.getAdapter().getView(position, null, l);
    }

    static int count(View list) {
        return list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount()
                : ((AdapterView<?>) list).getAdapter().getCount();
    }

    /** Taps the row at the position of the list shown by the latest dialog. */
    static void pickInDialog(int listId, int position) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(listId) != null);
        click(row(ShadowDialog.getLatestDialog().findViewById(listId), position));
    }

    /** The app's latest start of that screen, passing over the starts of other screens. */
    static Intent started(Class<?> type) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }

    /** Starts the screen that the app asked for, as the system would. */
    static <T extends Activity> T open(Class<T> type) {
        Intent intent = started(type);
        assertNotNull(type.getSimpleName() + " not started", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the screen the photo that the person picks in the system picker. */
    static void pickPhoto(Activity activity) throws Exception {
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File file = new File(activity.getCacheDir(), "pick" + System.nanoTime() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A form post to the stand-in server, as a back office would send it. */
    static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
