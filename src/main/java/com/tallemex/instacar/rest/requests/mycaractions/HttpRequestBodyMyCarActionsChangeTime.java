/*
 * Carries a pair of longs under the new_start and new_end keys, mapped by Gson's SerializedName.
 */
package com.tallemex.instacar.rest.requests.mycaractions;

import com.google.gson.annotations.SerializedName;

public class HttpRequestBodyMyCarActionsChangeTime {

    @SerializedName("new_start")
    private long newStart;

    @SerializedName("new_end")
    private long newEnd;

    /**
     * Both parameters are longs, so swapping start and end compiles, and nothing here checks that
     * start comes before end.
     */
    public HttpRequestBodyMyCarActionsChangeTime(long newStart, long newEnd) {
        this.newStart = newStart;
        this.newEnd = newEnd;
    }

    public long getNewStart() {
        return newStart;
    }

    public void setNewStart(long newStart) {
        this.newStart = newStart;
    }

    public long getNewEnd() {
        return newEnd;
    }

    public void setNewEnd(long newEnd) {
        this.newEnd = newEnd;
    }
}
