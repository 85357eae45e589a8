/*
 * Shows an accordion list in which tapping a title row expands that item and collapses every other
 * one. Tapping the open item again collapses it. Open state lives both in each item's choose flag
 * and in currentClickPosition, and the click handler keeps the two in step. Tapping the expanded
 * content opens DetailActivity with the item.
 */
package com.welveria.andriod.hddbz.shell.adpter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welveria.andriod.hddbz.shell.R;
import com.welveria.andriod.hddbz.shell.activity.DetailActivity;
import com.welveria.andriod.hddbz.shell.model.BaseModel;
import com.welveria.andriod.hddbz.shell.view.CheckableLayout;

import java.util.List;

public class SecondListAdapter extends RecyclerView.Adapter<SecondListAdapter.SecondListHolder> {

    private List<BaseModel> data;
    /**
     * Index of the expanded item, or -1 when none is open.
     */
    private int currentClickPosition = -1;

    /** 设置初始数据 */
    public void setData(List<BaseModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** 创建视图持有者 */
    @Override
    public SecondListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SecondListHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.hddbz_second_list_item, parent, false), parent.getContext());
    }

    /** 根据位置操作视图持有者 */
    @Override
    public void onBindViewHolder(SecondListHolder holder, int position) {
        holder.bindData(data.get(position));
        // The position is captured when the row is bound, and the click handler uses this value
        // rather than looking it up at click time.
        int curPosition = holder.getAdapterPosition();
        holder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the open row clears only its flag and redraws that one row; e.g. open
                // index 2, tap 2: item 2 collapses and the index returns to -1.
                if (currentClickPosition == curPosition) {
                    data.get(currentClickPosition).setChoose(false);
                    notifyItemChanged(currentClickPosition);
                    currentClickPosition = -1;
                } else {
                    // For any other row, exactly the tapped index ends true and all others false,
                    // and a full refresh collapses whichever row was open; e.g. open 1, tap 3:
                    // flags 1 false, 3 true, index 3.
                    for (int i = 0; i < data.size(); i++) {
                        if (curPosition == i) {
                            data.get(i).setChoose(true);
                        } else data.get(i).setChoose(false);
                    }
                    currentClickPosition = curPosition;
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /** 视图持有者 */
    protected static class SecondListHolder extends RecyclerView.ViewHolder {

        LinearLayout contentLayout;

        /**
         * Assigned inside bindData, so onBindViewHolder must call bindData before attaching the
         * title click listener.
         */
        CheckableLayout titleLayout;

        ImageView arrowImg;

        private final Context context;

        public SecondListHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
        }

        /** 渲染数据 */
        public void bindData(BaseModel bean) {
            // Views are looked up on every bind, which keeps these fields pointing at the recycled
            // row's own children.
            contentLayout = itemView.findViewById(R.id.item_content_layout);
            contentLayout.setOnClickListener(v -> {
                Intent intent = new Intent(context, DetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("detailData", bean);
                intent.putExtras(bundle);
                context.startActivity(intent);
            });
            titleLayout = itemView.findViewById(R.id.item_title_layout);
            arrowImg = itemView.findViewById(R.id.item_img);
            // Both branches set the arrow, the checked state and the visibility, so a recycled row
            // never keeps a previous item's expanded look; expanded means arrow at 90 degrees and
            // content shown.
            if (bean.isChoose()) {
                arrowImg.setRotation(90);
                titleLayout.setChecked(true);
                contentLayout.setVisibility(View.VISIBLE);
            } else {
                titleLayout.setChecked(false);
                contentLayout.setVisibility(View.GONE);
                arrowImg.setRotation(0);
            }
            ((TextView) itemView.findViewById(R.id.item_title)).setText(bean.getTitle());
            ((TextView) itemView.findViewById(R.id.item_content)).setText(bean.getContent());
        }
    }

}
