/*
 * Holds four int constants, each assigned exactly once in the static block when the class first
 * initializes, so they are not compile-time constants.
 */
package app.resources;

public final class DrawableResources {

    public static final int drawableId1;
    public static final int drawableId2;
    public static final int drawableId3;
    public static final int drawableId4;

    static {
        drawableId1 = 2130837505;
        drawableId2 = 2130837506;
        drawableId3 = 2130837518;
        drawableId4 = 2130837519;
    }
}
