/*
 * One row for a list adapter from the BaseRecyclerViewAdapterHelper library. Implementing
 * MultiItemEntity lets the adapter call getItemType to pick a view type for each row. The row
 * carries the same nine text fields as ExamArrangeInfo.NodeListAllBean, plus Boolean top and
 * bottom markers, a listType String and the int item type. Nothing in the class sets itemType
 * itself, so setItemType must run before the adapter asks for it.
 */
package com.meldetec.app.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ExamArrangeEntity  implements MultiItemEntity {
    private String id;
    /**
     * isbottom
     */
    private Boolean isBottom;
    /**
     * istop
     */
    private Boolean isTop;

    private String title;
    private String node_time;
    private String node_addr;
    private String status_text;
    private String status_type;
    private String is_btn_open;
    private String node_start_end;
    /**
     * 分两个列表
     */
    private String listType;

    /**
     * me
     */
    public static final int MYOLDLIST = 1;
    /**
     * all
     * after
     */
    public static final int OTHERLIST = 2;
    /**
     * Starts at 0, which matches neither MYOLDLIST (1) nor OTHERLIST (2). A row whose setItemType
     * was never called therefore returns 0 from getItemType.
     */
    private int itemType;

    private String msg;


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the boxed Boolean, which is null until setTop is called. Using it in an if or with !
     * unboxes it and throws NullPointerException in that case, so Boolean.TRUE.equals(getTop()) is
     * the null-tolerant test; getBottom behaves the same way.
     */
    public Boolean getTop() {
        return isTop;
    }

    public void setTop(Boolean top) {
        isTop = top;
    }

    public Boolean getBottom() {
        return isBottom;
    }

    public void setBottom(Boolean bottom) {
        isBottom = bottom;
    }

    public String getId() {
        return id;
    }

    /**
     * listType is a String and is never compared with the int constants in this class, so listType
     * and itemType can disagree.
     */
    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNode_time() {
        return node_time;
    }

    public void setNode_time(String node_time) {
        this.node_time = node_time;
    }

    public String getNode_addr() {
        return node_addr;
    }

    public void setNode_addr(String node_addr) {
        this.node_addr = node_addr;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getStatus_type() {
        return status_type;
    }

    public void setStatus_type(String status_type) {
        this.status_type = status_type;
    }

    public String getIs_btn_open() {
        return is_btn_open;
    }

    public void setIs_btn_open(String is_btn_open) {
        this.is_btn_open = is_btn_open;
    }

    public String getNode_start_end() {
        return node_start_end;
    }

    public void setNode_start_end(String node_start_end) {
        this.node_start_end = node_start_end;
    }

    public void setItemType(int itemType) {

        this.itemType = itemType;
    }

    /**
     * Returns the int last given to setItemType, for example 2 after setItemType(OTHERLIST).
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
