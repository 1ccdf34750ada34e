package com.meldetec.app.greendao.entity;

/**
 * Entity mapped to table "CITY": one row ties a question to a city whose exam uses it. City code
 * "C000" marks the questions every city uses.
 */
public class City {

    /**
     * Maps to "_id".
     */
    private Long id;
    private String question_id;
    private String city_code;

    public City() {
    }

    public City(Long id) {
        this.id = id;
    }

    public City(Long id, String question_id, String city_code) {
        this.id = id;
        this.question_id = question_id;
        this.city_code = city_code;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

}
