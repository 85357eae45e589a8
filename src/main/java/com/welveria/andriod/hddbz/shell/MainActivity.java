/*
 * Builds the main screen: a pager holding three fragments and a radio group of three tab buttons
 * that switch between them. Tab index and page index line up, so rb_1 shows page 0, rb_2 page 1
 * and rb_3 page 2. The checked button gets a 7 dp top margin and the other two get 0, so the
 * active tab sits visibly offset. After the pager is set up, onCreate shows the shared privacy
 * dialog. In that dialog the two link callbacks open WebViewActivity, and cancel closes this
 * activity. onDestroy clears the dialog's listener again.
 */
package com.welveria.andriod.hddbz.shell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welveria.andriod.hddbz.shell.activity.WebViewActivity;
import com.welveria.andriod.hddbz.shell.base.BaseFragmentPagerAdapter;
import com.welveria.andriod.hddbz.shell.constant.Constant;
import com.welveria.andriod.hddbz.shell.dialog.PrivateDialog;
import com.welveria.andriod.hddbz.shell.fragment.HomeFragment;
import com.welveria.andriod.hddbz.shell.fragment.MineFragment;
import com.welveria.andriod.hddbz.shell.fragment.TwoFragment;
import com.welveria.andriod.hddbz.shell.util.Util;
import com.welveria.andriod.hddbz.shell.view.NoScrollVP;

import java.util.ArrayList;
import java.util.List;

/** 主页(Fragment容器) */
public class MainActivity extends AppCompatActivity {

    /**
     * Pager that holds the three tab fragments; onCreate sets it up before any tab change can
     * reach it.
     */
    private NoScrollVP viewPager;
    /**
     * Holds the application context rather than the activity, so it does not pin this screen; it
     * stays null until the first onCreate runs.
     */
    public static Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appContext = getApplicationContext();
        viewPager = findViewById(R.id.view_pager);
        // With three pages, a limit of 2 keeps every page attached from any position, e.g. from
        // page 0 both page 1 and page 2 stay alive, so switching tabs does not rebuild fragments.
        viewPager.setOffscreenPageLimit(2);
        // 构建列表Fragment
        List<Fragment> list = new ArrayList<>();
        // The order here fixes page indices, which the tab listener relies on: 0 home, 1 two, 2
        // mine.
        list.add(new HomeFragment());
        list.add(new TwoFragment());
        list.add(new MineFragment());
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        RadioGroup rg = findViewById(R.id.rg_tab);
        RadioButton rb1 = findViewById(R.id.rb_1);
        RadioButton rb2 = findViewById(R.id.rb_2);
        RadioButton rb3 = findViewById(R.id.rb_3);
        // Only the first tab is raised at start, matching page 0; the other two keep their
        // layout-file params until the first tab change sets them to 0.
        setLayoutParams(rb1, 7);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch raises the checked button, flattens the other two, and jumps the
                // pager with smooth scrolling off; an id outside the three leaves everything
                // unchanged.
                if (checkedId == R.id.rb_1) {
                    setLayoutParams(rb1, 7);
                    setLayoutParams(rb2, 0);
                    setLayoutParams(rb3, 0);
                    viewPager.setCurrentItem(0, false);
                } else if (checkedId == R.id.rb_2) {
                    setLayoutParams(rb2, 7);
                    setLayoutParams(rb1, 0);
                    setLayoutParams(rb3, 0);
                    viewPager.setCurrentItem(1, false);
                } else if (checkedId == R.id.rb_3) {
                    setLayoutParams(rb3, 7);
                    setLayoutParams(rb2, 0);
                    setLayoutParams(rb1, 0);
                    viewPager.setCurrentItem(2, false);
                }
            }
        });
        // Runs on every onCreate, so the dialog appears again whenever the activity is recreated.
        showPrivateDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is a static singleton: drop this activity's listener so it is not kept.
        PrivateDialog.getInstance().setOnTipItemClickListener(null);
    }

    /** 隐私弹窗：两个链接打开网页，同意后留在应用，不同意则退出 */
    private void showPrivateDialog() {
        PrivateDialog.getInstance().setOnTipItemClickListener(new PrivateDialog.OnTipItemClickListener() {
            @Override
            public void userClick() {
                // The first link opens the service URL and the second the privacy URL, each in its
                // own WebViewActivity.
                openWeb(Constant.serviceUrl);
            }

            @Override
            public void termsClick() {
                openWeb(Constant.privacyUrl);
            }

            @Override
            public void sureClick() {
            }

            @Override
            public void cancelClick() {
                // Finishes only this activity, which is how declining leaves the app from the main
                // screen.
                finish();
            }
        }).showConnectDialog(this);
    }

    private void openWeb(String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // WebViewActivity has to read the address under this same "webUrl" key.
        intent.putExtra("webUrl", url);
        startActivity(intent);
    }

    /** 设置标签按钮的上边距(dp) */
    private void setLayoutParams(RadioButton rb, int marginTop) {
        // Width 0 with weight 1 splits the row equally among the buttons; the params are built
        // fresh each call and replace whatever the layout file set.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        ll.topMargin = Util.dip2px(getApplication(), marginTop);
        rb.setLayoutParams(ll);
    }
}
