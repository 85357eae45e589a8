/*
 * Shows a short, centered custom toast whose two text lines are picked by a variant number. The
 * no-argument showRewardToast derives that number from the user's balance, the daily success count
 * and the next withdrawal amount. The int overload posts to the main activity's UI thread,
 * inflates the layout, fills both lines for that variant, and shows the toast after passing it to
 * SafeToast.hook.
 */
package com.valrera.android.sdk.view;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valrera.android.sdk.R;
import com.valrera.android.sdk.mediation.AdVideoHelper;
import com.valrera.android.sdk.utils.SafeToast;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSBusi;
import com.valrera.android.xsbusi.XSBusiSdk;
import com.valrera.android.xsbusi.service.InitConfigService;
import com.valrera.android.xsbusi.service.WithdrawServiceV5;
import com.valrera.android.xsbusi.utils.Utils;
import com.valrera.android.xsbusi.utils.XSSDKDebug;

import java.math.BigDecimal;
import java.util.Random;

public class ForecastToast {

    public static void showRewardToast() {
        // forecastAmount is an int compared against a float balance. If it exceeds 300, the "<
        // 300" branch can never be reached.
        int forecastAmount = ServiceManager.getService(InitConfigService.class).forecastAmount();
        float userAmount = Utils.getFloatValue(XSBusiSdk.getUserAmount());

        if (userAmount < forecastAmount) {
            // nextInt(3) + 1 gives 1, 2 or 3. The nextInt(4) + 1 below can also give 4, which the
            // int overload handles in its final else.
            int atype = new Random().nextInt(3) + 1;
            showRewardToast(atype);
        } else if (userAmount < 300) {
            int atype = new Random().nextInt(4) + 1;
            showRewardToast(atype);
        } else {
            // At or above 300, variant 5 is used while daily successes are under 80. Variant 6 is
            // used only if hasNextWithdrawAmount is positive; otherwise no toast is shown.
            if (XSBusiSdk.getDailySUCCount() < 80) {
                showRewardToast(5);
            } else if (ServiceManager.getService(WithdrawServiceV5.class).hasNextWithdrawAmount() > 0) {
                showRewardToast(6);
            }
        }
    }

    public static void showRewardToast(final int atype) {
        // Returns silently when the activity reference is unset or yields null, since inflation
        // and runOnUiThread need an activity.
        if (AdVideoHelper.mainActivity == null || AdVideoHelper.mainActivity.get() == null) return;
        final Activity mainActivity = AdVideoHelper.mainActivity.get();
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any failure while building or showing the toast, including a bad amount string,
                // is caught and reported through XSSDKDebug.onError, so it never reaches the
                // caller.
                try {
                    final View view = LayoutInflater.from(mainActivity).inflate(R.layout.hddbz_layout_toast_forecast_new, null);
                    Toast toast = new Toast(XSBusi.context);
                    SafeToast.hook(toast);
                    TextView rewardTip1 = view.findViewById(R.id.rewardTip1);
                    TextView rewardTip2 = view.findViewById(R.id.rewardTip2);

                    // The 300 default is used by variants 5 and 7+; variant 6 replaces it with the
                    // service's next amount.
                    double nextPrice = 300;

                    if (atype == 1) {
                        rewardTip1.setText("打款申请已提交");
                        rewardTip2.setText(Html.fromHtml("即可微信提现<font color='#f37961'>" + 300 + "元</font>"));
                    } else if (atype == 2) {
                        rewardTip1.setText("请再次核对收款信息 ");
                        if (XSBusiSdk.isWXBind() && !TextUtils.isEmpty(UnityNative.getUserWxName())) {
                            rewardTip2.setText("收款账户：" + UnityNative.getUserWxName());
                        } else {
                            rewardTip2.setText(Html.fromHtml("收款账户：<font color='#f37961'>微信未登录</font>"));
                        }
                    } else if (atype == 3) {
                        rewardTip1.setText("距离提现更近一步");
                        rewardTip2.setText(Html.fromHtml("打款渠道：<font color='#f37961'>微信零钱</font>"));
                    } else if (atype == 5) {
                        // Example: with 65 daily successes, the first line asks for 80 - 65 = 15
                        // more.
                        rewardTip1.setText(Html.fromHtml("今日再答对<font color='#f37961'>" + (80 - XSBusiSdk.getDailySUCCount()) + "题</font>"));
                        rewardTip2.setText(Html.fromHtml("即可微信提现<font color='#f37961'>" + (int) nextPrice + "元</font>"));
                    } else if (atype == 6) {
                        nextPrice = ServiceManager.getService(WithdrawServiceV5.class).hasNextWithdrawAmount();
                        // Double.parseDouble throws on a non-numeric amount string, and the catch
                        // above absorbs that. Example: nextPrice 500 with amount "123" shows
                        // 377.0.
                        rewardTip1.setText(Html.fromHtml("再赚<font color='#f37961'>" + sub(nextPrice, Double.parseDouble(XSBusiSdk.getUserAmount())) + "元</font>"));
                        // The (int) cast truncates, so 500.9 would show as 500.
                        rewardTip2.setText(Html.fromHtml("可<font color='#f37961'>提现" + (int) nextPrice + "元</font>"));
                    } else {
                        nextPrice = 300;
                        rewardTip1.setText(Html.fromHtml("再赚<font color='#f37961'>" + sub(nextPrice, Double.parseDouble(XSBusiSdk.getUserAmount())) + "元</font>"));
                        rewardTip2.setText(Html.fromHtml("可<font color='#f37961'>提现" + (int) nextPrice + "元</font>"));
                    }

                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(view);
                    toast.show();
                } catch (Throwable e) {
                    XSSDKDebug.onError("REWARDTOAST_ERROR");
                }
            }
        });
    }

    /**
     * BigDecimal.valueOf works from each double's shortest decimal form. So sub(0.3, 0.1) returns
     * 0.2, where plain double subtraction gives 0.19999999999999998.
     */
    private static double sub(double v1, double v2) {
        BigDecimal bv1 = BigDecimal.valueOf(v1);
        BigDecimal bv2 = BigDecimal.valueOf(v2);
        return bv1.subtract(bv2).doubleValue();
    }
}
