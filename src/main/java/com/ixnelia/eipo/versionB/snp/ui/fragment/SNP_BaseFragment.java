package com.ixnelia.eipo.versionB.snp.ui.fragment;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * A list page of SNP's main screen: it loads its list when created and again on requestData
 * (pull to refresh, or the main screen after an application changed). The main screen also shows
 * other families' pages (their own classes beside their adapters), which build their list with
 * listPage and load it with a Load; a family without its own rows of applications shows them as
 * plain rows (SNP_AppliedRowsFragment).
 */
public abstract class SNP_BaseFragment extends Fragment {
    protected SlideTabCallBack slideTabCallBack;
    private PullToRefreshListView pageList;

    public void setSlideTabCallBack(SlideTabCallBack slideTabCallBack) {
        this.slideTabCallBack = slideTabCallBack;
    }

    public abstract void requestData();

    /** The page: the list listId of layout, showing adapter; pulling it down reloads. Starts the first load. */
    protected View listPage(LayoutInflater inflater, ViewGroup container, int layout, int listId, ListAdapter adapter) {
        View view = inflater.inflate(layout, container, false);
        pageList = (PullToRefreshListView) view.findViewById(listId);
        pageList.setAdapter(adapter);
        pageList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData();
            }
        });
        requestData();
        return view;
    }

    /** A back-end call in the background, whose reply the page shows when the call ends. */
    protected abstract class Load<T> extends AsyncTask<Void, Void, T> {
        protected abstract void show(T result);

        @Override
        protected void onPostExecute(T result) {
            if (pageList == null) {
                return;
            }
            pageList.onRefreshComplete();
            show(result);
        }

        public void start() {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
