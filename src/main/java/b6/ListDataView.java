package b6;

import java.util.List;

/**
 * A paged list screen, told how each page load ended (BaseListActivity, BaseListFragment).
 */
public interface ListDataView<T> {

    /** Items asked for per page. */
    int getPageSize();

    /** The first page arrived (pull to refresh or first load). */
    void refreshSuccess(List<T> entities);

    /** A further page arrived. */
    void loadMoreSuccess(List<T> entities);

    /** The first page is empty. */
    void showEmpty();

    /** A page could not be loaded. */
    void loadFailed();
}
