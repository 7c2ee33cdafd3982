/*
 * One page of results: raw item list, page index and size, total count and token.
 */
package com.common.data;

import java.util.List;

public final class PageBatch {
    public List items;
    public int page;
    public int pageSize;
    public int total;
    public String token;
}
