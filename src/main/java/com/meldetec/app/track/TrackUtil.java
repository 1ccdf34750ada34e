/*
 * String mappings used when building analytics events: subject type codes to display names, and
 * page fragment names to subject type codes.
 */
package com.meldetec.app.track;

public class TrackUtil {

    /**
     * 根据科目类型获取采集用的科目字段
     */
    public static String getSubjectContentForType(String subject_type) {
        // Only "1" to "4" match; any other value, including null, returns the empty string.
        String subjectContent = "";
        if ("1".equals(subject_type)) {
            subjectContent = "科目一";
        } else if ("2".equals(subject_type)) {
            subjectContent = "科目二";
        } else if ("3".equals(subject_type)) {
            subjectContent = "科目三";
        } else if ("4".equals(subject_type)) {
            subjectContent = "科目四";
        }
        return subjectContent;
    }

    /**
     * 根据当前页面的Fragment名称获取科目类型
     */
    public static String getSubjectTypeForFromFragment(String currentPageFragmentName) {
        // Only the two named fragments match, giving "4" or "1"; other names and null give the
        // empty string.
        String subject_type = "";
        if ("SubjectFourFragment".equals(currentPageFragmentName)) {
            subject_type = "4";
        } else if ("SubjectOneFragment".equals(currentPageFragmentName)) {
            subject_type = "1";
        }
        return subject_type;
    }
}
