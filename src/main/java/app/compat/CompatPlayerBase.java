/*
 * Public subclass of p7.b_2 under app.compat that adds no members.
 */
package app.compat;

public class CompatPlayerBase extends p7.b_2 {

}
