/*
 * Public subclass of q7.a_2 under app.compat that adds no members.
 */
package app.compat;

public class CompatSubtitleBase extends q7.a_2 {

}
