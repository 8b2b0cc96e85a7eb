/*
 * Keeps which guides are done as bits of one int in PreferenceHelper, with each action number used
 * as a bit position. autoRefreshGuide clears them all when it runs an hour or more after the last
 * clear.
 */
package com.jalretra.helper;

public class ActionGuideHelper {
    /**
     * 1000 * 60 * 60 = 3,600,000 ms, which is one hour.
     */
    public static final long REFRESH_INTERVAL = 1000 * 60 * 60;

    public static void autoRefreshGuide() {
        long currentTime = System.currentTimeMillis();
        long lastUpdateTime = PreferenceHelper.getInstance().getActionGuideUpdateTime();

        //每一小时刷新下操作引导
        if (currentTime - lastUpdateTime >= REFRESH_INTERVAL) {
            // Zero marks every guide as not done, and saving the current time starts the next
            // hour.
            PreferenceHelper.getInstance().setActionGuide(0);//清空
            PreferenceHelper.getInstance().setActionGuideUpdateTime(currentTime);
        }
    }

    public static boolean isGuideFinish(int action) {
        return isBitOn(PreferenceHelper.getInstance().getActionGuide(), action);
    }

    public static void finishGuide(int action) {
        int guide = PreferenceHelper.getInstance().getActionGuide();
        guide = changeBit(guide, action, true);
        PreferenceHelper.getInstance().setActionGuide(guide);
    }

    private static boolean isBitOn(int n, int i) {
        // Setting a bit that is already set leaves n unchanged: with n = 5 (binary 101), bit 2
        // gives 5, so true, and bit 1 gives 7, so false.
        return changeBit(n, i, true) == n;
    }

    private static int changeBit(int n, int pos, boolean on) {
        int mask;   // 用于左移的掩码位
        mask = 1 << pos;    // 将 mask 左移 pos 位，以产生用于设置特定位的掩码
        return on ? (n | mask) : (n & ~mask);
    }
}
