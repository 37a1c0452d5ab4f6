package com.torvevia.components.explorer.model;

import java.io.Serializable;
import java.util.List;

/**
 * The paged children of one node. Page indexes are 0-based. Moves never throw; the page is fetched
 * by getCurrentPage.
 */
public interface IPagingResult extends Serializable
{
    /** Number of pages known so far (all of them once isLastPageReached()). */
    int getPageCount();

    boolean isLastPageReached();

    /** 0-based index of the current page. */
    int getCurrentPageIndex();

    void moveToPage(int page);

    void moveToLastPage();

    boolean hasNextPage();

    void moveToNextPage();

    /** The DataNodes of the current page. */
    List getCurrentPage();

    /** Number of children in all pages. */
    int getResultSize();
}
