/*
 * Orders club members with chairmen first, then managers, then by name ignoring case, then by
 * numeric member number; subclasses supply each field.
 */
package com.daldavio;

import java.util.Comparator;

public abstract class ClubMemberComparator<T> implements Comparator<T> {
    public abstract boolean isChairman(T t);
    public abstract boolean isManager(T t);
    public abstract String getName(T t);
    public abstract String getNo(T t);

    @Override
    public int compare(T t0, T t1) {

        int ic0 = isChairman(t0) ? 1 : 0;
        int ic1 = isChairman(t1) ? 1 : 0;
        if(ic0 == ic1) {

            int im0 = isManager(t0) ? 1 : 0;
            int im1 = isManager(t1) ? 1 : 0;
            if(im0 == im1) {

                String tt0 = getName(t0).toLowerCase();
                String tt1 = getName(t1).toLowerCase();

                if (tt0.equals(tt1)) {
                    // Members with the same name are ordered by number, which must parse as a
                    // long.
                    long tn0 = Long.parseLong(getNo(t0));
                    long tn1 = Long.parseLong(getNo(t1));
                    return Long.compare(tn0, tn1);
                }
                return tt0.compareTo(tt1);
            }
            else{
                return im1 - im0;
            }
        }
        else {
            // Flags are 1 or 0, so ic1 - ic0 is -1 when only t0 is a chairman, putting t0 first;
            // managers are compared the same way.
            return ic1 - ic0;
        }
    }
}
