/*
 * Groups a title, Drawable icon and Intent as public fields without accessors.
 */
package com.meldetec.app.bean;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption{
    public  CharSequence title;
    public  Drawable icon;
    public  Intent appIntent;
}
