/*
 * Orders strings in descending natural order by swapping the compareTo operands; null elements
 * throw.
 */
package app.caldaro;

import java.util.Comparator;

class ReverseStringComparator implements Comparator<String> {
    @Override
    public int compare(String s1, String s2) {
        return s2.compareTo(s1);
    }
}
