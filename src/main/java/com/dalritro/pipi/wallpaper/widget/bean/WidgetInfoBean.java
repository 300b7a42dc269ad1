/*
 * Holds one widget entry from the server catalogue and turns it into the app's other widget forms:
 * toWidgetBean gives the older system's WidgetBean, and toMyAppWidgetPo gives a WallpaperItem for
 * the saved list. As an UnlockableItem it exposes its code and VIP status to the unlock logic, and
 * getItemType lets a multi-type list adapter choose its row layout.
 */
package com.dalritro.pipi.wallpaper.widget.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean;

import java.io.Serializable;
import java.util.List;

import unnamed.UnlockableItem;
import unnamed.WallpaperItem;

/** A widget of the server's catalogue; {@link #toMyAppWidgetPo()} makes the saved widget of it. */
public class WidgetInfoBean implements MultiItemEntity, Serializable, UnlockableItem {
    /**
     * Catalogue key; when it is null, getExecId and toMyAppWidgetPo both turn it into an empty
     * string.
     */
    private String widgetCode;
    private String widgetName;
    private String widgetThumbUrl;
    private String widgetBackgroundUrl;
    private String widgetCategory;
    private String label;
    /**
     * Doubles as the UnlockableItem VIP feature value and is copied unchanged into the saved item.
     */
    private int vipStatus;
    /**
     * Width and height are in grid cells; toWidgetBean passes wide as colNum and height as rowNum.
     */
    private int wide;
    private int height;
    /**
     * View type read by the multi-type list adapter through getItemType.
     */
    private int itemType;
    private boolean superWidget;
    private boolean airpods;
    private boolean desktopIsland;
    private List<WidgetInfoBean> subWidgets;

    public String getWidgetCode() { return widgetCode; }
    public void setWidgetCode(String widgetCode) { this.widgetCode = widgetCode; }
    public String getWidgetName() { return widgetName; }
    public String getWidgetThumbUrl() { return widgetThumbUrl; }
    public String getWidgetBackgroundUrl() { return widgetBackgroundUrl; }
    public String getWidgetCategory() { return widgetCategory; }
    public String getLabel() { return label; }
    public int getVipStatus() { return vipStatus; }
    public int getWide() { return wide; }
    public int getHeight() { return height; }
    @Override
    public int getItemType() { return itemType; }
    public boolean isSuperWidget() { return superWidget; }
    public boolean isAirpods() { return airpods; }
    public boolean isDesktopIsland() { return desktopIsland; }
    public List<WidgetInfoBean> getSubWidgets() { return subWidgets; }

    @Override
    public String getExecId() { return widgetCode == null ? "" : widgetCode; }

    @Override
    public int getExecVipFeatures() { return vipStatus; }

    @Override
    public AuthorBean getExecAuthorPhoto() { return null; }

        /** The older system's widget for this catalogue entry. */
    public WidgetBean toWidgetBean() {
        // Argument order maps thumb to previewUrl, background to coverUrl, wide to colNum and
        // height to rowNum; appWidgetId is 0 and text colour null, since no widget has been placed
        // yet.
        return new WidgetBean(0, widgetCode, widgetName, widgetThumbUrl, widgetBackgroundUrl, null, wide, height);
    }

    /** The saved widget ("My widgets") made from this catalogue entry. */
    public WallpaperItem toMyAppWidgetPo() {
        WallpaperItem item = new WallpaperItem();
        // Nulls become empty strings, so the saved item never holds a null code, name or category;
        // only these four values are set here.
        item.setCode(widgetCode == null ? "" : widgetCode);
        item.setName(widgetName == null ? "" : widgetName);
        item.setCategory(widgetCategory == null ? "" : widgetCategory);
        item.setVipStatus(vipStatus);
        return item;
    }
}
