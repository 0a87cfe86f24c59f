/*
 * Reviews a delivered order from the order list in OrderEvaluationActivity, then looks for the
 * review on the store page. The test checks the refusal of a review with no text, adds one photo
 * through the system picker, and sets the merchant and rider ratings and the text. It then checks
 * the stored evaluation, the order's new status, the user's points, and that the review text shows
 * in the store's comments.
 */
package com.smart.property.owner.order;

import static com.smart.property.owner.mall.Ui.*;
import static com.smart.property.owner.Steps.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import com.smart.property.owner.AppTestBase;
import com.smart.property.owner.R;
import com.smart.property.owner.main.MainAty;
import com.smart.property.owner.mall.MerchantPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class OrderEvaluationActivityTest extends AppTestBase {

    @Test
    public void ratesADeliveredOrderWithAPhotoAndTheReviewShowsOnTheStore() throws Exception {
        MainAty main = signIn("13800000001", "12345678");
        click(main, R.id.rb_property);
        click(main, R.id.tvOrderDelivery);
        // Tab 5 of the delivery list holds the order with a review button.
        tap(OrderFragmentTest.tab(main, 5), "评价");
        OrderEvaluationActivity rate = next();
        waitText(root(rate), "王师傅");
        click(rate, R.id.btn_submit);
        // Submitting before any text is entered is refused with a toast.
        assertEquals("请输入您对店铺和商品的看法", ShadowToast.getTextOfLatestToast());

        ((ViewGroup) rate.findViewById(R.id.gridView_photo)).getChildAt(0).findViewById(R.id.iv_image).performClick();
        ShadowActivity shadow = shadowOf((Activity) rate);
        // The picker intent is started for a result, and the same intent is also expected as the
        // app's next started activity.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(pick, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A few bytes are written to a temporary .jpg file, and that file is returned as the
        // picked photo.
        File photo = File.createTempFile("apple", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The photo grid grows from one cell to two once the photo is added.
        waitFor(() -> ((ViewGroup) rate.findViewById(R.id.gridView_photo)).getChildCount() == 2);
        ((RatingBar) rate.findViewById(R.id.ratingBar_merchant)).setRating(4);
        ((RatingBar) rate.findViewById(R.id.ratingBar_rider)).setRating(5);
        ((EditText) rate.findViewById(R.id.ev_merchant_content)).setText("苹果新鲜，送得快");
        click(rate, R.id.btn_submit);

        OrderActivity orders = next();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        waitText(root(orders), "已完成");
        Map<String, String> review = server.store.evaluations.get(server.store.evaluations.size() - 1);
        // The merchant rating is stored as score and the rider rating as grade.
        assertEquals("4", review.get("score"));
        assertEquals("5", review.get("grade"));
        assertTrue(review.get("imgList").startsWith("upload/"));
        // The reviewed order, stored at index 1, is expected at status "9", and the first user's
        // points at 503.
        assertEquals("9", server.store.orders.get(1).get("orderStatus"));
        assertEquals(503, server.store.users.get(0).integral);

        click(main, R.id.rb_index);
        // The review is expected on the store page of 鲜果时光 once its comments are opened.
        MerchantPageActivity store = openStore(main, "鲜果时光");
        click(store, R.id.view_comment_click);
        waitText(root(store), "苹果新鲜，送得快");
    }
}
