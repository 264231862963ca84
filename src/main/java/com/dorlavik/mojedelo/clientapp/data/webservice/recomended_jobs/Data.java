/*
 * A reader must pick the fields that match the reply it requested: a page reply leaves
 * activeJobAdCount null, a count reply leaves currentPage, totalItems, pageSize and list null, and
 * unboxing any of those nulls throws NullPointerException.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.recomended_jobs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Shared by the recommended-jobs page and the total-jobs count: a reply fills either the page
 * fields or activeJobAdCount, and the others stay null.
 */
public class Data {

    @SerializedName("currentPage")
    @Expose
    private Integer currentPage;
    @SerializedName("totalItems")
    @Expose
    private Integer totalItems;
    @SerializedName("pageSize")
    @Expose
    private Integer pageSize;
    /**
     * Explicitly null, so an absent list key yields null rather than an empty list; iterate only
     * after a null check.
     */
    @SerializedName("list")
    @Expose
    private List<RecomendedJobAd> list = null;
    /**
     * Filled only by the count reply, where it is read through
     * TotalJobsResponse.getData().getActiveJobAdCount().
     */
    @SerializedName("activeJobAdCount")
    @Expose
    private Integer activeJobAdCount;

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public Integer getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(Integer totalItems) {
        this.totalItems = totalItems;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public List<RecomendedJobAd> getList() {
        return list;
    }

    public void setList(List<RecomendedJobAd> list) {
        this.list = list;
    }

    public Integer getActiveJobAdCount() {
        return activeJobAdCount;
    }

    public void setActiveJobAdCount(Integer activeJobAdCount) {
        this.activeJobAdCount = activeJobAdCount;
    }
}
