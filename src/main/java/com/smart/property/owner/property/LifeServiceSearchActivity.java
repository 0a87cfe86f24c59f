/*
 * Search entry screen for life services. The keyboard search action records the trimmed query and
 * opens LifeServicesActivity with it, and tapping a history chip opens the same screen with that
 * term. History is held in searchRecordingArray, loaded from DataStorage under
 * "lifeServiceSearchRecording" when the list is set up, and every add or clear writes it back and
 * refreshes the adapter, so memory, storage and display stay in step.
 */
package com.smart.property.owner.property;

import android.content.Context;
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

public class LifeServiceSearchActivity extends BaseAty {


    @ViewInject(R.id.ev_search_content)
    private EditText ev_search_content;
    @ViewInject(R.id.recycler_search)
    private RecyclerView recycler_search;
    @ViewInject(R.id.tv_search_clear)
    private TextView tv_search_clear;
    private SearchHistoryAdapter searchHistoryAdapter;
    /**
     * Search history, newest first, capped at ten entries by addSearchRecording; replaced by the
     * stored list at startup when one exists.
     */
    private List<String> searchRecordingArray = new ArrayList<>();

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_life_service_search;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setStatusBarColor(R.color.color_white);
        setNavigationTitle("生活服务");
        ev_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL is the action ID reported when Enter is pressed instead of an editor
                // action button.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    InputMethodManager inputMethodManager = (InputMethodManager) ev_search_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden for either action; 2 is
                    // InputMethodManager.HIDE_NOT_ALWAYS.
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
                    // Search runs for the search button or an Enter key event; an IME_NULL action
                    // without a key event only hides the keyboard.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        // Blank or whitespace-only queries are neither recorded nor searched.
                        if (!ev_search_content.getText().toString().trim().isEmpty()) {
                            addSearchRecording(ev_search_content.getText().toString().trim());
                            LifeServicesActivity.startActivity(LifeServiceSearchActivity.this,ev_search_content.getText().toString().trim());
                        }
                    }
                }
                // Returning true consumes every editor action, including ones not handled above.
                return true;
            }
        });
        initSearchRecyclerView();
    }

    private void initSearchRecyclerView() {
        // Wrapping row layout so history terms flow as chips across several lines.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        recycler_search.setLayoutManager(flexboxLayoutManager);
        searchHistoryAdapter = new SearchHistoryAdapter(this);
        recycler_search.setAdapter(searchHistoryAdapter);
        searchHistoryAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View v, List<String> data, int position) {
                // Tapping a chip does not re-record the term, so the history order is unchanged.
                LifeServicesActivity.startActivity(LifeServiceSearchActivity.this,searchHistoryAdapter.getItem(position));
            }
        });
        // History is stored as one serialized string; an empty string means none is saved, and the
        // empty default list is kept.
        String lifeServiceSearchRecording = DataStorage.with(this).getString("lifeServiceSearchRecording", "");
        if (!lifeServiceSearchRecording.isEmpty()) {
            searchRecordingArray = DefaultUtils.toArrayListSingle(lifeServiceSearchRecording, String.class);
        }
        searchHistoryAdapter.setItems(searchRecordingArray);
    }


    private void addSearchRecording(String string) {
        // With ten entries the oldest, at index 9, is dropped before the new term goes to index 0,
        // so the size stays at ten. Duplicates are not removed, so searching a term twice stores
        // it twice.
        if (searchRecordingArray.size() == 10) {
            searchRecordingArray.remove(9);
        }
        searchRecordingArray.add(0, string);
        // The whole list is written after each change so it survives a restart.
        DataStorage.with(this).put("lifeServiceSearchRecording", DefaultUtils.fromString(searchRecordingArray));
        searchHistoryAdapter.setItems(searchRecordingArray);
    }

    @OnClick({R.id.tv_search_clear})
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search_clear) {
            // Clears memory and stores an empty string, which the startup load treats as no
            // history.
            searchRecordingArray.clear();
            DataStorage.with(this).put("lifeServiceSearchRecording", "");
            searchHistoryAdapter.setItems(searchRecordingArray);
        }
    }
}
