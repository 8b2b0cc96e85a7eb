/*
 * Orders items by club name ignoring case, then by club number as a long; subclasses supply both
 * fields.
 */
package com.daldavio;

import java.util.Comparator;

public abstract class ClubComparator<T> implements Comparator<T> {
    public abstract String getClubName(T t);
    public abstract String getClubNo(T t);

    @Override
    public int compare(T t0, T t1) {
        String tt0 = getClubName(t0).toLowerCase();
        String tt1 = getClubName(t1).toLowerCase();

        if (tt0.equals(tt1)) {
            // Numbers must parse as longs, or parseLong throws NumberFormatException out of
            // compare.
            long tn0 = Long.parseLong(getClubNo(t0));
            long tn1 = Long.parseLong(getClubNo(t1));
            if (tn0 == tn1) {
                return 0;
            }

            return Long.compare(tn0, tn1);
        }

        return tt0.compareTo(tt1);
    }
}
