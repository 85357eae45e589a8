/*
 * Builds the second tab: a banner of pages made from BaseModel.getBannerList(), followed by three
 * lists drawn with SecondListAdapter. The banner receives parallel title and content lists and
 * reports page changes through a scroll callback that updates curPosition. Tapping a page opens
 * DetailActivity with the tapped BaseModel serialized under "detailData". Left and right layouts
 * step the banner one page from curPosition, so they rely on that callback having reported the
 * current page. Each list gets its own LinearLayoutManager and adapter.
 */
package com.welveria.andriod.hddbz.shell.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welveria.andriod.hddbz.shell.R;
import com.welveria.andriod.hddbz.shell.activity.DetailActivity;
import com.welveria.andriod.hddbz.shell.adpter.SecondListAdapter;
import com.welveria.andriod.hddbz.shell.model.BaseModel;
import com.welveria.andriod.hddbz.shell.view.BannerViewPager;
import com.welveria.andriod.hddbz.shell.view.OnBannerItemClickListener;
import com.welveria.andriod.hddbz.shell.view.OnBannerScrollListener;

import java.util.ArrayList;
import java.util.List;

public class TwoFragment extends Fragment {
    /**
     * Tracks the banner page as reported by the scroll callback. It starts at page 0, the page the
     * banner shows first.
     */
    int curPosition = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.hddbz_two_fragment, container, false);
        initView(root);
        return root;
    }

    /**
     * The banner is set up first; the three lists that follow do not depend on it.
     */
    private void initView(View view) {
        initBanner(view);
        initIntro(view);
        initDis(view);
        initHarm(view);
    }

    /**
     * Each list follows the same steps: data list, layout manager, a new SecondListAdapter filled
     * by setData, then setAdapter.
     */
    private void initHarm(View view) {
        List<BaseModel> harmList = BaseModel.getHarmList();
        RecyclerView harmRecycler = view.findViewById(R.id.harm_recycler);
        LinearLayoutManager harmLayoutManager = new LinearLayoutManager(getContext());
        harmRecycler.setLayoutManager(harmLayoutManager);
        SecondListAdapter adapter = new SecondListAdapter();
        adapter.setData(harmList);
        harmRecycler.setAdapter(adapter);
    }

    private void initDis(View view) {
        List<BaseModel> disList = BaseModel.getDisList();
        RecyclerView disRecycler = view.findViewById(R.id.dis_recycler);
        LinearLayoutManager disLayoutManager = new LinearLayoutManager(getContext());
        disRecycler.setLayoutManager(disLayoutManager);
        SecondListAdapter adapter = new SecondListAdapter();
        adapter.setData(disList);
        disRecycler.setAdapter(adapter);
    }

    /**
     * The id intro_recycler also appears in HomeFragment; each fragment looks it up inside its own
     * inflated layout.
     */
    private void initIntro(View view) {
        List<BaseModel> introTwoList = BaseModel.getIntroTwoList();
        RecyclerView introRecycler = view.findViewById(R.id.intro_recycler);
        LinearLayoutManager introLayoutManager = new LinearLayoutManager(getContext());
        introRecycler.setLayoutManager(introLayoutManager);
        SecondListAdapter adapter = new SecondListAdapter();
        adapter.setData(introTwoList);
        introRecycler.setAdapter(adapter);
    }

    /**
     * The banner list is read once and kept by the click listener below, so taps index this list
     * as it was read here.
     */
    private void initBanner(View view) {
        List<BaseModel> bannerList = BaseModel.getBannerList();
        List<String> bannerTitleList = new ArrayList<>();
        List<String> bannerContentList = new ArrayList<>();

        // Index i of both lists comes from the same model, keeping a page's title and content
        // aligned; an empty bannerList gives two empty lists.
        for (int i = 0; i < bannerList.size(); i++) {
            bannerTitleList.add(bannerList.get(i).getTitle());
            bannerContentList.add(bannerList.get(i).getContent());
        }
        BannerViewPager bannerViewPager = view.findViewById(R.id.expand_banner);
        bannerViewPager.setTitles(bannerTitleList);
        bannerViewPager.setContents(bannerContentList);
        bannerViewPager.setOnBannerScrollClickListener(new OnBannerScrollListener() {
            @Override
            public void onBannerScrollListener(int position) {
                // Only records the position; the banner's own movement is not changed here.
                curPosition = position;
            }
        });
        bannerViewPager.setOnBannerItemClickListener(new OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Example: a tap on page 1 sends bannerList.get(1), so page numbers must line up
                // with bannerList order.
                Intent intent = new Intent(getContext(), DetailActivity.class);
                Bundle data = new Bundle();
                // The click position is used directly as a bannerList index.
                data.putSerializable("detailData", bannerList.get(position));
                intent.putExtras(data);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This moves one page from the last reported position, page 0 until the callback
                // fires.
                bannerViewPager.setCurrentItem(curPosition - 1);
            }
        });

        // Example: with curPosition 2 the right layout asks for page 3 and the left one for page
        // 1; curPosition changes only when the scroll callback reports.
        view.findViewById(R.id.right_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bannerViewPager.setCurrentItem(curPosition + 1);
            }
        });
    }
}
