/*
 * Shows one fragment at a time inside a container by adding each fragment once and toggling hide
 * and show instead of replacing views. The first fragment added becomes current and stays visible,
 * while later ones are added hidden.
 */
package com.jalretra;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jalretra.base.BaseFragment;

import java.util.ArrayList;

public class DefaultFragmentTabController {
    FragmentManager mFm;
    ArrayList<BaseFragment> mFragments;
    /**
     * -1 means no fragment added yet; getCurrentFragment throws IndexOutOfBoundsException in that
     * state.
     */
    int mCurrentFragmentIndex = -1;
    int mContainerId;

    public DefaultFragmentTabController(FragmentManager fm, int containerId) {
        mFm = fm;
        mContainerId = containerId;
        mFragments = new ArrayList<BaseFragment>();
    }

    public void addFragment(BaseFragment fragment) {
        mFragments.add(fragment);
        FragmentTransaction ft = mFm.beginTransaction();
        ft.add(mContainerId, fragment);
        if (mCurrentFragmentIndex == -1) {
            mCurrentFragmentIndex = 0;
        } else {
            ft.hide(fragment);
        }
        ft.commit();
    }

    /**
     * Hides the current fragment and shows the new one in a single transaction; the same index is
     * a no-op, and newIndex must be within 0 to getFragmentCount() - 1.
     */
    public void switchFragment(int newIndex) {
        if (mCurrentFragmentIndex != newIndex) {
            FragmentTransaction ft = mFm.beginTransaction();
            if (mCurrentFragmentIndex != -1) {
                ft.hide(mFragments.get(mCurrentFragmentIndex));

            }
            mCurrentFragmentIndex = newIndex;
            ft.show(mFragments.get(mCurrentFragmentIndex));
            ft.commit();
        }
    }

    public int getFragmentCount() {
        return mFragments.size();
    }

    public int getCurrentFragmentIndex() {
        return mCurrentFragmentIndex;
    }

    public BaseFragment getCurrentFragment() {
        return  mFragments.get(getCurrentFragmentIndex());
    }
}
