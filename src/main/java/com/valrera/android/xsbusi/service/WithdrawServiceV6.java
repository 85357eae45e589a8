/*
 * Runs the withdrawal flow for the in-game balance: it fetches and caches the withdrawal item
 * config, checks a requested item against that cache, posts the withdraw request and reports one
 * WithdrawResult to the caller. Config arrives through BaseService's checkConfigUpdate, whose
 * success and fail-over hooks hand the cached data to a waiting WithdrawNewConfigCallback.
 * withdraw() sets a busy flag and a timestamp, and every outcome goes through sendWithdrawResult,
 * which either reports at once or first refetches the config. Only onWithdrawComplete clears the
 * flag and releases the callback. On a success, or on a server reply that the withdrawal is
 * waiting, the item's cost is taken from the red packet counters.
 */
package com.valrera.android.xsbusi.service;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import cn.tongdun.android.shell.FMAgent;

import com.valrera.android.sdk.utils.SafeToast;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSBusi;
import com.valrera.android.xsbusi.XSBusiSdk;
import com.valrera.android.xsbusi.bridge.android.WithdrawCallback;
import com.valrera.android.xsbusi.bridge.android.WithdrawNewConfigCallback;
import com.valrera.android.xsbusi.gamemodule.WithdrawResult;
import com.valrera.android.xsbusi.module.WithdrawBeanV3;
import com.valrera.android.xsbusi.module.WithdrawConfigV6;
import com.valrera.android.xsbusi.module.WithdrawConfigV6Bean;
import com.valrera.android.xsbusi.utils.Utils;
import com.valrera.android.xsbusi.utils.XSSDKDebug;

import java.util.HashMap;
import java.util.Map;

public class WithdrawServiceV6 extends BaseService<WithdrawConfigV6> {

    /**
     * Codes carried by WithdrawResult to the caller; the two string codes below are server
     * respCodes compared in the withdraw error handler.
     */
    private static final int CODE_WITHDRAW_SUCCESS = 0;//提现成功
    private static final int CODE_BLACKBOX_ERROR = 1001;//支付环境检测失败
    private static final int CODE_ITEM_ERROR = 1002;//提现数据异常
    private static final int CODE_ITEM_HASDRAW_ERROR = 1003;//已领取当前奖励
    private static final int CODE_ITEM_CONDITION_ERROR = 1004;
    private static final int CODE_ITEM_NOTENOUGH_ERROR = 1005;//余额不足
    private static final int CODE_WITHDRAW_ERROR = 1006;//提现失败
    private static final int CODE_WITHDRAW_TIMEOUT_ERROR = 1008;//提现超时失败
    public static final int CODE_WXBIND_ERROR = 1007;//未绑定微信
    private static final String RESPCODE_HASDRAW = "100008";//已领取当前奖励
    private static final String RESPCODE_WAIT_WITHDRAW = "100025";//等待提现，需扣除红包

    /**
     * Busy flag for withdraw(); it is set when a request starts and cleared only in
     * onWithdrawComplete, so new calls are blocked while it is set and less than 90 seconds old.
     */
    private volatile boolean withdrawDoing = false;
    /**
     * Start time of the current withdrawal from SystemClock.elapsedRealtime(), which is not moved
     * by wall-clock changes; it is reset to 0 on completion.
     */
    private volatile long withdrawTTL = 0;
    private WithdrawCallback withdrawCallback;
    /**
     * Static, so every instance shares it; it starts true so the first getGameConfig fetches, and
     * in this class only onUpdateConfigSuccess sets it false.
     */
    public static volatile boolean isExpired = true;
    /**
     * Holds one pending config caller; a later getGameConfig while the cache is expired replaces
     * it, so only the latest caller is answered.
     */
    private WithdrawNewConfigCallback withdrawConfigCallback;
    private volatile boolean getConfigDoing;
    /**
     * Wall-clock time of the last FMAgent.init; the initial 0 makes the first getGameConfig call
     * run init.
     */
    private long lastFMAgentInit = 0;
    /**
     * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
     */
    private static final int FMAGENT_INIT_EXPERID = 10 * 60 * 1000;
    /**
     * Bound to the looper of the thread that builds the service; the toast and the retry delays
     * run there.
     */
    private Handler mHandler = new Handler();
    private final String KEY_FIRST_OPEN = "first_open";

    @Override
    public boolean isExpired() {
        return isExpired;
    }

    @Override
    protected void onUpdateConfigSuccess() {
        // Marks the cache fresh and clears the in-flight flag, then hands the fetched data to the
        // waiting caller and drops the reference so it is answered once.
        super.onUpdateConfigSuccess();
        isExpired = false;
        getConfigDoing = false;
        if (withdrawConfigCallback != null) {
            withdrawConfigCallback.onWithdrawConfigGet(handleWithdrawConfig4OPPO(config.data));
            withdrawConfigCallback = null;
        }
    }

    @Override
    protected void onUpdateConfigFailOver() {
        // On final failure the waiting caller gets null rather than stale data; isExpired stays as
        // it was, so the next call fetches again.
        super.onUpdateConfigFailOver();
        getConfigDoing = false;
        if (withdrawConfigCallback != null) {
            withdrawConfigCallback.onWithdrawConfigGet(null);
            withdrawConfigCallback = null;
        }
    }

    @Override
    protected Map<String, Object> getRequestParams() {

        Map<String, Object> params = new HashMap<>();
        params.put("amount", ServiceManager.getService(GameDataService.class).getAmountString());
        params.put("explainType", 1);
        return params;
    }

    public void getGameConfig(WithdrawNewConfigCallback callback) {
        // Re-inits FMAgent at most once per ten minutes: a call 5 minutes after the last init
        // skips it, a call at 11 minutes runs it.
        if ((System.currentTimeMillis() - lastFMAgentInit) > FMAGENT_INIT_EXPERID) {
            FMAgent.init(XSBusi.context, FMAgent.ENV_PRODUCTION);
            lastFMAgentInit = System.currentTimeMillis();
        }
        if (isExpired()) {
            this.withdrawConfigCallback = callback;
            // A fetch already in flight will answer the callback just stored, so no second fetch
            // starts.
            if (getConfigDoing) {
                return;
            } else {
                getConfigDoing = true;
            }
            checkConfigUpdate();
        } else {
            // Cache is fresh: the caller is answered at once and any stored caller is dropped.
            getConfigDoing = false;
            this.withdrawConfigCallback = null;
            callback.onWithdrawConfigGet(handleWithdrawConfig4OPPO(config.data));
        }
    }

    // 处理OPPO的数据
    private WithdrawConfigV6Bean handleWithdrawConfig4OPPO(WithdrawConfigV6Bean data) {
        // With real attributes the data passes through unchanged; otherwise each item's tipBar1 is
        // overwritten in place.
        if (XSBusiSdk.hasRealAttr()) {
            return data;
        }
        if (data != null
                && data.xiGuaExplainV3 != null
                && data.xiGuaExplainV3.withdrawConfigs != null) {
            for (WithdrawConfigV6Bean.XiGuaExplainV3.WithdrawConfigs item : data.xiGuaExplainV3.withdrawConfigs) {
                // Matching is on the exact balance text, so "0.30" would match nothing and items
                // with other balances keep the server's tipBar1; balance must be non-null here.
                if (item.balance.equals("0.3")) {
                    item.tipBar1 = "消耗1个小丑鱼即可提现";
                } else if (item.balance.equals("0.5")) {
                    item.tipBar1 = "消耗1个蓝鲸即可提现";
                } else if (item.balance.equals("25")) {
                    item.tipBar1 = "消耗30个蓝鲸\n余额满足300元，累计登陆3天，并每天合成10个蓝鲸\n用户等级到达30级即可提现";
                } else if (item.balance.equals("100")) {
                    item.tipBar1 = "消耗80个蓝鲸\n余额满足300元，累计登陆7天，并每天合成10个蓝鲸\n用户等级到达31级即可提现";
                } else if (item.balance.equals("300")) {
                    item.tipBar1 = "消耗150个蓝鲸\n余额满足300元，累计登陆10天，并每天合成10个蓝鲸\n用户等级到达32级即可提现";
                } else if (item.balance.equals("500")) {
                    item.tipBar1 = "消耗200个蓝鲸\n余额满足300元，累计登陆15天，并每天合成10个蓝鲸\n用户等级到达33级即可提现";
                }

            }
        }
        return data;
    }


    /**
     * @param itemId 提现项目的ID
     */
    public void withdraw(int itemId, WithdrawCallback callback) {
        //提现进行中，90秒内不重复发起
        if (withdrawDoing && (SystemClock.elapsedRealtime() - withdrawTTL) < 90 * 1000L) {
            // The toast is posted through mHandler so it shows on the handler's thread whichever
            // thread calls withdraw.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    SafeToast.show(XSBusi.context, "提现正在进行中，请耐心等待", Toast.LENGTH_SHORT);
                }
            });
            return;
        }

        // Reaching here with the flag still set means the previous withdrawal ran past 90 seconds
        // without completing; it is logged and overridden. A start at elapsed 100 s blocks calls
        // until 190 s.
        if (withdrawDoing) {
            XSSDKDebug.onError("ERROR_WITHDRAW_1008");
        }

        withdrawDoing = true;
        withdrawTTL = SystemClock.elapsedRealtime();
        // The callback is stored before any check, because every early exit below reports through
        // sendWithdrawResult and onWithdrawComplete, which read and clear it.
        this.withdrawCallback = callback;
        if (!UnityNative.hasRegister()) {
            sendWithdrawResult(new WithdrawResult(CODE_WXBIND_ERROR, "请先绑定微信", false));
            return;
        }

        // The FMAgent token is sent with the request; an empty one stops the withdrawal with code
        // 1001 and no config refresh.
        String blackBox = FMAgent.onEvent(XSBusi.context);
        if (TextUtils.isEmpty(blackBox)) {
            sendWithdrawResult(new WithdrawResult(CODE_BLACKBOX_ERROR, "正在检测支付环境，请稍后重试。", false));
            XSSDKDebug.onError("ERROR_WITHDRAW_1001");
            return;
        }

        // The request callbacks below read this local, so a late reply deducts its own item.
        final WithdrawConfigV6Bean.XiGuaExplainV3.WithdrawConfigs withdrawItem = getWithdrawItemById(itemId);
        if (withdrawItem == null) {
            sendWithdrawResult(new WithdrawResult(CODE_ITEM_ERROR, "提现额度未开启", true));
            XSSDKDebug.onError("ERROR_WITHDRAW_1002");
            return;
        }

        //已经领取过
        if (hasTimeLimit(withdrawItem) && withdrawItem.residue == 0) {
            if (withdrawItem.daysUp == 1) {
                sendWithdrawResult(new WithdrawResult(CODE_ITEM_HASDRAW_ERROR, "今日次数用完，明日再来领取吧！", true));
            } else {
                sendWithdrawResult(new WithdrawResult(CODE_ITEM_HASDRAW_ERROR, "您已领取该福利", true));
            }
            return;
        }

        //超出提现金额
        if (Utils.getFloatValue(withdrawItem.balance) > ServiceManager.getService(GameDataService.class).getAmount()) {
            sendWithdrawResult(new WithdrawResult(CODE_ITEM_NOTENOUGH_ERROR, "余额不足，无法提现", false));
            return;
        }

        try {
            Map<String, Object> params = new HashMap<>();

            params.put("blackBox", blackBox);
            params.put("n", itemId);
            params.put("amount", ServiceManager.getService(GameDataService.class).getAmountString());
            params.put("dfdrRewardType", 2);
            params.put("types", 32);
            // Each reply path ends in sendWithdrawResult, so the busy flag is released whether the
            // server accepts or rejects or the network fails.
            postRequest("withdraw", params, new RequestHandler<WithdrawBeanV3>() {
                @Override
                public void onPostRequestSuccess(String tag, WithdrawBeanV3 data, String method) {

                    // The 0.3 item costs one clown counter; every other item costs its
                    // spTotalGates from the 2048 counter.
                    if (withdrawItem.balance.equals("0.3")) {
                        ServiceManager.getService(RedPacketServiceV3.class).subClownCount(1);
                    } else {
                        ServiceManager.getService(RedPacketServiceV3.class).sub2048Count(withdrawItem.spTotalGates);
                    }
                    sendWithdrawResult(new WithdrawResult(CODE_WITHDRAW_SUCCESS, data.msg + "", true));
                }

                @Override
                public void onPostRequestFail(String tag, int code, String message) {

                    // A transport failure reports code 1006 without refreshing the config.
                    onWithdrawReuqestError(message + "", false);
                }

                @Override
                public void onPostRequestServerError(String tag, String respCode, String serverMessage) {

                    // Server errors always refresh the config; only respCode 100025 also deducts
                    // the item cost as a success does, while 100008 and all other codes only
                    // report.
                    if (RESPCODE_HASDRAW.equals(respCode)) {
                        onWithdrawReuqestError(serverMessage + "", true);
                    } else if (RESPCODE_WAIT_WITHDRAW.equals(respCode)) {
                        if (withdrawItem.balance.equals("0.3")) {
                            ServiceManager.getService(RedPacketServiceV3.class).subClownCount(1);
                        } else {
                            ServiceManager.getService(RedPacketServiceV3.class).sub2048Count(withdrawItem.spTotalGates);
                        }
                        onWithdrawReuqestError(serverMessage + "", true);
                    } else {
                        onWithdrawReuqestError(serverMessage + "", true);
                    }
                }
            });
        } catch (Exception e) {
            // An exception while building or posting the request still completes the flow, so the
            // busy flag does not stay set.
            onWithdrawReuqestError("提现异常", false);
        }
    }

    /**
     * Every request-level error is code 1006; refreshConfig decides whether the config is
     * refetched before the caller hears.
     */
    public void onWithdrawReuqestError(String message, boolean refreshConfig) {

        sendWithdrawResult(new WithdrawResult(CODE_WITHDRAW_ERROR, message, refreshConfig));
    }

    // 处理提现结果，是否请求新配置信息
    private void sendWithdrawResult(WithdrawResult withdrawResult) {

        // Results with refresh set wait for a new config, so the caller sees updated residue
        // values; others complete at once.
        if (withdrawResult.refresh) {
            refreshWithdrawConfig(withdrawResult, 3);
        } else {
            onWithdrawComplete(withdrawResult);
        }
    }

    // 提现之后重新获取配置，失败时重试
    private void refreshWithdrawConfig(final WithdrawResult withdrawResult, final int retry) {
        // The first call passes 3, giving up to three attempts 2 seconds apart; with retry 1, 1 -
        // 1 > 0 fails and the result is delivered without new config.
        postRequest(getRequestAction(), getRequestParams(), new RequestHandler<WithdrawConfigV6>() {
            @Override
            public void onPostRequestSuccess(String tag, WithdrawConfigV6 data, String method) {
                // The fetched config replaces the cache and is saved through restoreConfig before
                // the caller is told.
                config = data;
                restoreConfig();
                onWithdrawComplete(withdrawResult);
            }

            @Override
            public void onPostRequestFail(String tag, int code, String message) {
                if (retry - 1 > 0) {// 2s之后再尝试
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshWithdrawConfig(withdrawResult, retry - 1);
                        }
                    }, 2000);
                } else {
                    // Out of retries: the withdrawal result is still delivered, on the old config.
                    onWithdrawComplete(withdrawResult);
                    XSSDKDebug.onError("ERROR_WITHDRAW_REFRESH");
                }
            }

            @Override
            public void onPostRequestServerError(String tag, String respCode, String message) {
                if (retry - 1 > 0) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshWithdrawConfig(withdrawResult, retry - 1);
                        }
                    }, 2000);
                } else {
                    onWithdrawComplete(withdrawResult);
                    XSSDKDebug.onError("ERROR_WITHDRAW_REFRESH_SV");
                }
            }
        });
    }

    // 提现完成
    private void onWithdrawComplete(WithdrawResult withdrawResult) {

        // Resets the busy flag and timestamp, then calls the stored callback and drops it so it
        // fires once.
        withdrawDoing = false;
        withdrawTTL = 0;
        if (withdrawCallback != null) {
            withdrawCallback.onWithdrawResult(withdrawResult);
        }
        withdrawCallback = null;
    }

    // 提现的时候依据ID获取对应的item的数据
    private WithdrawConfigV6Bean.XiGuaExplainV3.WithdrawConfigs getWithdrawItemById(int itemId) {

        // Linear search of the cached items by id; null when no item matches, which withdraw
        // reports as code 1002.
        for (WithdrawConfigV6Bean.XiGuaExplainV3.WithdrawConfigs item : config.data.xiGuaExplainV3.withdrawConfigs) {
            if (item.id == itemId) {
                return item;
            }
        }
        return null;
    }

    private boolean hasTimeLimit(WithdrawConfigV6Bean.XiGuaExplainV3.WithdrawConfigs dailyWithdrawItem) {

        // Type 1 marks items whose residue counts remaining uses; other types skip the residue
        // check.
        return dailyWithdrawItem.type == 1;
    }

    public boolean hasWithdraw() {
        // True only when the balance is above 0.3 and some item has residue left and a 2048 count
        // of at least its spTotalGates. Balance 0.5, an item with residue 1 and spTotalGates 3,
        // and a count of 4 gives true; a count of 2 moves on to the next item; a balance of
        // exactly 0.3 gives false.
        boolean hasEnoughAmount = config != null
                && config.data != null
                && config.data.xiGuaExplainV3 != null
                && config.data.xiGuaExplainV3.withdrawConfigs != null
                && config.data.xiGuaExplainV3.withdrawConfigs.size() > 0
                && Double.parseDouble(XSBusiSdk.getUserAmount()) > 0.3;

        if (hasEnoughAmount) {
            for (int i = 0; i < config.data.xiGuaExplainV3.withdrawConfigs.size(); i++) {
                WithdrawConfigV6Bean.XiGuaExplainV3.WithdrawConfigs item = config.data.xiGuaExplainV3.withdrawConfigs.get(i);
                if (item.residue > 0) {
                    if (XSBusiSdk.get2048Count() >= item.spTotalGates) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected String getRequestAction() {
        // Endpoint for both the first config fetch and the refresh after a withdrawal.
        return "xigua/rewardExplain/v3";
    }
}
