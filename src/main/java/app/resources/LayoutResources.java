/*
 * Holds one int constant, set once in the static block when the class first initializes.
 */
package app.resources;

public final class LayoutResources {

    public static final int layoutId1;

    static {
        layoutId1 = 2131427330;
    }
}
