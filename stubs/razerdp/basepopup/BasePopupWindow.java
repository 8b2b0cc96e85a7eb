// Stand-in for BasePopup 1.x (razerdp.basepopup.BasePopupWindow), written for this project.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * A PopupWindow around the view returned by onCreatePopupView(). The content is built in the
 * constructor, so subclass field initialisers can already call findViewById. A tap outside, Back
 * or dismiss() closes it, and every dismissal reaches the OnDismissListener.
 */
public abstract class BasePopupWindow {

    private final Context mContext;
    private final View mPopupView;
    private final View mAnimaView;
    private final Animation mShowAnimation;
    private final PopupWindow mPopupWindow;
    private int mOffsetX;
    private int mOffsetY;
    private OnDismissListener mOnDismissListener;

    public BasePopupWindow(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public BasePopupWindow(Context context, int width, int height) {
        mContext = context;
        mPopupView = onCreatePopupView();
        mAnimaView = initAnimaView();
        mShowAnimation = initShowAnimation();

        // Focusable so Back reaches the popup; a background so outside taps dismiss it.
        mPopupWindow = new PopupWindow(mPopupView, width, height, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });

        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public abstract View onCreatePopupView();

    /** The view the show animation plays on, or null for none. */
    public abstract View initAnimaView();

    /** Played on initAnimaView() at every show, or null for none. */
    protected abstract Animation initShowAnimation();

    /** A view that dismisses the popup when tapped, or null for none. */
    public abstract View getClickToDismissView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    public View findViewById(int id) {
        return mPopupView.findViewById(id);
    }

    /** The activity the popup was created for. */
    public Activity getContext() {
        Context c = mContext;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public int getOffsetX() {
        return mOffsetX;
    }

    public void setOffsetX(int offsetX) {
        mOffsetX = offsetX;
    }

    public int getOffsetY() {
        return mOffsetY;
    }

    public void setOffsetY(int offsetY) {
        mOffsetY = offsetY;
    }

    /** Shows the popup below the anchor, shifted by the offsets. */
    public void showPopupWindow(View anchor) {
        mPopupWindow.showAsDropDown(anchor, mOffsetX, mOffsetY);
        if (mAnimaView != null && mShowAnimation != null) {
            mAnimaView.startAnimation(mShowAnimation);
        }
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public static abstract class OnDismissListener {

        public abstract void onDismiss();
    }
}
