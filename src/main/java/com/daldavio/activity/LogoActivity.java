/*
 * Supplies the layout and logo view ids to DefaultLogoActivity, reports that no update is needed,
 * and turns off the welcome guide.
 */
package com.daldavio.activity;

import com.jalretra.DefaultLogoActivity;
import com.daldavio.R;

public class LogoActivity extends DefaultLogoActivity {
    @Override
    protected int onGetContentViewId() {
        return R.layout.activity_logo;
    }

    @Override
    protected int onGetLogoImageViewId() {
        return R.id.activity_logo_image;
    }

    /**
     * Answers immediately with false and skips a null callback, so no network check is made.
     */
    @Override
    protected void onCallUpdateCheck(OnUpdateCheckCallback callBack) {
        //这里模拟通过互联网检查更新
        if (callBack != null) {
            //这里返回true表示需要更新，返回false表示不需要更新
            callBack.onUpdateCheckResponse(false);
        }
    }

    @Override
    protected boolean onShouldShowWelcomeGuide() {
        return false;
    }
}
