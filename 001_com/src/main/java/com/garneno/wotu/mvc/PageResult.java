package com.garneno.wotu.mvc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a paged query and the total number of matching records.
 */
public class PageResult implements Serializable {

    /**
     * Total number of matches over all pages, not the size of resultSet.
     */
    private long recordCount;

    /**
     * Empty, not null, for a new result; the setter can still put null.
     */
    private List<?> resultSet = new ArrayList<>();

    public long getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(long recordCount) {
        this.recordCount = recordCount;
    }

    public List<?> getResultSet() {
        return resultSet;
    }

    public void setResultSet(List<?> resultSet) {
        this.resultSet = resultSet;
    }
}
