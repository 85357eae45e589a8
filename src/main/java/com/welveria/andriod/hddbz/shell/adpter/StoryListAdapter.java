/*
 * Lists stories as rows with a title and an image. The image is rounded through Util.setImageRound
 * and its background resource comes from the item's pic via Util.getResource. Tapping the row or
 * its "more" view opens DetailActivity with the item under the shared "detailData" key.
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
import com.welveria.andriod.hddbz.shell.util.Util;

import java.util.List;

public class StoryListAdapter extends RecyclerView.Adapter<StoryListAdapter.StoryListHolder> {

    /**
     * Null until setData; getItemCount returns 0 in that case.
     */
    private List<BaseModel> data;

    /** 设置初始数据 */
    public void setData(List<BaseModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** 创建视图持有者 */
    @Override
    public StoryListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoryListHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.hddbz_story_list_item, parent, false), parent.getContext());
    }

    /** 根据位置操作视图持有者 */
    @Override
    public void onBindViewHolder(StoryListHolder holder, int position) {
        holder.bindData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /** 视图持有者 */
    protected static class StoryListHolder extends RecyclerView.ViewHolder {

        LinearLayout parentLayout;

        /**
         * The parent's context, used to resolve the image resource and to start DetailActivity.
         */
        private final Context context;

        public StoryListHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
        }

        /** 渲染数据 */
        public void bindData(BaseModel bean) {
            // Set on every bind so a recycled row opens the item it currently shows.
            itemView.setOnClickListener(view -> {
                Intent intent = new Intent(context, DetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("detailData", bean);
                intent.putExtras(bundle);
                context.startActivity(intent);
            });
            ((TextView) itemView.findViewById(R.id.item_title)).setText(bean.getTitle());
            ImageView image = itemView.findViewById(R.id.item_img);
            // Applied on each bind, before the background is set from the item's pic.
            Util.setImageRound(image, 40f);
            // The resource is resolved from the item's pic on every bind, using the holder's
            // context.
            image.setBackgroundResource(Util.getResource(context, bean.getPic()));
            // The "more" view has its own listener with the same destination, so a tap there opens
            // the same detail as a tap on the row.
            itemView.findViewById(R.id.item_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("detailData", bean);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
    }

}
