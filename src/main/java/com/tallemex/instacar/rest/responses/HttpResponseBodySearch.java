package com.tallemex.instacar.rest.responses;

import com.tallemex.instacar.pojos.SearchData;

/**
 * Reply to a search (and to the change-time preview): the search data, its times in seconds.
 */
public class HttpResponseBodySearch extends SearchData {

    public HttpResponseBodySearch() {
        super(0L, 0L, null, null, null);
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
