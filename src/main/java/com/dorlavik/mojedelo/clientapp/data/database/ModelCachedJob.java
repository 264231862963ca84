package com.dorlavik.mojedelo.clientapp.data.database;

/**
 * One job row of the lists (search, saved, recommended, active, applied, employer ads, AOT slider).
 * A blank instance is also used as the pagination footer, so every field may be unset.
 */
public class ModelCachedJob extends ModelBaseJob {

    private String pubToDate;
    private String typeId;
    private String typeDesc;
    /**
     * Row layout the server asks for; the adapters pick the view type from it.
     */
    private String dispType;
    private boolean aot;

    public String getPubToDate() {
        return pubToDate;
    }

    public void setPubToDate(String pubToDate) {
        this.pubToDate = pubToDate;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getDispType() {
        return dispType;
    }

    public void setDispType(String dispType) {
        this.dispType = dispType;
    }

    public boolean getAot() {
        return aot;
    }

    /**
     * Only search results carry the flag, and it may be null there; null counts as false.
     */
    public void setAot(Boolean aot) {
        this.aot = aot != null && aot;
    }
}
