/*
 * Shows the stock-picking subjects as a plain text list, fills it from one subjects-list request
 * made in onCreate, and opens the subject that is tapped. subjects and rows are kept in the same
 * order, so a list position picks the matching subject. The request's task is cleared in
 * onDestroy, before the superclass teardown.
 */
package com.velverio.market.module.stockselection.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdevan.comm.service.base.ReqCallBack;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.service.stockPickingService.RequestSubjectsList;
import com.evdevan.comm.service.stockPickingService.ResponseSubjectsList;
import com.evdevan.comm.service.stockPickingService.SubjectInList;
import com.evdevan.comm.utils.AccountUtils;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.stockselection.logic.StockSelectionLogic;

import java.util.ArrayList;

/**
 * The stock-picking subjects; a row opens the subject's stocks.
 */
public class StockSelectionActivity extends MarketBaseActivity {

    private final ArrayList<SubjectInList> subjects = new ArrayList<>();
    /**
     * Row labels for the adapter, one per subject, in the same order as subjects.
     */
    private final ArrayList<String> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_selection);
        ListView list = (ListView) findViewById(R.id.listview);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on rows and subjects having the same order and length, which success
                // keeps by filling both together.
                SubjectActivity.intentMe(StockSelectionActivity.this, subjects.get(position));
            }
        });
        RequestSubjectsList request = new RequestSubjectsList();
        // The session is put onto the request before it is sent.
        AccountUtils.putSession(this, request);
        StockSelectionLogic.getInstance(this).querySubjectsList(request, new ReqCallBack<ResponseSubjectsList>() {
            @Override
            public void success(ResponseSubjectsList response) {
                // Both lists are replaced on each answer, so a repeated answer does not double the
                // rows; notifyDataSetChanged then redraws the list from rows.
                subjects.clear();
                rows.clear();
                for (SubjectInList s : response.m_subjects) {
                    subjects.add(s);
                    rows.add(s.m_serialno);
                }
                adapter.notifyDataSetChanged();
            }

            // A failed request leaves the list as it was.
            @Override
            public void fail(Response response) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        StockSelectionLogic.getInstance(this).SubjectsListTaskClear();
        super.onDestroy();
    }
}
