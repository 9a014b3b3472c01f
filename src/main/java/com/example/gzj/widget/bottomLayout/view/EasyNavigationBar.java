/*
 * A vertical container whose weighted upper FrameLayout hosts fragments and whose lower row holds
 * one tab per title. Callers chain the setters to supply titles, icon strings, colours, fragments
 * and a FragmentManager, then call build. build recreates the tabs and selects tab 0. selectTab
 * swaps the visible fragment in one immediate transaction and recolours every tab. A click
 * listener can keep a tab from switching by returning true.
 */
package com.example.gzj.widget.bottomLayout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * 底部导航：上面是放 Fragment 的内容区，下面一排 Tab（图标文字 + 标题）。
 * Fragment 在第一次选中时 add，之后 show/hide 切换。
 */
public class EasyNavigationBar extends LinearLayout {
    private final FrameLayout content;
    private final LinearLayout tabLayout;
    private String[] titleItems = {};
    /**
     * The icon arrays are indexed by tab position in selectTab, so each must be at least as long
     * as titleItems. The arrays default to empty, so build with no titles makes no tabs instead of
     * failing.
     */
    private String[] normalIconItems = {};
    private String[] selectIconItems = {};
    private List<Fragment> fragmentList;
    private FragmentManager fragmentManager;
    private int normalTextColor;
    private int selectTextColor;
    private int tabTextSize = 12;
    private OnTabClickListener onTabClickListener;
    /**
     * Holds the index of the shown fragment, or -1 before any selection. selectTab uses it to hide
     * the old fragment and to skip reselecting the same tab.
     */
    private int current = -1;

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new FrameLayout(context);
        // FragmentTransaction.add needs a container view ID, so the content frame gets a generated
        // one.
        content.setId(View.generateViewId());
        // Height 0 with weight 1 makes the content fill whatever height the tab row leaves.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EasyNavigationBar titleItems(String[] titleItems) {
        this.titleItems = titleItems;
        return this;
    }

    public EasyNavigationBar normalIconItems(String[] normalIconItems) {
        this.normalIconItems = normalIconItems;
        return this;
    }

    public EasyNavigationBar selectIconItems(String[] selectIconItems) {
        this.selectIconItems = selectIconItems;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public EasyNavigationBar smoothScroll(boolean smoothScroll) {
        return this;
    }

    public EasyNavigationBar normalTextColor(int colorRes) {
        // The resource is resolved to a colour value immediately. Until this is called the colour
        // is 0, which is transparent.
        normalTextColor = ContextCompat.getColor(getContext(), colorRes);
        return this;
    }

    public EasyNavigationBar selectTextColor(int colorRes) {
        selectTextColor = ContextCompat.getColor(getContext(), colorRes);
        return this;
    }

    public EasyNavigationBar tabTextSize(int tabTextSize) {
        this.tabTextSize = tabTextSize;
        return this;
    }

    public EasyNavigationBar onTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
        return this;
    }

    public EasyNavigationBar build() {
        // Calling build again discards the old tab views, so tabs never pile up.
        tabLayout.removeAllViews();
        for (int i = 0; i < titleItems.length; i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 12, 0, 12);
            // The empty first child is the icon slot, filled from the icon arrays by selectTab;
            // the title is child 1. selectTab relies on this child order.
            tab.addView(new TextView(getContext()));
            TextView title = new TextView(getContext());
            title.setText(titleItems[i]);
            title.setTextSize(tabTextSize);
            tab.addView(title);
            final int position = i;
            tab.setOnClickListener(v -> {
                // A listener that returns true consumes the click and the tab stays as it is; with
                // no listener, every click switches.
                if (onTabClickListener == null || !onTabClickListener.onTabClickEvent(v, position)) {
                    selectTab(position);
                }
            });
            tabLayout.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Resetting current makes selectTab(0) run even when tab 0 was already showing, so the
        // freshly built tabs get their icons and colours.
        current = -1;
        selectTab(0);
        return this;
    }

    public void selectTab(int position) {
        // An out-of-range position, a missing fragment list or the current tab does nothing, not
        // even recolouring. Past this check, fragmentManager must already be set.
        if (fragmentList == null || position < 0 || position >= fragmentList.size() || position == current) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (current >= 0) {
            transaction.hide(fragmentList.get(current));
        }
        Fragment fragment = fragmentList.get(position);
        // The first selection adds the fragment and later ones only show it. Hidden fragments stay
        // added, so they keep their views and state.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(content.getId(), fragment);
        }
        // Committing synchronously makes isAdded accurate for the next switch. Allowing state loss
        // keeps a switch after the state is saved from throwing.
        transaction.commitNowAllowingStateLoss();
        current = position;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) tabLayout.getChildAt(i);
            TextView icon = (TextView) tab.getChildAt(0);
            // With three titles but only two icon strings, this indexing throws when it reaches
            // the third tab.
            icon.setText(i == position ? selectIconItems[i] : normalIconItems[i]);
            icon.setTextColor(i == position ? selectTextColor : normalTextColor);
            ((TextView) tab.getChildAt(1)).setTextColor(i == position ? selectTextColor : normalTextColor);
        }
    }

    public void setNavigationLayoutVisible(boolean visible) {
        // GONE rather than INVISIBLE lets the weighted content area take the freed height.
        tabLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public interface OnTabClickListener {
        /**
         * @return true 表示已处理，不切换
         */
        boolean onTabClickEvent(View view, int position);
    }
}
