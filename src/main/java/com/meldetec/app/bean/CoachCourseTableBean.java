/*
 * Holds one coach's timetable as a tree of plain beans. The top level carries the coach, display
 * flags, per-subject counts and a red packet block, while data holds the days and each day's own
 * data holds its lessons. A reader walks the days, then their lessons, and places each lesson by
 * its begin and size. There is no logic: every int starts at 0, every reference at null and today
 * at false until set, so readers must allow for absent lists. Nothing here keeps the counts,
 * statuses and populations in step with one another.
 */
package com.meldetec.app.bean;

import java.util.List;

/**
 * Data of a coach's timetable: the coach, the days with their lessons, and how many lessons of
 * each subject (token_11 to token_14) may still be booked.
 */
public class CoachCourseTableBean {

    private CoachBean coach;
    /** 1 when the learner may change the coach. */
    private int is_choosecoach;
    /** 1 when lesson prices are shown. */
    private int is_show_price;
    private String time_base_tip;
    /**
     * Days of the table. Each DayItemBean has its own data list with that day's lessons, so the
     * two getData methods return different levels.
     */
    private List<DayItemBean> data;
    /**
     * Time ranges as start and end strings; nothing here parses them or ties them to the lessons'
     * begin values.
     */
    private List<ScheduleBean> schedule;
    /**
     * Count for subject 11, the subject_id of the matching lessons; token_12 to token_14 follow
     * the same pattern, and the break subject 10 has no count. These are plain ints, so nothing
     * here lowers them when a lesson is booked.
     */
    private int token_11;
    private int token_12;
    private int token_13;
    private int token_14;
    /**
     * Stays null until set, so test it before reading is_show.
     */
    private RedPacketBean red_packet;

    public CoachBean getCoach() {
        return coach;
    }

    public void setCoach(CoachBean coach) {
        this.coach = coach;
    }

    public int getIs_choosecoach() {
        return is_choosecoach;
    }

    public void setIs_choosecoach(int is_choosecoach) {
        this.is_choosecoach = is_choosecoach;
    }

    public int getIs_show_price() {
        return is_show_price;
    }

    public void setIs_show_price(int is_show_price) {
        this.is_show_price = is_show_price;
    }

    public String getTime_base_tip() {
        return time_base_tip;
    }

    public void setTime_base_tip(String time_base_tip) {
        this.time_base_tip = time_base_tip;
    }

    public List<DayItemBean> getData() {
        return data;
    }

    public void setData(List<DayItemBean> data) {
        this.data = data;
    }

    public List<ScheduleBean> getSchedule() {
        return schedule;
    }

    public void setSchedule(List<ScheduleBean> schedule) {
        this.schedule = schedule;
    }

    public int getToken_11() {
        return token_11;
    }

    public void setToken_11(int token_11) {
        this.token_11 = token_11;
    }

    public int getToken_12() {
        return token_12;
    }

    public void setToken_12(int token_12) {
        this.token_12 = token_12;
    }

    public int getToken_13() {
        return token_13;
    }

    public void setToken_13(int token_13) {
        this.token_13 = token_13;
    }

    public int getToken_14() {
        return token_14;
    }

    public void setToken_14(int token_14) {
        this.token_14 = token_14;
    }

    public RedPacketBean getRed_packet() {
        return red_packet;
    }

    public void setRed_packet(RedPacketBean red_packet) {
        this.red_packet = red_packet;
    }

    /**
     * Only an id, a name and a head image. CourseTableBean reuses this nested type for its coach,
     * so changing it affects both replies.
     */
    public static class CoachBean {

        private String id;
        private String name;
        private String head_img;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }
    }

    /**
     * One day of the table: week and day are display strings, and today is a plain flag read
     * through isToday().
     */
    public static class DayItemBean {

        private String week;
        private String day;
        private boolean today;
        /**
         * This day's lessons in the given order; nothing here sorts them or checks them for
         * overlap.
         */
        private List<LessonItemBean> data;

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public boolean isToday() {
            return today;
        }

        public void setToday(boolean today) {
            this.today = today;
        }

        public List<LessonItemBean> getData() {
            return data;
        }

        public void setData(List<LessonItemBean> data) {
            this.data = data;
        }

        /**
         * One lesson slot. status and subject_id are plain ints, so any value outside the listed
         * codes passes through unchanged.
         */
        public static class LessonItemBean {

            private String id;
            /** 3 bookable, 1 booked, 5 full. */
            private int status;
            /** Subject 11 to 14, 10 for a break. */
            private int subject_id;
            private String subject_name;
            /**
             * The table's is_show_price flag decides whether prices are shown; the price itself is
             * kept whatever that flag holds.
             */
            private float course_price;
            /** Start and length in hours on the day's grid. */
            private float begin;
            /**
             * A slot ends at begin plus size: begin 1.5 with size 2 ends at 3.5 on the same grid,
             * and half-hour steps like these are exact in a float.
             */
            private float size;
            /**
             * An int flag kept apart from the table's red_packet block; nothing here links the
             * two.
             */
            private int is_red_pack;
            /**
             * Capacity and current count are separate ints; this class neither compares them nor
             * changes status when population reaches max_population.
             */
            private int max_population;
            private int population;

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

            public int getSubject_id() {
                return subject_id;
            }

            public void setSubject_id(int subject_id) {
                this.subject_id = subject_id;
            }

            public String getSubject_name() {
                return subject_name;
            }

            public void setSubject_name(String subject_name) {
                this.subject_name = subject_name;
            }

            public float getCourse_price() {
                return course_price;
            }

            public void setCourse_price(float course_price) {
                this.course_price = course_price;
            }

            public float getBegin() {
                return begin;
            }

            public void setBegin(float begin) {
                this.begin = begin;
            }

            public float getSize() {
                return size;
            }

            public void setSize(float size) {
                this.size = size;
            }

            public int getIs_red_pack() {
                return is_red_pack;
            }

            public void setIs_red_pack(int is_red_pack) {
                this.is_red_pack = is_red_pack;
            }

            public int getMax_population() {
                return max_population;
            }

            public void setMax_population(int max_population) {
                this.max_population = max_population;
            }

            public int getPopulation() {
                return population;
            }

            public void setPopulation(int population) {
                this.population = population;
            }
        }
    }

    /**
     * One time range as start and end strings.
     */
    public static class ScheduleBean {

        private String time_start;
        private String time_end;

        public String getTime_start() {
            return time_start;
        }

        public void setTime_start(String time_start) {
            this.time_start = time_start;
        }

        public String getTime_end() {
            return time_end;
        }

        public void setTime_end(String time_end) {
            this.time_end = time_end;
        }
    }

    /**
     * is_show is an int flag, while taskId and qubi_url are strings passed along as given.
     */
    public static class RedPacketBean {

        private int is_show;
        private String taskId;
        private String qubi_url;

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getQubi_url() {
            return qubi_url;
        }

        public void setQubi_url(String qubi_url) {
            this.qubi_url = qubi_url;
        }
    }
}
