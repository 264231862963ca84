package com.dorlavik.mojedelo.clientapp.data.webservice.list_applied_jobs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of results. The counts are boxed, so unboxing them throws NullPointerException
 * when a key is absent; the list stays null when "appliedJobList" is missing.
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
    @SerializedName("appliedJobList")
    @Expose
    private List<AppliedJob> appliedJobList = null;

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

    public List<AppliedJob> getAppliedJobList() {
        return appliedJobList;
    }

    public void setAppliedJobList(List<AppliedJob> appliedJobList) {
        this.appliedJobList = appliedJobList;
    }
}
