/*
 * One page of a paged query: that page's records plus the count of all matches. In the tests,
 * total 2 comes back with a single record.
 */
package com.itheima.auth.sdk.dto;

import java.util.List;

/**
 * 分页结果
 */
public class PageDTO<T> {
    /** 当前页数据*/
    private List<T> records;

    /** 总条数*/
    private Long total;

    public List<T> getRecords() {
        return records;
    }

    public void setRecords(List<T> records) {
        this.records = records;
    }

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }
}
