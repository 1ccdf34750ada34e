package com.meldetec.app.greendao.entity;

/**
 * Entity mapped to table "CHAPTER_POSTION".
 */
public class ChapterPostion {

    /**
     * id maps to the "_id" primary key. Leaving it null lets the DAO take the row id assigned on
     * insert.
     */
    private Long id;
    /**
     * Must not be null. The column is NOT NULL and the DAO binds it without a null check.
     */
    private String chapterid;
    /**
     * Null record_position and subjectType are stored as SQL NULL.
     */
    private Integer record_position;
    private Integer subjectType;

    public ChapterPostion() {
    }

    public ChapterPostion(Long id) {
        this.id = id;
    }

    public ChapterPostion(Long id, String chapterid, Integer record_position, Integer subjectType) {
        this.id = id;
        this.chapterid = chapterid;
        this.record_position = record_position;
        this.subjectType = subjectType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChapterid() {
        return chapterid;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

    public Integer getRecord_position() {
        return record_position;
    }

    public void setRecord_position(Integer record_position) {
        this.record_position = record_position;
    }

    public Integer getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(Integer subjectType) {
        this.subjectType = subjectType;
    }

}
