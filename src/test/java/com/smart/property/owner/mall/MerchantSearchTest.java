/*
 * Tests merchant search. The search helper places the device, opens the main screen and the search
 * page, then types the text and presses the search key. Results open on MerchantArrayActivity from
 * the intent the app asks for. Its score sort and distance filter are driven through taps and a
 * dialog. Other tests check the search history, an empty search and paging. The 2000dp tall screen
 * leaves room for every result row.
 */
package com.smart.property.owner.mall;

import static com.smart.property.owner.Steps.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.android.utils.DataStorage;
import com.android.widget.SwipeRequestLayout;
import com.smart.property.owner.R;
import com.smart.property.owner.main.MainAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MerchantSearchTest extends MallTestBase {

    /** From the mall, searches for the text as a person types it and presses the search key. */
    private static MallSearchActivity search(String text) throws Exception {
        // These coordinates differ from the other mall tests, which is why 鲜果时光 shows 2.34km here.
        placeIn("南山区", 22.55, 113.96);
        MainAty main = openMain("13800000002").get();
        waitText(main.findViewById(R.id.fgt_content), "南山区");
        settle();
        click(main, R.id.tv_mall_search);
        MallSearchActivity search = Robolectric.buildActivity(MallSearchActivity.class, nextStarted()).setup().get();
        EditText field = search.findViewById(R.id.ev_search_content);
        // The field is made the current focus as it would be after a person taps it, before the
        // search key is pressed.
        shadowOf(search).setCurrentFocus(field);
        field.setText(text);
        // Acts as pressing the keyboard's search key.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    private static void pickDistance(int radio) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(radio).performClick();
        // The radio only marks a choice; tv_define confirms it and closes the dialog.
        dialog.findViewById(R.id.tv_define).performClick();
    }

    @Test
    public void merchantsFoundByNameAreSortedByRatingAndFilteredByDistance() throws Exception {
        MallSearchActivity search = search("光");
        // The history list shows the term once.
        awaitRows(search.findViewById(R.id.recycler_search), R.id.tv_content, Collections.singletonList("光"));
        MerchantArrayActivity found = Robolectric.buildActivity(MerchantArrayActivity.class, nextStarted()).setup().get();
        ViewGroup list = found.findViewById(R.id.listView_merchant);
        awaitRows(list, R.id.tv_name, Arrays.asList("阳光便利店", "鲜果时光"));
        click(found, R.id.tv_sequence_score);
        awaitRows(list, R.id.tv_name, Arrays.asList("鲜果时光", "阳光便利店"));
        click(found, R.id.tv_sequence_distance);
        // radio_three leaves only 鲜果时光, at 2.34km; radio_all below brings both stores back.
        pickDistance(R.id.radio_three);
        awaitRows(list, R.id.tv_name, Collections.singletonList("鲜果时光"));
        assertEquals(Collections.singletonList("2.34km"), rows(list, R.id.tv_distance));
        click(found, R.id.tv_sequence_distance);
        pickDistance(R.id.radio_all);
        awaitRows(list, R.id.tv_name, Arrays.asList("阳光便利店", "鲜果时光"));

        // a term of the history searches again
        tap(search.findViewById(R.id.recycler_search), "光");
        assertEquals("光", nextStarted().getStringExtra("merchantName"));
    }

    @Test
    public void anEmptySearchIsIgnored() throws Exception {
        MallSearchActivity search = search("  ");
        // A blank term starts nothing, adds no history and leaves the stored history empty.
        assertNull(nextStarted());
        assertEquals(0, ((ViewGroup) search.findViewById(R.id.recycler_search)).getChildCount());
        assertEquals("", DataStorage.with(search).getString("searchRecording", ""));
    }

    @Test
    public void foundMerchantsComeAPageAtATime() throws Exception {
        addMerchants("1", 11);
        // All eleven copies match "分店", so the first page shows 10.
        search("分店");
        MerchantArrayActivity found = Robolectric.buildActivity(MerchantArrayActivity.class, nextStarted()).setup().get();
        ListView list = found.findViewById(R.id.listView_merchant);
        waitFor(() -> list.getCount() == 10);
        SwipeRequestLayout swipe = found.findViewById(R.id.swipeLayout);
        pullUp(swipe);
        // The second page brings the last copy, making 11.
        waitFor(() -> list.getCount() == 11);
        settle();
        pullUp(swipe);
        settle();
        // A further pull finds nothing more and the list stays at 11.
        assertEquals(11, list.getCount());
    }
}
