package com.dorlavik.mojedelo.clientapp.data.webservice.list_recomended_employers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of results. The counts are boxed, so unboxing them throws NullPointerException
 * when a key is absent; the list stays null when "list" is missing.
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
    @SerializedName("list")
    @Expose
    private List<Employer> list = null;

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

    public List<Employer> getList() {
        return list;
    }

    public void setList(List<Employer> list) {
        this.list = list;
    }
}
