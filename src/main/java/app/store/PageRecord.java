/*
 * Holds one row's values as plain mutable fields: callers fill them through the setters, and
 * inside the class the fields are read back only by toString, which prints every field in
 * declaration order.
 */
package app.store;

/**
 * One row of the page record table.
 */
public final class PageRecord {
    private String created;
    private String updated;
    private String wallpaper;
    private String key;
    private String lastPage;
    /**
     * Int fields start at 0 and String fields at null until their setter runs, so a partly filled
     * record prints those defaults.
     */
    private int totalPage;
    private int latestType;
    private int height;
    private int fromType;
    private int favorite;
    private int applySuccess;

    public void setCreated(String created) {
        this.created = created;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setWallpaper(String wallpaper) {
        this.wallpaper = wallpaper;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setLatestType(int latestType) {
        this.latestType = latestType;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public void setApplySuccess(int applySuccess) {
        this.applySuccess = applySuccess;
    }

    @Override
    public String toString() {
        // Strings go in unquoted, so an unset field and a field holding the text "null" print
        // alike, e.g. key=null.
        return "PageRecord{created=" + created + ", updated=" + updated + ", wallpaper=" + wallpaper
                + ", key=" + key + ", lastPage=" + lastPage + ", totalPage=" + totalPage
                + ", latestType=" + latestType + ", height=" + height + ", fromType=" + fromType
                + ", favorite=" + favorite + ", applySuccess=" + applySuccess + "}";
    }
}
