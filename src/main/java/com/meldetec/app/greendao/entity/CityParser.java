package com.meldetec.app.greendao.entity;

/**
 * One entry of the downloaded city file (examCity.json), as parsed from JSON before it becomes a
 * City row. The id comes as text there.
 */
public class CityParser {

    private String id;
    private String question_id;
    private String city_code;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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
