/*
 * Adds paging to MBaseManager. request() writes the next page number into a MBasePageReq body,
 * based on the last page stored through setPage, and the query methods read that same stored page.
 */
package modulebase.net.manager;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.req.MBasePageReq;
import modulebase.net.res.MBasePage;

/**
 * 分页请求：每次请求取上次返回页的下一页，resetPage 后从第一页开始
 */
public abstract class MBasePageManager extends MBaseManager {
    private MBasePage page;

    public MBasePageManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    public void setPage(MBasePage page) {
        this.page = page;
    }

    public void resetPage() {
        page = null;
    }

    public void reset() {
        resetPage();
    }

    public void loadPage() {
        request();
    }

    @Override
    public void request() {
        if (baseReq instanceof MBasePageReq) {
            ((MBasePageReq) baseReq).pageNo = page == null ? 1 : page.pageNo + 1;
        }
        super.request();
    }

    public boolean isFirstPage() {
        return page == null || page.pageNo <= 1;
    }

    public boolean isRefresh() {
        return isFirstPage();
    }

    public boolean hasNextPage() {
        // True while the pages loaded so far do not cover total. For example, pageNo 2, pageSize
        // 10 and total 25 gives 20 < 25, so true; pageNo 3 gives 30, so false.
        return page != null && page.pageNo * page.pageSize < page.total;
    }

    public boolean hasMore() {
        return hasNextPage();
    }

    public boolean isLastPage() {
        return !hasNextPage();
    }
}
