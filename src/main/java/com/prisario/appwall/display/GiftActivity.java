/*
 * Shows the gift wall as a two-page ViewPager under a row of two tabs. start launches it with the
 * first page passed as an intent extra. onCreate wires the tabs and the pager to each other, so a
 * tab click turns the page, and a page change, by swipe or click, moves the tab highlight through
 * selectTab.
 */
package com.prisario.appwall.display;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prisario.adv.AdLayoutIds;
import com.prisario.adv.AdViewIds;

import appwall.AppWallManager;

/**
 * The gift wall: a page of apps (0) and a page of games (1). Opening it fetches a newer gift
 * list when the sub-update interval has passed.
 */
public class GiftActivity extends FragmentActivity implements View.OnClickListener {
    public ViewPager pager;
    public View[] tabs;

    public static void start(Context context, int page) {
        Intent intent = new Intent(context, GiftActivity.class).putExtra("page", page);
        // Only an Activity context can start an activity into its own task; from any other
        // context, such as the application, Android needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AdLayoutIds.activity_gift_wall);
        tabs = new View[]{findViewById(AdViewIds.gift_wall_tab_app), findViewById(AdViewIds.gift_wall_tab_game)};
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        pager = findViewById(AdViewIds.gift_wall_pager);
        // With this behaviour only the page on screen is resumed; the other page stays at most
        // started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                // The page count follows the tab array, while getItem gives the game page for
                // every position but 0, so both must stay at two.
                return tabs.length;
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new FragmentPageApp() : new FragmentPageGame();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        int page = getIntent().getIntExtra("page", 0);
        // setCurrentItem reports no page change when the page is already current, as 0 is at
        // start, so the tabs are marked directly below.
        pager.setCurrentItem(page);
        selectTab(page);
        AppWallManager.getInstance().getGiftManager().checkSubUpdate();
    }

    public void selectTab(int page) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == page);
        }
    }

    @Override
    public void onClick(View v) {
        // Any view but the first tab turns to page 1.
        pager.setCurrentItem(v == tabs[0] ? 0 : 1);
    }
}
