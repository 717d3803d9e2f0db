// Stand-in for the NGA ad SDK's ad (stubs/, see README): a plain view of one solid colour with the
// word AD, no video. It fires show when the view reaches the screen, click on a tap, and close when
// the view leaves the screen; the full-screen kinds show it in a dialog with a close button, and a
// reward video grants its reward as it closes.
package cn.alletia.nga.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class NGAd {
    public interface AdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        /**
         * Reward videos only, just before onAdClose.
         */
        default void onReward() {
        }
    }

    private final Context mContext;
    private final int mColour;
    private final boolean mReward;
    private AdInteractionListener mListener;
    private TextView mView;
    private Dialog mDialog;
    private boolean mUsed;

    NGAd(Context context, int colour, boolean reward) {
        mContext = context;
        mColour = colour;
        mReward = reward;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public View getAdView() {
        if (mView == null) {
            mView = new TextView(mContext);
            mView.setText("AD");
            mView.setTextSize(32);
            mView.setTextColor(Color.WHITE);
            mView.setGravity(Gravity.CENTER);
            mView.setBackgroundColor(mColour);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onAdClick();
                    }
                }
            });
            mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    mUsed = true;
                    if (mListener != null) {
                        mListener.onAdShow();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (mListener != null) {
                        if (mReward) {
                            mListener.onReward();
                        }
                        mListener.onAdClose();
                    }
                }
            });
        }
        return mView;
    }

    /**
     * True from the load until the ad is shown or destroyed.
     */
    public boolean isReady() {
        return !mUsed;
    }

    public void showAd(Activity activity) {
        mUsed = true;
        mDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(getAdView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        root.addView(close);
        mDialog.setContentView(root);
        mDialog.show();
    }

    /**
     * Takes the ad off the screen without telling the listener.
     */
    public void destroy() {
        mUsed = true;
        mListener = null;
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }
}
