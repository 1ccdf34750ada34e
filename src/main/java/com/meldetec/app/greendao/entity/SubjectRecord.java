package com.meldetec.app.greendao.entity;

/**
 * Entity mapped to table "SUBJECT_RECORD".
 * 单个题目答案的记录
 */
public class SubjectRecord {

    /**
     * Null until the first insert, when the DAO writes the new row id back.
     */
    private Long id;
    private String questionid;
    /**
     * "true" or "false".
     */
    private String isRightOrError;
    /**
     * Nullable; stored as NULL when unset.
     */
    private Integer chooseABCD;
    /**
     * A to D are nullable and stored as NULL when unset.
     */
    private Integer A;
    private Integer B;
    private Integer C;
    private Integer D;
    /**
     * Sets the filter for queryIsLogData and updateAllLocalRecordSuccess.
     */
    private String log_data;
    /**
     * Stored as 1 or 0; null stays NULL.
     */
    private Boolean is_log_date;
    /**
     * Answer counts match this value exactly, so records counted together must carry the identical
     * number.
     */
    private Long time;
    /**
     * Key for the per-mode queries and deletes in the DAO.
     */
    private String modeType;
    /**
     * Together with modeType, the key for deleteDataByTypeChapterId.
     */
    private String chapterId;

    public SubjectRecord() {
    }

    public SubjectRecord(Long id) {
        this.id = id;
    }

    public SubjectRecord(Long id, String questionid, String isRightOrError, Integer chooseABCD, Integer A, Integer B, Integer C, Integer D, String log_data, Boolean is_log_date, Long time, String modeType, String chapterId) {
        this.id = id;
        this.questionid = questionid;
        this.isRightOrError = isRightOrError;
        this.chooseABCD = chooseABCD;
        this.A = A;
        this.B = B;
        this.C = C;
        this.D = D;
        this.log_data = log_data;
        this.is_log_date = is_log_date;
        this.time = time;
        this.modeType = modeType;
        this.chapterId = chapterId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public String getIsRightOrError() {
        return isRightOrError;
    }

    public void setIsRightOrError(String isRightOrError) {
        this.isRightOrError = isRightOrError;
    }

    public Integer getChooseABCD() {
        return chooseABCD;
    }

    public void setChooseABCD(Integer chooseABCD) {
        this.chooseABCD = chooseABCD;
    }

    public Integer getA() {
        return A;
    }

    public void setA(Integer A) {
        this.A = A;
    }

    public Integer getB() {
        return B;
    }

    public void setB(Integer B) {
        this.B = B;
    }

    public Integer getC() {
        return C;
    }

    public void setC(Integer C) {
        this.C = C;
    }

    public Integer getD() {
        return D;
    }

    public void setD(Integer D) {
        this.D = D;
    }

    public String getLog_data() {
        return log_data;
    }

    public void setLog_data(String log_data) {
        this.log_data = log_data;
    }

    public Boolean getIs_log_date() {
        return is_log_date;
    }

    public void setIs_log_date(Boolean is_log_date) {
        this.is_log_date = is_log_date;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getModeType() {
        return modeType;
    }

    public void setModeType(String modeType) {
        this.modeType = modeType;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

}
