/*
 * Wraps one course or assistant entry of the VIP home page as a MultiItemEntity. A multi-type list
 * adapter can then pick the row layout from getItemType.
 */
package com.meldetec.app.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class VipHomePageWrapper implements MultiItemEntity {


    private VipHomePageBean.CourseBean course;
    private VipHomePageBean.AssistantBean assistant;
    /**
     * Stays 0 until setItemType is called; getItemType returns it unchanged.
     */
    private int  itemType;


    public VipHomePageBean.AssistantBean getAssistant() {
        return assistant;
    }

    public void setAssistant(VipHomePageBean.AssistantBean assistant) {
        this.assistant = assistant;
    }

    public VipHomePageBean.CourseBean getCourse() {
        return course;
    }

    public void setCourse(VipHomePageBean.CourseBean course) {
        this.course = course;
    }

    public void setItemType(int itemType){
        this.itemType=itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

}
