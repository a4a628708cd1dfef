package com.elberex.core.view.pagination

/**
 * Paging state of a list: the last page loaded, the number of pages and the page size.
 */
class PaginationMetaInfo {
    var page = 1
    var maxPage = 1
    var limit = 20
}
