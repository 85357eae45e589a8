/*
 * Shows the profile tab, whose three rows each open WebViewActivity with a different address from
 * Constant passed under the extra key "webUrl".
 */
package com.welveria.andriod.hddbz.shell.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welveria.andriod.hddbz.shell.R;
import com.welveria.andriod.hddbz.shell.activity.WebViewActivity;
import com.welveria.andriod.hddbz.shell.constant.Constant;

public class MineFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.hddbz_mine_fragment, container, false);
        initView(root);
        return root;
    }

    private void initView(View view) {
        // Constant.serviceUrl is read at tap time, so a change to that static field takes effect
        // on the next tap.
        view.findViewById(R.id.ll_user).setOnClickListener(v -> {
            Intent userIntent = new Intent(getContext(), WebViewActivity.class);
            userIntent.putExtra("webUrl", Constant.serviceUrl);
            startActivity(userIntent);
        });

        // Same intent as the user row, carrying the privacy page address.
        view.findViewById(R.id.ll_private).setOnClickListener(v -> {
            Intent userIntent = new Intent(getContext(), WebViewActivity.class);
            userIntent.putExtra("webUrl", Constant.privacyUrl);
            startActivity(userIntent);
        });

        // The feedback row uses the same WebViewActivity as the two document rows, differing only
        // in the address.
        view.findViewById(R.id.ll_feedback).setOnClickListener(v -> {
            Intent userIntent = new Intent(getContext(), WebViewActivity.class);
            userIntent.putExtra("webUrl", Constant.feedbackUrl);
            startActivity(userIntent);
        });
    }
}
