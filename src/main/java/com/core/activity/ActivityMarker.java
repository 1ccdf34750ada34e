/*
 * An empty abstract class with no members; it adds no behavior of its own.
 */
package com.core.activity;

public abstract class ActivityMarker {
}
