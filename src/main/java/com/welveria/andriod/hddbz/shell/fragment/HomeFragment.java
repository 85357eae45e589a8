/*
 * Builds the home tab by inflating its layout and filling three vertical lists from static
 * BaseModel data, in the order intro, sort, story. The intro and sort lists each use a
 * HomeIntroListAdapter, and the story list uses StoryListAdapter. Each list gets its own adapter
 * and LinearLayoutManager, since a layout manager can be attached to only one RecyclerView.
 */
package com.welveria.andriod.hddbz.shell.fragment;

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
import com.welveria.andriod.hddbz.shell.adpter.HomeIntroListAdapter;
import com.welveria.andriod.hddbz.shell.adpter.StoryListAdapter;
import com.welveria.andriod.hddbz.shell.model.BaseModel;

import java.util.List;

public class HomeFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.hddbz_home_fragment, container, false);
        initView(root);
        return root;
    }

    private void initView(View view) {
        initIntro(view);
        initSort(view);
        initStory(view);
    }

    /**
     * Same steps as initIntro with a different data list and view id; the layout must contain
     * sort_recycler, or findViewById returns null and the next call fails.
     */
    private void initSort(View view) {

        List<BaseModel> sortList = BaseModel.getSortList();
        RecyclerView sortRecycler = view.findViewById(R.id.sort_recycler);
        LinearLayoutManager sortLayoutManager = new LinearLayoutManager(getContext());
        sortRecycler.setLayoutManager(sortLayoutManager);
        HomeIntroListAdapter adapter = new HomeIntroListAdapter();
        adapter.setData(sortList);
        sortRecycler.setAdapter(adapter);
    }

    private void initIntro(View view) {
        List<BaseModel> introList = BaseModel.getIntroList();
        RecyclerView introRecycler = view.findViewById(R.id.intro_recycler);
        LinearLayoutManager introLayoutManager = new LinearLayoutManager(getContext());
        introRecycler.setLayoutManager(introLayoutManager);
        HomeIntroListAdapter adapter = new HomeIntroListAdapter();
        adapter.setData(introList);
        introRecycler.setAdapter(adapter);
    }

    /**
     * setData runs before setAdapter, so the list already holds its items when first attached.
     */
    private void initStory(View view) {
        List<BaseModel> storyList = BaseModel.getStoryList();
        RecyclerView storyRecycler = view.findViewById(R.id.story_recycler);
        LinearLayoutManager storyLayoutManager = new LinearLayoutManager(getContext());
        storyRecycler.setLayoutManager(storyLayoutManager);
        StoryListAdapter adapter = new StoryListAdapter();
        adapter.setData(storyList);
        storyRecycler.setAdapter(adapter);
    }
}
