/*
 * Plain holder for one menu entry, set once by the constructor and read through public fields.
 */
package com.dornelin.pfbalancecheck.models;

import android.content.Context;

/*Menu model details*/
public class MenuModel {

    public String menuName; //MenuName
    public boolean hasChildren, isGroup,isOther;
    public Context activityName;
    public int  icon;

    /**
     * The argument order differs from the field declarations: isGroup comes before hasChildren, so
     * swapping them silently flips both flags.
     */
    public MenuModel(String menuName, boolean isGroup, boolean hasChildren, Context activityName, int icon, boolean isOther) {

        this.menuName = menuName;
        this.activityName = activityName;
        this.isGroup = isGroup;
        this.hasChildren = hasChildren;
        this.icon=icon;
        this.isOther=isOther;
    }
}
