// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), which no registry serves: the
// refresh container's interface, with the members the app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A container that reloads its list on a pull down and loads the next page when the list reaches
 * its end. Screens bind the XML view (SmartRefreshLayout) by this interface.
 */
public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** true stops load-more until it is set back to false. */
    RefreshLayout setNoMoreData(boolean noMoreData);

    /** Ends the refresh started by a pull down and hides the header. */
    RefreshLayout finishRefresh();

    /** Ends the page load and hides the footer. */
    RefreshLayout finishLoadMore();

    /** The container view itself, e.g. to post delayed work on it. */
    ViewGroup getLayout();
}
