/*
 * Feeds a ViewPager from three parallel lists that stay in step: the fragments, their titles and
 * their item ids. addFragment appends to all three and clear empties all three, and each then
 * calls notifyDataSetChanged. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT the base class resumes
 * only the page that is set as primary. setPrimaryItem records that page so getShowFragment can
 * return it.
 */
package com.hjq.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : FragmentPagerAdapter 封装：按添加顺序保存 Fragment 和标题
 */
public class FragmentPagerAdapter<F extends Fragment> extends androidx.fragment.app.FragmentPagerAdapter {

    /** Fragment 集合 */
    private final List<F> mFragmentSet = new ArrayList<>();
    /** Fragment 标题 */
    private final List<CharSequence> mFragmentTitle = new ArrayList<>();
    /** 每个 Fragment 的条目 id，清空后重新添加的 Fragment 会拿到新的 id */
    private final List<Long> mFragmentIds = new ArrayList<>();
    /**
     * Counter for item ids that only grows, so a fragment added after clear() gets an id not used
     * before. For example, three adds give ids 0, 1 and 2, and the first add after clear gives 3.
     */
    private long mNextId;

    /** 当前显示的Fragment */
    private F mShowFragment;

    public FragmentPagerAdapter(FragmentActivity activity) {
        this(activity.getSupportFragmentManager());
    }

    public FragmentPagerAdapter(Fragment fragment) {
        this(fragment.getChildFragmentManager());
    }

    public FragmentPagerAdapter(FragmentManager manager) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public F getItem(int position) {
        return mFragmentSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mFragmentIds.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // A fragment no longer in the list reports POSITION_NONE, so the ViewPager drops its page
        // after notifyDataSetChanged. Every other fragment reports its current index.
        int index = mFragmentSet.indexOf(object);
        return index == -1 ? POSITION_NONE : index;
    }

    @Override
    public int getCount() {
        return mFragmentSet.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitle.get(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setPrimaryItem(@NonNull android.view.ViewGroup container, int position, @NonNull Object object) {
        if (getShowFragment() != object) {
            // 记录当前的Fragment对象
            mShowFragment = (F) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    /**
     * 添加 Fragment
     */
    public void addFragment(F fragment) {
        addFragment(fragment, null);
    }

    public void addFragment(F fragment, CharSequence title) {
        mFragmentSet.add(fragment);
        mFragmentTitle.add(title);
        mFragmentIds.add(mNextId++);
        notifyDataSetChanged();
    }

    /**
     * 移除全部 Fragment
     */
    public void clear() {
        mFragmentSet.clear();
        mFragmentTitle.clear();
        mFragmentIds.clear();
        notifyDataSetChanged();
    }

    /**
     * 获取当前的Fragment
     */
    public F getShowFragment() {
        // Null until the pager first calls setPrimaryItem.
        return mShowFragment;
    }

    /**
     * 获取某个 Fragment 的索引
     */
    public int getFragmentIndex(Class<? extends Fragment> clazz) {
        if (clazz == null) {
            return -1;
        }
        // Compares exact class names, so a subclass of clazz does not match. The first match wins,
        // and -1 means none was found.
        for (int i = 0; i < mFragmentSet.size(); i++) {
            if (clazz.getName().equals(mFragmentSet.get(i).getClass().getName())) {
                return i;
            }
        }
        return -1;
    }
}
