/*
 * Holds a common question's title and text lines together with a flag for whether the list shows
 * it unfolded.
 */
package com.meldetec.app.bean;

import java.util.List;

/**
 * A common question with its folded/unfolded state for the list.
 */
public class BeanCommonProblemsWithBoolean {

    private String title;
    /**
     * Stored as given; no copy is made.
     */
    private List<String> content;
    /**
     * Starts false, so an entry is folded until setExpand(true) is called.
     */
    private boolean expand;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
