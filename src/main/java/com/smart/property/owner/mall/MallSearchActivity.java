/*
 * Lets the user type a shop search and keeps a most-recent-first history of search terms in local
 * storage, capped at ten by addSearchRecording. A search from the keyboard records the trimmed
 * term and opens MerchantArrayActivity with it as the merchant name. Tapping a history chip opens
 * the same screen without recording anything. The history is loaded once when the recycler is set
 * up and stored as a single string under "searchRecording". Every change rewrites that key and
 * resets the adapter's items, and the clear button empties both the list and the stored string.
 */
package com.smart.property.owner.mall;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.utils.DataStorage;
import com.android.widget.RecyclerAdapter;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.smart.property.owner.R;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.mall.adapter.SearchHistoryAdapter;
import com.smart.property.owner.utils.DefaultUtils;

import java.util.ArrayList;
import java.util.List;

public class MallSearchActivity extends BaseAty {

    /*輸入内容*/
    @ViewInject(R.id.ev_search_content)
    private EditText ev_search_content;
    /* 清空记录 */
    @ViewInject(R.id.tv_search_clear)
    private TextView tv_search_clear;
    /* 搜索记录的列表 */
    @ViewInject(R.id.recycler_search)
    private RecyclerView recycler_search;

    private SearchHistoryAdapter searchHistoryAdapter;
    private List<String> searchRecordingArray = new ArrayList<>();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ev_search_content.setText("");
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setStatusBarColor(R.color.color_white);
        setNavigationTitle("商城");

        //输入内容
        ev_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers an Enter key press that reports no specific editor action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    InputMethodManager imm = (InputMethodManager) ev_search_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // For IME_NULL the search runs only if the event is an Enter key; any other
                    // key just hides the keyboard.
                    if ((actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                        // Blank or whitespace-only input hides the keyboard but neither records a
                        // term nor searches.
                        if (!ev_search_content.getText().toString().trim().isEmpty()) {
                            addSearchRecording(ev_search_content.getText().toString().trim());
                            MerchantArrayActivity.startActivity(MallSearchActivity.this, null, ev_search_content.getText().toString().trim());
                        }
                    }
                }
                // Returning true consumes every editor action, so the default handling never runs.
                return true;
            }
        });
        initSearchRecyclerView();
    }

    private void initSearchRecyclerView() {
        // A wrapping row flex layout lets history terms of different lengths flow like tags across
        // several lines.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        recycler_search.setLayoutManager(layoutManager);
        searchHistoryAdapter = new SearchHistoryAdapter(this);
        recycler_search.setAdapter(searchHistoryAdapter);
        searchHistoryAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<String>() {

            @Override
            public void onItemClick(View view, List<String> items, int position) {
                // History taps reuse the stored term as it is and do not move it to the front.
                MerchantArrayActivity.startActivity(MallSearchActivity.this, null, searchHistoryAdapter.getItem(position));
            }
        });

        String searchRecording = DataStorage.with(this).getString("searchRecording", "");
        // An empty stored string means there is no history, so the initial empty list is kept
        // instead of being parsed.
        if (!searchRecording.isEmpty()) {
            searchRecordingArray = DefaultUtils.toArrayListSingle(searchRecording, String.class);
        }
        searchHistoryAdapter.setItems(searchRecordingArray);
    }

    private void addSearchRecording(String item) {
        // At ten entries the oldest entry, which is last, is dropped before the new term goes to
        // index 0. Terms are not deduplicated, so the same term can appear twice.
        if (searchRecordingArray.size() == 10) {
            searchRecordingArray.remove(9);
        }
        searchRecordingArray.add(0, item);
        DataStorage.with(this).put("searchRecording", DefaultUtils.fromString(searchRecordingArray));
        searchHistoryAdapter.setItems(searchRecordingArray);
    }

    @OnClick({R.id.tv_search_clear})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_clear:
                searchRecordingArray.clear();
                // Stores an empty string, the value initSearchRecyclerView treats as no history.
                DataStorage.with(this).put("searchRecording", "");
                searchHistoryAdapter.setItems(searchRecordingArray);
                break;
        }
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_mall_search;
    }
}
