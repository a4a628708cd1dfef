package com.elberex.core.view.pagination;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks the listener for the next page when a downward scroll shows the last item, unless a page
 * is loading or the last page is in.
 */
public class PaginationDownScrollListener extends RecyclerView.OnScrollListener {

    private final PaginationListener listener;
    private PaginationMetaInfo paginationMeta = new PaginationMetaInfo();

    public PaginationDownScrollListener(PaginationListener listener) {
        this.listener = listener;
    }

    public void setPaginationMeta(PaginationMetaInfo paginationMeta) {
        this.paginationMeta = paginationMeta;
    }

    public PaginationMetaInfo getPaginationMeta() {
        return paginationMeta;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int itemCount = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (dy > 0 && last >= itemCount - 1 && !listener.isLoading() && paginationMeta.getPage() < paginationMeta.getMaxPage()) {
            paginationMeta.setPage(paginationMeta.getPage() + 1);
            listener.onRequestItem(itemCount, paginationMeta.getPage());
        }
    }
}
