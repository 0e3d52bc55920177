/*
 * A ViewPager that splits a count of items into pages and asks a SetGridViewDataListener for one
 * View per page. It shows those views through an inner PagerAdapter. getData also fills a supplied
 * container with one indicator ImageView per page. It registers a page-change listener that gives
 * the current page the selected background and every other page the normal one. Indicators are
 * left out when there is only one page. Each getData call adds another listener, and all of them
 * read the current fields.
 */
package com.velnoza.mylibrary.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class PageGridView extends ViewPager {

    /**
     * ivPointSelect and ivPointNorner are drawable resource ids used as indicator backgrounds.
     */
    private int pageSize, totalCount, totalPage, ivPointNorner, ivPointSelect;
    private List<View> gridViewList;
    private ImageView[] ivPoints;

    public PageGridView(@NonNull Context context) {
        this(context, null);
    }

    public PageGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void getData(int size, int count, ViewGroup pointsRoot, int ivPointSelect, int ivPointNorner, SetGridViewDataListener setGridViewDataListener) {
        this.ivPointNorner = ivPointNorner;
        this.ivPointSelect = ivPointSelect;
        totalCount = size;
        pageSize = count;
        // Multiplying by 1.0 forces floating division: 23 items at 8 per page gives ceil(2.875) =
        // 3 pages, where integer division would give 2.
        totalPage = (int) Math.ceil(totalCount * 1.0 / pageSize);
        gridViewList = new ArrayList<>();
        for (int i = 0; i < totalPage; i++) {
            // With a null listener no page views are built and the adapter reports zero pages, yet
            // indicators are still created for totalPage.
            if (setGridViewDataListener != null)
                gridViewList.add(setGridViewDataListener.setGridViewData(i, count));
        }
        setAdapter(new PageGridPaterAdapter(gridViewList));

        ivPoints = new ImageView[totalPage];
        // Clears indicators left from an earlier call before adding the new set.
        pointsRoot.removeAllViews();
        for (int i = 0; i < totalPage; i++) {
            // With a single page the array keeps only null entries. onPageSelected breaks out the
            // same way, so those entries are never touched.
            if (totalPage == 1) break;
            ivPoints[i] = new ImageView(getContext());
            if (i == 0) ivPoints[i].setBackgroundResource(ivPointSelect);
            else ivPoints[i].setBackgroundResource(ivPointNorner);
            pointsRoot.addView(ivPoints[i]);
        }
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Exactly one indicator, the one at the selected position, gets the selected
                // resource.
                for (int i = 0; i < totalPage; i++) {
                    if (totalPage == 1) break;
                    if (i == position)
                        ivPoints[i].setBackgroundResource(PageGridView.this.ivPointSelect);
                    else
                        ivPoints[i].setBackgroundResource(PageGridView.this.ivPointNorner);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Serves a fixed list of prebuilt views, so each position always maps to the same View
     * instance.
     */
    public class PageGridPaterAdapter extends PagerAdapter {
        private List<View> viewList;

        public PageGridPaterAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return null == viewList ? 0 : viewList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the View itself as the page key, so an identity check is
            // enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The view is only detached; it stays in viewList so it can be added again when the
            // user returns to that page.
            container.removeView((View) object);
        }
    }

    public interface SetGridViewDataListener {
        /**
         * Called once per page with a zero-based page index and the per-page count passed to
         * getData.
         */
        View setGridViewData(int page, int pageSize);
    }
}
