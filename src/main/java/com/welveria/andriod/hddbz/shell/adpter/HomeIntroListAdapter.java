/*
 * Lists intro items as rows showing the title wrapped in dashes and the content text. A tap on a
 * row opens DetailActivity with that row's item. setData stores the caller's list reference as is
 * and redraws every row.
 */
package com.welveria.andriod.hddbz.shell.adpter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welveria.andriod.hddbz.shell.R;
import com.welveria.andriod.hddbz.shell.activity.DetailActivity;
import com.welveria.andriod.hddbz.shell.model.BaseModel;

import java.util.List;

public class HomeIntroListAdapter extends RecyclerView.Adapter<HomeIntroListAdapter.HomeIntroListHolder> {

    /**
     * Stays null until setData is called; getItemCount then reports 0, so binding never runs on an
     * empty adapter.
     */
    private List<BaseModel> data;

    /** 设置初始数据 */
    public void setData(List<BaseModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** 创建视图持有者 */
    @Override
    public HomeIntroListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself; the parent's
        // context is kept for starting activities later.
        return new HomeIntroListHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.hddbz_home_item_layout, parent, false), parent.getContext());
    }

    /** 根据位置操作视图持有者 */
    @Override
    public void onBindViewHolder(HomeIntroListHolder holder, int position) {
        // Positions are below getItemCount, so data is non-null whenever this runs.
        holder.bindData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /** 视图持有者 */
    protected static class HomeIntroListHolder extends RecyclerView.ViewHolder {
        LinearLayout parentLayout;

        private final Context context;

        public HomeIntroListHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
        }

        /** 渲染数据 */
        public void bindData(BaseModel bean) {
            // The listener is set again on every bind, so a recycled row opens the item it
            // currently shows; e.g. title "A" displays as "-A-".
            itemView.setOnClickListener(view -> {
                Intent intent = new Intent(context, DetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("detailData", bean);
                intent.putExtras(bundle);
                context.startActivity(intent);
            });
            ((TextView) itemView.findViewById(R.id.item_title)).setText("-" + bean.getTitle() + "-");
            ((TextView) itemView.findViewById(R.id.item_content)).setText(bean.getContent());
        }
    }
}
