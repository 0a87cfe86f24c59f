/*
 * Tests how one signed-in user claims coupons, first from the mall marquee and then from the
 * coupon centre, checking the toast, the button label and the server's numberReceived after each
 * tap. button finds a coupon's row and its claim button, scrollTo flips the marquee by hand, and
 * claim taps, settles and returns the toast. The order of steps matters. The centre is finished
 * before the marquee is used again, so the marquee still shows its label from before the centre's
 * claim. That lets the test reach the server's own refusal.
 */
package com.smart.property.owner.mall;

import static com.smart.property.owner.Steps.find;
import static com.smart.property.owner.Steps.waitText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.smart.property.owner.R;
import com.smart.property.owner.main.MainAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.stream.Collectors;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class CouponCenterTest extends MallTestBase {

    /** The claim button in the row of that coupon. */
    private static TextView button(ViewGroup list, String coupon) {
        // Rows are searched in child order and the first row whose views hold the text wins, so
        // two rows with the same coupon text would give the first row's button.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), coupon) != null) {
                return list.getChildAt(i).findViewById(R.id.tv_coupon_receive);
            }
        }
        // Fails the test here, rather than returning null and failing later with a less clear
        // NullPointerException.
        throw new AssertionError(coupon + " not shown");
    }

    /** The marquee turns on to that coupon (its own timer waits for a shown window, which Robolectric never reports). */
    private static void scrollTo(ViewGroup marquee, String coupon) {
        // At most one flip per child, so a coupon the marquee never shows ends the loop instead of
        // flipping forever; it stops as soon as find reports the text inside the marquee.
        for (int i = 0; i < marquee.getChildCount() && find(marquee, coupon) == null; i++) {
            ((ViewFlipper) marquee).showNext();
        }
    }

    private static String claim(ViewGroup list, String coupon) {
        // Cleared first so the toast returned below comes from this tap and not from an earlier
        // one.
        ShadowToast.reset();
        button(list, coupon).performClick();
        // Lets the claim request and its reply run before the toast is read.
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String received(String couponId) {
        // The server keeps counts as strings, so the asserts compare strings such as "41" and
        // "13".
        return Store.find(server.store.coupons, "couponId", couponId).get("numberReceived");
    }

    @Test
    public void aCouponIsGivenOncePerUserAndASecondClaimIsRefused() throws Exception {
        placeIn("南山区", 22.5431, 113.9508);
        MainAty main = openMain("13800000002").get();
        ViewGroup marquee = main.findViewById(R.id.mallMarqueeView);
        // Waits for the first coupon, then settles so the marquee is filled before it is flipped.
        waitText(marquee, "阳光便利店满20减3");
        settle();
        scrollTo(marquee, "鲜果时光满30减5");
        assertEquals("领取成功", claim(marquee, "鲜果时光满30减5"));
        scrollTo(marquee, "鲜果时光满30减5");
        assertEquals("已领完", button(marquee, "鲜果时光满30减5").getText().toString());
        assertEquals("41", received("2"));

        click(main, R.id.tv_mall_couponCenter);
        // The coupon centre is built from the intent that the tap asked for, since Robolectric
        // does not start it by itself.
        CouponCenterActivity centre = Robolectric.buildActivity(CouponCenterActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ViewGroup list = centre.findViewById(R.id.recycler_coupon);
        awaitRows(list, R.id.tv_coupon_info, Arrays.asList("阳光便利店满20减3", "鲜果时光满30减5", "全平台满50减8"));
        // Only the first coupon can still be claimed: coupon 2 was claimed on the marquee and
        // coupon 3 already shows "已领完".
        assertEquals(Arrays.asList("领取", "已领完", "已领完"), rows(list, R.id.tv_coupon_receive));
        assertEquals("领取成功", claim(list, "阳光便利店满20减3"));
        assertEquals("已领完", button(list, "阳光便利店满20减3").getText().toString());
        assertEquals("13", received("1"));
        // a claimed or all-given coupon sends nothing more
        claim(list, "阳光便利店满20减3");
        claim(list, "全平台满50减8");
        assertEquals("13", received("1"));
        assertEquals("50", received("3"));

        // the marquee on the mall still offers it: the stand-in refuses, and the screen says why
        centre.finish();
        scrollTo(marquee, "阳光便利店满20减3");
        // The marquee was not refreshed by the centre's claim, so it still offers coupon 1.
        assertEquals("领取", button(marquee, "阳光便利店满20减3").getText().toString());
        // The server refuses the repeat claim, the toast carries its message, and the count stays
        // at 13.
        assertEquals("您已领取过该优惠券", claim(marquee, "阳光便利店满20减3"));
        assertEquals("13", received("1"));
        String me = server.store.byPhone("13800000002").ownerId;
        // The user owns exactly coupons 1 and 2, one row each; a second row for the same coupon
        // would show up as a repeated id.
        assertEquals(Arrays.asList("1", "2"), server.store.userCoupons.stream().filter(c -> c.userId.equals(me))
                .map(c -> c.couponId).sorted().collect(Collectors.toList()));
    }
}
