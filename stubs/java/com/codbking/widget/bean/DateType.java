/*
 * Stand-in for codbking's date picker (com.codbking.widget, PickTime, served by no registry
 * reachable here). Written from the app's caller: which parts of a date the picker asks for.
 */
package com.codbking.widget.bean;

public enum DateType {
    /** year, month, day, hour and minute */
    TYPE_ALL,
    /** year, month and day */
    TYPE_YMD,
    /** hour and minute */
    TYPE_HM
}
