/* Stand-in for the outside Enterprise SDK library (not the real library): only the members the project calls. */
package com.dranetor.client.logic;

public class Page {
    private final int pageNum;

    public Page(int pageNum) {
        this.pageNum = pageNum;
    }

    /** Global, 1-based. */
    public int getPageNum() {
        return this.pageNum;
    }
}
