package com.meldetec.app.bean;

import com.core.bean.BaseBean;

import java.util.List;

/**
 * Reply of the older booking page's coach timetable (preorder/timetable), and of its booking
 * (preorder/order): the coach, whether the coach may be changed, and the timetable's columns,
 * each of groups of lesson slots.
 */
public class TimetableInfo extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private CoachDataBean coach;
        /** 1 when the learner may change the coach. */
        private int is_choosecoach;
        private List<DataBean0> data;

        public CoachDataBean getCoach() {
            return coach;
        }

        public void setCoach(CoachDataBean coach) {
            this.coach = coach;
        }

        public int getIs_choosecoach() {
            return is_choosecoach;
        }

        public void setIs_choosecoach(int is_choosecoach) {
            this.is_choosecoach = is_choosecoach;
        }

        public List<DataBean0> getData() {
            return data;
        }

        public void setData(List<DataBean0> data) {
            this.data = data;
        }

        /** One column of the timetable. */
        public static class DataBean0 {

            private List<DataBean1> data;

            public List<DataBean1> getData() {
                return data;
            }

            public void setData(List<DataBean1> data) {
                this.data = data;
            }

            /** A group of slots in a column. */
            public static class DataBean1 {

                private List<DataBean2> data;

                public List<DataBean2> getData() {
                    return data;
                }

                public void setData(List<DataBean2> data) {
                    this.data = data;
                }

                /** One lesson slot: its text (empty or "null" for none); type 2 can be booked. */
                public static class DataBean2 {

                    private String id;
                    private String text;
                    private int type;

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public String getText() {
                        return text;
                    }

                    public void setText(String text) {
                        this.text = text;
                    }

                    public int getType() {
                        return type;
                    }

                    public void setType(int type) {
                        this.type = type;
                    }
                }
            }
        }
    }
}
