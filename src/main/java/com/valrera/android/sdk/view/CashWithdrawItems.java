/*
 * Builds a vertical grid of withdrawal-amount cells, three per row, from a list of WithdrawItemV3
 * and tracks which cell is chosen. updateItems reuses cached row views, binds each item into a
 * slot and wires a click listener, then calls setSelected to re-mark the current choice. The
 * chosen item is reported to the ActionHandler given to the constructor, and only non-null items
 * ever reach it. selectedId is the shared state: -1 means nothing is selected, and a type-1 item
 * with residue 0 can never become selected.
 */
package com.valrera.android.sdk.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrera.android.sdk.R;
import com.valrera.android.sdk.utils.SafeToast;
import com.valrera.android.xsbusi.XSBusiSdk;
import com.valrera.android.xsbusi.module.WithdrawItemV3;
import com.valrera.android.xsbusi.utils.Utils;

import java.util.List;

public class CashWithdrawItems extends LinearLayout {

    private ActionHandler mHandler;

    /**
     * Holds row views keyed by row index (item index / 3). The cache survives updateItems calls,
     * so rows are re-bound instead of re-inflated.
     */
    private SparseArray<View> withdrawItemViewCache = new SparseArray<>();

    /**
     * Maps each item id to its cell triple [cell, amount text, status image]. It is rebuilt on
     * every updateItems and read by setSelected; if two items share an id, only the later cell is
     * kept.
     */
    private SparseArray<View[]> itemIdView = new SparseArray<>();
    private List<WithdrawItemV3> mWithdrawItems;

    /**
     * Starts at 0 and is set to -1 by onNoItemSelected.
     */
    private int selectedId = 0;

    public CashWithdrawItems(Context context, ActionHandler handler) {
        super(context);
        this.mHandler = handler;
        init();
    }

    public void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Holds the press animation that is running, if any; showScaleAnim replaces it on each click.
     */
    AnimatorSet animatorSet;

    public void updateItems(List<WithdrawItemV3> items) {
        // Null or empty input leaves the current views and selection unchanged.
        if (items == null || items.isEmpty()) return;
        mWithdrawItems = items;

        // Rows are detached here but stay in withdrawItemViewCache for reuse.
        removeAllViews();
        itemIdView.clear();
        int index = 0;
        // three items share one row layout
        for (final WithdrawItemV3 item : items) {
            ViewHolder holder;
            // Example: index 4 uses row 4/3 = 1 and slot 4%3 = 1.
            View view = withdrawItemViewCache.get(index / 3);
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.hddbz_item_withdraw_layout, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
                withdrawItemViewCache.put(index / 3, view);
            } else {
                holder = (ViewHolder) view.getTag();
            }


            // The first slot of each row attaches that row and hides all three of its cells. A
            // final row with fewer than three items therefore shows blanks in its unused slots.
            if (index % 3 == 0) {
                holder.clearView();
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp.topMargin = Utils.dip2px(getContext(), 4);
                addView(holder.itemView, lp);
            }
            final View[] iv = holder.item[index % 3];
            final View cellView = iv[ViewHolder.INDEX_ITEMVIEW];
            final TextView tv = (TextView) iv[ViewHolder.INDEX_TVAMOUNT];
            View statusView = iv[ViewHolder.INDEX_TVSTATUS];

            tv.setSelected(false);
            // A click animates the cell and refuses an exhausted type-1 item with a toast. It
            // changes the selection only when the id differs, then reports whatever setSelected
            // settled on. On a change the handler is called twice: once from onItemSelected and
            // once here.
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showScaleAnim(cellView);
                    if (item.type == 1) {
                        if (item.residue == 0) {
                            SafeToast.show(getContext(), "已领取该福利", Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                    if (item.id != selectedId) {
                        selectedId = item.id;
                        setSelected();
                    }
                    showItemTip(getSelectedItem());
                }
            });
            cellView.setVisibility(View.VISIBLE);
            itemIdView.put(item.id, iv);

            // Amounts other than "0.3" are masked as "???元" while getQuestionMarkNum() exceeds
            // getSUCCCount(). The "0.3" item always shows its real value.
            if (!"0.3".equals(item.balance) && XSBusiSdk.getQuestionMarkNum() > XSBusiSdk.getSUCCCount()) {
                tv.setText("???元");
            } else {
                tv.setText(item.balance + "元");
            }

            // Only the "0.3" item shows the corner status image, and which image it gets depends
            // on whether residue is positive.
            if ("0.3".equals(item.balance)) {
                statusView.setVisibility(View.VISIBLE);
                if (item.residue > 0) {
                    ((ImageView) statusView).setImageResource(R.mipmap.hddbz_ic_coner_withdraw_item);
                } else {
                    ((ImageView) statusView).setImageResource(R.mipmap.hddbz_ic_coner_withdraw_item_hasdraw);
                }
            } else {
                statusView.setVisibility(View.GONE);
            }

            // An exhausted type-1 item gets grey text and a fixed background instead of the
            // selector drawables.
            if (item.type == 1) {
                if (item.residue > 0) {
                    tv.setTextColor(getResources().getColorStateList(R.drawable.hddbz_withdraw_text2_selector));
                    tv.setBackgroundResource(R.drawable.hddbz_withdraw_btn1_selector);
                } else {
                    tv.setTextColor(Color.parseColor("#898989"));
                    tv.setBackgroundResource(R.mipmap.hddbz_ic_withdrawitem_hasdraw);
                }
            } else {
                tv.setTextColor(getResources().getColorStateList(R.drawable.hddbz_withdraw_text2_selector));
                tv.setBackgroundResource(R.drawable.hddbz_withdraw_btn1_selector);
            }


            ++index;
        }

        // Re-applies the previous selectedId to the new list. If that id is gone or exhausted,
        // setSelected falls back to another item.
        setSelected();
    }

    /**
     * Cancels any running animation first, so rapid clicks restart the effect instead of
     * overlapping it. Each animator plays once, scaling from 1.1 to 1 over 200 ms.
     */
    private void showScaleAnim(View itemView) {
        if (animatorSet != null){
            animatorSet.cancel();
            animatorSet = null ;
        }

        animatorSet = new AnimatorSet();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(itemView, "scaleX", 1.1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(itemView, "scaleY", 1.1f, 1f);
        scaleX.setRepeatMode(ObjectAnimator.REVERSE);
        scaleY.setRepeatMode(ObjectAnimator.REVERSE);

        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();

    }

    private void showItemTip(WithdrawItemV3 item) {
        if (item == null) return;
        mHandler.showItemTip(item);
    }

    private void setSelected() {
        // Once selectedId is -1, this exits without trying a fallback, so later updateItems calls
        // keep nothing selected until a click picks an item.
        if (selectedId == -1 || itemIdView.size() == 0) {
            onNoItemSelected();
            return;
        }
        if (mWithdrawItems == null || mWithdrawItems.isEmpty()) {
            onNoItemSelected();
            return;
        }

        boolean isSelected = false;
        for (int i = 0; i < itemIdView.size(); i++) {
            View[] views = itemIdView.valueAt(i);
            TextView tv = (TextView) views[ViewHolder.INDEX_TVAMOUNT];
            int id = itemIdView.keyAt(i);

            if (id == selectedId) {
                // getSelectedItem searches by selectedId, which equals id here. It finds an item
                // as long as itemIdView was built from mWithdrawItems.
                WithdrawItemV3 item = getSelectedItem();
                if (item.type == 1) {
                    if (item.residue == 0) {
                        tv.setSelected(false);
                        isSelected = false;
                        continue;
                    }
                }

                tv.setSelected(true);
                onItemSelected(item);
                isSelected = true;
            } else {
                tv.setSelected(false);
            }
        }
        // fall back to the first item that can still be chosen
        if (!isSelected) {
            for (WithdrawItemV3 item : mWithdrawItems) {
                if (item.type == 1) {
                    if (item.residue == 0) {
                        continue;
                    }
                }

                View[] views = itemIdView.get(item.id);
                if (views != null) {
                    selectedId = item.id;
                    TextView tv = (TextView) views[ViewHolder.INDEX_TVAMOUNT];
                    tv.setSelected(true);
                    onItemSelected(item);
                    isSelected = true;
                }
                // The loop breaks after the first eligible item, so later items are never tried.
                break;
            }
        }
        if (!isSelected) {
            onNoItemSelected();
        }

    }

    /**
     * showItemTip returns early on null, so the handler is never told that the selection is empty.
     */
    private void onNoItemSelected() {
        selectedId = -1;
        showItemTip(null);
    }

    private void onItemSelected(WithdrawItemV3 item) {
        showItemTip(item);
    }


    /**
     * Wraps one inflated row of three cells. Each cell is exposed as a [cell, amount, status]
     * triple at the INDEX_ positions, so updateItems can address a slot as item[index % 3].
     */
    class ViewHolder {
        public static final int INDEX_ITEMVIEW = 0;
        public static final int INDEX_TVAMOUNT = 1;
        public static final int INDEX_TVSTATUS = 2;

        public View itemView;

        public View itemView1, itemView2, itemView3;
        public View[] item1, item2, item3;
        public View[][] item;

        public TextView tvAmount1, tvAmount2, tvAmount3;
        public ImageView tvStatus1, tvStatus2, tvStatus3;

        public ViewHolder(View view) {
            itemView = view;
            itemView1 = view.findViewById(R.id.item1);
            itemView2 = view.findViewById(R.id.item2);
            itemView3 = view.findViewById(R.id.item3);
            tvAmount1 = view.findViewById(R.id.itemValue1);
            tvAmount1.getPaint().setFakeBoldText(true);
            tvAmount2 = view.findViewById(R.id.itemValue2);
            tvAmount2.getPaint().setFakeBoldText(true);
            tvAmount3 = view.findViewById(R.id.itemValue3);
            tvAmount3.getPaint().setFakeBoldText(true);

            tvStatus1 = view.findViewById(R.id.itemStatus1);
            tvStatus2 = view.findViewById(R.id.itemStatus2);
            tvStatus3 = view.findViewById(R.id.itemStatus3);

            item1 = new View[]{itemView1, tvAmount1, tvStatus1};
            item2 = new View[]{itemView2, tvAmount2, tvStatus2};
            item3 = new View[]{itemView3, tvAmount3, tvStatus3};
            item = new View[][]{item1, item2, item3};

        }

        /**
         * Uses INVISIBLE rather than GONE, so empty slots still take up their width in the row.
         */
        public void clearView() {
            itemView1.setVisibility(View.INVISIBLE);
            itemView2.setVisibility(View.INVISIBLE);
            itemView3.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Scans the list linearly for selectedId. It returns null when the list is null or empty, when
     * selectedId is -1, or when no item has that id; with duplicate ids the first match wins.
     */
    public WithdrawItemV3 getSelectedItem() {
        if (mWithdrawItems != null && !mWithdrawItems.isEmpty()) {
            for (WithdrawItemV3 item : mWithdrawItems) {
                if (item.id == selectedId) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Receives selections from both clicks and updateItems.
     */
    public interface ActionHandler {
        public void showItemTip(WithdrawItemV3 item);
    }
}
