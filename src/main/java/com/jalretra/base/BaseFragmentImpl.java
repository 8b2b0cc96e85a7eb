package com.jalretra.base;

import com.jalretra.base.param.FragmentParam;

/**
 * Callbacks a fragment receives from the hosting stack; processBackPressed returns true when the
 * fragment consumed the back press.
 */
public interface BaseFragmentImpl {

    /**
     * fragment即将被加入
     *
     * @param data enter data
     */
    void onEnter(FragmentParam data);

    /**
     * fragment即将被弹出
     */
    void onLeave();

    /**
     * 带数据返回
     *
     * @param data back data
     */
    void onBackWithData(FragmentParam data);

    /**
     * 返回
     */
    void onBack();

    /**
     * fragment可见时停止
     */
    void onVisiblePause();

    /**
     * fragment可见时恢复
     */
    void onVisibleResume();

    /**
     * 处理返回键
     *
     * @return 是否已处理
     */
    boolean processBackPressed();

}
