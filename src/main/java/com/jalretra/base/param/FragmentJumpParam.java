/*
 * Public-field holder pairing a BaseFragment, a target Class and FragmentParam data.
 */
package com.jalretra.base.param;

import com.jalretra.base.BaseFragment;

public class FragmentJumpParam {
    public BaseFragment from;
    public Class<?> cls;
    public FragmentParam data;
}
