/*
 * Shared failure handling for REST calls. Error bodies are decoded from JSON into
 * Rsp_SpecialErrorMessage, split into a code and a message, and shown as a toast. A code of -1
 * means the message text is shown as it is. Any other code is logged and its text is looked up in
 * string resources, falling back to error_0. Two status codes take over the screen instead: 594
 * opens a maintenance dialog and 593 a version-update dialog, each on the current top activity.
 */
package com.daldavio.restful;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jalretra.DefaultApp;
import com.jalretra.base.BaseActivity;
import com.jalretra.rest.DefaultRestCallBack;
import com.jalretra.rest.entity.Rsp_SpecialErrorMessage;
import com.jalretra.util.DateUtil;
import com.jalretra.util.JacksonUtil;
import com.jalretra.util.Log;
import com.jalretra.util.ResourceUtil;
import com.jalretra.util.ToastUtil;
import com.jalretra.view.DefaultDialog;
import com.daldavio.App;
import com.daldavio.R;

public abstract class RestCallBack<ServiceType, CallBackType> extends DefaultRestCallBack<ServiceType, CallBackType> {

    /**
     * Both values are checked in onProcessStatusCode, and each comes with its own body shape:
     * RspMaintenanceInfo for 594 and RspVersionUpdate for 593.
     */
    public static final int STATUS_CODE_MAINTENANCE = 594;
    public static final int STATUS_CODE_UPDATE = 593;

    @Override
    public void onFailStatusErrorNormalMsg(String errorMsg) {
        // Normal and special error bodies are decoded the same way, so both routes end in
        // onError(Rsp_SpecialErrorMessage).
        Rsp_SpecialErrorMessage errorMessage = JacksonUtil.decodeJson(errorMsg, Rsp_SpecialErrorMessage.class);
        onError(errorMessage);
    }

    @Override
    public void onFailStatusErrorSpecialMsg(String specialMsg) {
        Rsp_SpecialErrorMessage errorMessage = JacksonUtil.decodeJson(specialMsg, Rsp_SpecialErrorMessage.class);
        onError(errorMessage);
    }

    @Override
    public void onError(Rsp_SpecialErrorMessage errorMessage) {
        onError(errorMessage.getErrorCode(), errorMessage.getErrorMessage());
    }

    @Override
    public final void onError(String errorMessage) {
        // Final, so every plain-text error takes the -1 route and is toasted unchanged, with no
        // code lookup.
        onError(-1, errorMessage);
    }

    public final void onError(int errorCode, String errorMessage) {
        // -1 marks a message that is shown as it is. Any other code has its message logged and is
        // then replaced by resource text, so code 1101 logs the message and toasts the text of
        // error_1101.
        if (errorCode == -1) {
            ToastUtil.toastMsg(errorMessage);
        } else {
            Log.e(errorMessage);
            onError(errorCode);
        }
    }

    public void onError(int errorCode) {
        // The resource is found by name at run time, so a new code needs a string called error_
        // followed by the code. When none exists, or it is empty, the generic error_0 text is
        // shown.
        String error = ResourceUtil.getString(App.getInstance(), "error_" + errorCode);
        if (error == null || error.equals("")) {
            Log.e("cant`t find error code %d", errorCode);
            error = ResourceUtil.getString(R.string.error_0);
        }
        ToastUtil.toastMsg(error);
    }

    public void showErrorDialog(int errorCode, Context context) {
        String error = ResourceUtil.getString(App.getInstance(), "error_" + errorCode);
        // Unlike onError(int), a missing or empty text shows nothing at all, with no fallback.
        if (error == null || error.equals("")) return;
        new DefaultDialog.Builder(context).setMessage(error).create().show();
    }

    void showMaintenance(String body) {
        RspMaintenanceInfo info = JacksonUtil.decodeJson(body, RspMaintenanceInfo.class);
        // The body is decoded and its time formatted before the top activity is checked, so this
        // parsing runs even when no dialog ends up shown.
        String timeStr = DateUtil.format(info.getTime(), "yyyy-MM-dd HH:mm");
        String msg = App.getInstance().getString(R.string.maintenance_dialog_content, timeStr);
        BaseActivity topActivity = DefaultApp.getInstance().getTopActivity();
        if (topActivity == null) {
            return;
        }
        // Not cancelable, so the button is the only way to leave the dialog.
        new DefaultDialog.Builder(topActivity)
                .setTitle(ResourceUtil.getString(R.string.maintenance_dialog_title))
                .setMessage(msg)
                .setCancelAble(false)
                .setButton(ResourceUtil.getString(R.string.maintenance_dialog_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends the whole process rather than finishing one activity.
                        System.exit(0);
                    }
                })
                .create()
                .show();
    }

    void showVersionUpdate(String body) {
        final RspVersionUpdate versionUpdateInfo = JacksonUtil.decodeJson(body, RspVersionUpdate.class);
        // The message puts the installed version from App next to the version named in the body.
        String msg = App.getInstance().getString(R.string.version_update_dialog_content,
                App.getInstance().getVersion(),
                versionUpdateInfo.getVersion());
        final BaseActivity topActivity = DefaultApp.getInstance().getTopActivity();
        if (topActivity == null) {
            return;
        }
        new DefaultDialog.Builder(topActivity)
                .setTitle(ResourceUtil.getString(R.string.version_update_dialog_title))
                .setMessage(msg)
                .setCancelAble(false)
                .setButton(ResourceUtil.getString(R.string.version_update_dialog_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the URL from the body with ACTION_VIEW, started from the top
                        // activity captured before the dialog was built.
                        Uri uri = Uri.parse(versionUpdateInfo.getUrl());
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        topActivity.startActivity(it);
                    }
                })
                .create()
                .show();
    }

    @Override
    public boolean onProcessStatusCode(int statusCode, String body) {
        // Returns true only for the two special codes, after showing their dialog. Every other
        // code returns false and is left to the caller.
        if (statusCode == STATUS_CODE_MAINTENANCE) {
            showMaintenance(body);
            return true;
        }
        if (statusCode == STATUS_CODE_UPDATE) {
            showVersionUpdate(body);
            return true;
        }
        return false;
    }

    /**
     * Bean decoded from the 594 body; only its time field is read.
     */
    static class RspMaintenanceInfo {
        private int time;

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }

    /**
     * Bean decoded from the 593 body: version goes into the dialog text and url is opened by the
     * dialog button.
     */
    static class RspVersionUpdate {
        private String version;
        private String url;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }


}
