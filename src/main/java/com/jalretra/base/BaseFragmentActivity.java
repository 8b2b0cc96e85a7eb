/*
 * Hosts one fragment in a generic activity. The static startFragment overloads wrap the payload in
 * the matching FragmentParam subclass and put it, with the fragment's class name, into an Intent
 * for this activity. onCreate reads both back, builds a full-screen FrameLayout as the container
 * and hands the class and data to pushFragment. getFragmentContainerId reports that container's
 * id, so it only holds a real value after onCreate has run.
 */
package com.jalretra.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalretra.base.param.FragmentParam;
import com.jalretra.base.param.IntParam;
import com.jalretra.base.param.JsonParam;
import com.jalretra.base.param.LongParam;
import com.jalretra.base.param.StringArrayParam;
import com.jalretra.base.param.StringParam;

public class BaseFragmentActivity extends BaseActivity {
    private static final String FRAGMENT_CLASS_KEY = "target_fragment";
    private static final String FRAGMENT_DATA_KEY = "fragment_data";
    /**
     * Id of the FrameLayout built in onCreate; it stays 0 until then.
     */
    private int mContainerId;

    public static <T extends BaseFragment> void startFragment(Class<T> cls, BaseActivity from) {
        startFragmentWithoutData(cls, from);
    }

    /**
     * Objects that match no narrower overload are sent as JSON text.
     */
    public static <T extends BaseFragment> void startFragment(Class<T> cls, BaseActivity from, Object data) {
        startFragment(cls, from, new JsonParam(data));
    }

    public static <T extends BaseFragment> void startFragment(Class<T> cls, BaseActivity from, long data) {
        startFragment(cls, from, new LongParam(data));
    }

    public static <T extends BaseFragment> void startFragment(Class<T> cls, BaseActivity from, int data) {
        startFragment(cls, from, new IntParam(data));
    }

    /**
     * A call with a single String, such as startFragment(cls, from, "a"), binds here rather than
     * to the varargs overload, because Java tries non-varargs matches first.
     */
    public static <T extends BaseFragment> void startFragment(Class<T> cls, BaseActivity from, String data) {
        startFragment(cls, from, new StringParam(data));
    }

    public static <T extends BaseFragment> void startFragment(Class<T> cls, BaseActivity from, String... data) {
        startFragment(cls, from, new StringArrayParam(data));
    }

    public static <T extends BaseFragment> void startFragmentWithoutData(Class<T> cls, BaseActivity from) {
        Intent intent = new Intent();
        intent.setClass(from, BaseFragmentActivity.class);
        intent.putExtra(FRAGMENT_CLASS_KEY, cls.getName());
        from.startActivity(intent);
    }

    /**
     * A null payload leaves the data extra out, so onCreate reads null and passes null on to
     * pushFragment.
     */
    public static <T extends BaseFragment> void startFragment(Class<T> cls, BaseActivity from, FragmentParam data) {
        Intent intent = new Intent();
        intent.setClass(from, BaseFragmentActivity.class);
        intent.putExtra(FRAGMENT_CLASS_KEY, cls.getName());
        if (data != null) {
            intent.putExtra(FRAGMENT_DATA_KEY, data);
        }
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String targetFragmentClassName = getIntent().getStringExtra(FRAGMENT_CLASS_KEY);
        FragmentParam data = getIntent().getParcelableExtra(FRAGMENT_DATA_KEY);
        Class targetFragmentClass = null;
        try {
            // The class is resolved by the name stored in the extra; if it cannot be found, the
            // stack trace is printed and no content view is set.
            targetFragmentClass = Class.forName(targetFragmentClassName);
            FrameLayout frameLayout = new FrameLayout(this);
            setContentView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The container gets the fixed id 1, and that id is stored before pushFragment is
            // called, so the container id is already set at that point.
            frameLayout.setId(1);
            mContainerId = frameLayout.getId();
            pushFragment(targetFragmentClass, data);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getFragmentContainerId() {
        return mContainerId;
    }
}
