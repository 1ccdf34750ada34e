/*
 * A plain holder for one selectable item: an id, a start date, an info string, a population
 * string, an int node type and an int isChoose value. The int fields read 0 until set and the
 * string fields read null. No method derives one field from another.
 */
package com.meldetec.app.bean;

public class BlockShowOne {
        private String node_id;
        private String start_date;
        private String info_str;
        private String population;
        private int node_type;

    public int getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(int isChoose) {
        this.isChoose = isChoose;
    }

    /**
     * isChoose is a plain int, so the caller decides which values mean chosen.
     */
    private int isChoose;

        public String getNode_id() {
            return node_id;
        }

        public void setNode_id(String node_id) {
            this.node_id = node_id;
        }

        public  String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public  String getInfo_str() {
            return info_str;
        }

        public void setInfo_str(String info_str) {
            this.info_str = info_str;
        }

    public  String getPopulation() {
        return population;
    }

    public void setPopulation(String population) {
        this.population = population;
    }

    public  int getNode_type() {
        return node_type;
    }

    public void setNode_type(int node_type) {
        this.node_type = node_type;
    }
}
