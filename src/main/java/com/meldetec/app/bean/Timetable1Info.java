/*
 * Holds a coach's booking timetable as nested lists. The reply's data is a DataBean with the
 * coach, a change-coach flag, slot allowances and a list of columns, and each column (DataBean1)
 * holds a heading and a list of slots (DataBean2). Three levels are each named data, so getData()
 * on the reply, on a DataBean and on a DataBean1 return three different types. Fields are only
 * stored and returned; the allowances are not counted down here.
 */
package com.meldetec.app.bean;

import com.core.bean.BaseBean;

import java.util.List;

/**
 * Reply of a coach's timetable for booking: the coach and the columns of lesson slots.
 */
public class Timetable1Info extends BaseBean {

    /**
     * Null until set; every other value is reached through it.
     */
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
        /** How many slots may still be picked, -1 for no limit (the older booking page). */
        private int token;
        /** How many slots of each subject kind may still be picked. */
        private int token_type_0;
        /**
         * The second allowance of the pair described above; both are ints, so one that was never
         * set reads 0, meaning no slot of that kind may be picked.
         */
        private int token_type_1;
        /**
         * Columns in the order received; nothing here sorts them.
         */
        private List<DataBean1> data;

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

        public int getToken() {
            return token;
        }

        public void setToken(int token) {
            this.token = token;
        }

        public int getToken_type_0() {
            return token_type_0;
        }

        public void setToken_type_0(int token_type_0) {
            this.token_type_0 = token_type_0;
        }

        public int getToken_type_1() {
            return token_type_1;
        }

        public void setToken_type_1(int token_type_1) {
            this.token_type_1 = token_type_1;
        }

        public List<DataBean1> getData() {
            return data;
        }

        public void setData(List<DataBean1> data) {
            this.data = data;
        }

        public static class DataBean1 {

            /** Heading of the column, e.g. the day. */
            private String day;
            /**
             * Slots of this column, in the order received.
             */
            private List<DataBean2> data;

            public String getDay() {
                return day;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public List<DataBean2> getData() {
                return data;
            }

            public void setData(List<DataBean2> data) {
                this.data = data;
            }

            /**
             * One slot. status and subject_type have different types: status is an int, so an
             * unset status is 0 and not the bookable 3, while subject_type is text, so comparing
             * it with "0" or "1" needs equals rather than ==.
             */
            public static class DataBean2 {

                private String id;
                /** 3 bookable. */
                private int status;
                /** Subject kind of the slot, "0" or "1". */
                private String subject_type;
                /** Time of the slot, e.g. "08:00-09:00". */
                private String time;

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public String getSubject_type() {
                    return subject_type;
                }

                public void setSubject_type(String subject_type) {
                    this.subject_type = subject_type;
                }
            }
        }
    }
}
