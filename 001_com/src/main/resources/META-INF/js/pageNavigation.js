/*
 * The pager of the list (ure.pagers[0]): first, previous, page number, "of N", next, last.
 * The callbacks receive the explorer first; pages are numbered from 1.
 */
BusinessObjects.explorer.client.component.PageNavigation = function() {
    this.rewindButton = null;
    this.previousButton = null;
    this.pageNumberField = null;
    this.maxPageLabel = null;
    this.nextButton = null;
    this.fastForwardButton = null;
};

/* Shows page current of max ("+" while the last page has not been reached). */
BusinessObjects.explorer.client.component.PageNavigation.prototype.update = function(current, max, lastPageReached) {
    if (this.pageNumberField) { this.pageNumberField.setValue(String(current)); }
    if (this.maxPageLabel) { this.maxPageLabel.setText(ureStrings.pageOf + " " + max + (lastPageReached === false ? "+" : "")); }
    if (this.rewindButton) { this.rewindButton.setDisabled(current == 1); }
    if (this.previousButton) { this.previousButton.setDisabled(current == 1); }
    if (this.nextButton) { this.nextButton.setDisabled(current == max); }
    if (this.fastForwardButton) { this.fastForwardButton.setDisabled(current == max); }
};

function goFirst(ure) { ure.goToPageNumber(1, false); }

function goPrevious(ure) { ure.goToPageNumber(Math.max(1, ure.currentPageNumber - 1), false); }

function goNext(ure) { ure.goToPageNumber(ure.currentPageNumber + 1, false); }

function goLast(ure) { ure.goToPageNumber(ure.lastPageNumber, true); }

/* The page number field: goes to the typed page if it is a page number. */
function goToPage(ure) {
    var field = ure.pagers[0] ? ure.pagers[0].pageNumberField : null;
    var n = parseInt(field ? field.getValue() : "", 10);
    if (isNaN(n) || n < 1) {
        if (field) { field.setValue(String(ure.currentPageNumber)); }
        return;
    }
    ure.goToPageNumber(n, false);
}
