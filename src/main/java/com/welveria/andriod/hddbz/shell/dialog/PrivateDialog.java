/*
 * Shows a reusable consent dialog from one shared instance whose texts and listener are set
 * through chained setters, so values set once stay in effect for every later show.
 * showConnectDialog, which create only forwards to, closes any open dialog, builds a new
 * AlertDialog from a layout, applies the stored texts and turns two fixed character ranges of the
 * message into tappable spans. The spans report through userClick and termsClick without closing
 * the dialog. The buttons close it and then report sureClick or cancelClick. A cancel tap stamps a
 * time that blocks reopening for 500 ms.
 */
package com.welveria.andriod.hddbz.shell.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.welveria.andriod.hddbz.shell.R;

public class PrivateDialog {
    /**
     * Non-null by default, so the layout's own title is replaced unless title(null) is set.
     */
    private String title = "温馨提示";
    private String message;
    private String sure;
    private String cancel;
    private OnTipItemClickListener listener;
    private AlertDialog tipDialog;
    private static PrivateDialog instance;

    /**
     * Creates the instance on first call; every caller gets the same object, so stored texts and
     * the listener are shared between screens.
     */
    public static PrivateDialog getInstance() {
        if (instance == null) {
            synchronized (PrivateDialog.class) {
                if (instance == null) {
                    instance = new PrivateDialog();
                }
            }
        }
        return instance;
    }

    /**
     * Because dismiss() runs before the time check, a call inside the 500 ms window still closes
     * any open dialog and then shows nothing. Example: cancel tapped at 10,000 ms elapsed, a call
     * at 10,300 gives 300 < 500 and returns, while a call at 10,600 goes on.
     */
    public void showConnectDialog(Context context) {
        dismiss();
        if (SystemClock.elapsedRealtime() - clickTimer < 500) {
            return;
        }
        tipDialog = new AlertDialog.Builder(context).create();
        tipDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.klqq_private_dialog, null, false);
        TextView tv_title = view.findViewById(R.id.dialog_title);
        TextView dialog_message = view.findViewById(R.id.dialog_message);
        TextView dialog_cancel = view.findViewById(R.id.dialog_cancel);
        Button dialog_confirg = view.findViewById(R.id.dialog_confirg);

        // Texts given through title(), message(), sure() and cancel() replace the layout's.
        if (title != null) tv_title.setText(title);
        if (message != null) dialog_message.setText(message);
        if (sure != null) dialog_confirg.setText(sure);
        if (cancel != null) dialog_cancel.setText(cancel);

        // The span is built from the text now in the view, after any override, and setSpan needs
        // at least 155 characters or it throws IndexOutOfBoundsException; characters 142 to 147
        // report as 1 and 149 to 154 as 2.
        SpannableStringBuilder span = new SpannableStringBuilder(dialog_message.getText().toString());
        span.setSpan(new Clickable(context, 1), 142, 148, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new Clickable(context, 2), 149, 155, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        dialog_message.setText(span);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        dialog_message.setMovementMethod(LinkMovementMethod.getInstance());

        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the cancel path stamps the time; confirming does not block a later show.
                clickTimer = SystemClock.elapsedRealtime();
                dismiss();
                if (listener != null) {
                    listener.cancelClick();
                }
            }
        });

        dialog_confirg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.sureClick();
                }
            }
        });
        // Consumes the search key and leaves other keys to default handling; the back key cannot
        // close the dialog because it is made non-cancelable below.
        tipDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {//搜索键
                    return true;
                } else {
                    return false;
                }
            }
        });
        tipDialog.getWindow().setBackgroundDrawableResource(android.R.color.holo_blue_bright);
        tipDialog.show();
        tipDialog.setCancelable(false);
        // The custom view is set after show(), since the AlertDialog builds its own content when
        // first shown and would otherwise cover it.
        tipDialog.getWindow().setContentView(view);
        Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = tipDialog.getWindow().getAttributes(); // 获取对话框当前的参数
        // Example: a 1080-pixel-wide display gives a dialog 864 pixels wide; the height is left
        // unchanged.
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        tipDialog.getWindow().setAttributes(p); // 设置生效
    }

    private long clickTimer = 0;

    /**
     * Does nothing when no dialog exists, and clears the reference so the next show builds a new
     * dialog.
     */
    public void dismiss() {
        if (tipDialog != null) {
            if (tipDialog.isShowing())
                tipDialog.dismiss();
            tipDialog = null;
        }
    }

    /**
     * Setters store values for the next show and return this so they can be chained before
     * create().
     */
    public PrivateDialog setOnTipItemClickListener(OnTipItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public PrivateDialog title(String title) {
        this.title = title;
        return this;
    }

    public PrivateDialog message(String message) {
        this.message = message;
        return this;
    }

    public PrivateDialog sure(String sure) {
        this.sure = sure;
        return this;
    }

    public PrivateDialog cancel(String cancel) {
        this.cancel = cancel;
        return this;
    }

    public void create(Context context) {
        showConnectDialog(context);
    }

    public interface OnTipItemClickListener {
        void userClick();

        void termsClick();

        void sureClick();

        void cancelClick();
    }

    /**
     * A span numbered 1 calls userClick and any other number calls termsClick; nothing happens
     * while no listener is set.
     */
    class Clickable extends ClickableSpan {

        Context mContext;

        Integer mNum;

        public Clickable() {
            super();
        }

        public Clickable(Context mContext, Integer mNum) {
            this.mContext = mContext;
            this.mNum = mNum;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (listener != null) {
                if (mNum == 1) {
                    listener.userClick();
                } else {
                    listener.termsClick();
                }
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Link text takes its color from a resource through the stored context instead of the
            // default link color.
            ds.setColor(ContextCompat.getColor(mContext,R.color.bsdxg_private_text_color));//设置链接文字颜色
            ds.setUnderlineText(false);      // 去除超链接的下划线
        }
    }

}
