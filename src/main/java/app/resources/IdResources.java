/*
 * Copies one id from the imported R class into a static field once, when this class first
 * initializes.
 */
package app.resources;

import com.dornelin.pfbalancecheck.R;

public final class IdResources {

    public static final int id1;

    static {
        id1 = R.id.exo_progress_placeholder;
    }
}
