package com.tencent.edu.commonview.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.tencent.edutea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
// The view layer needs no app start-up; the plain Application keeps these tests to it.
@Config(application = android.app.Application.class)
public class LoadingPageLayoutViewTest {

    @Test
    public void eachStateShowsItsOwnPartAndFailureTapAsksForReload() {
        LoadingPageLayoutView view = new LoadingPageLayoutView(RuntimeEnvironment.getApplication());
        final int[] reloads = {0};
        view.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                reloads[0]++;
            }
        });
        View loading = view.findViewById(R.id.loading_page_loading_layout);
        View failed = view.findViewById(R.id.loading_page_failed_layout);
        View empty = view.findViewById(R.id.loading_page_empty_layout);

        assertEquals(LoadingPageLayoutView.PageState.Loading, view.getPageState());
        assertEquals(View.VISIBLE, loading.getVisibility());

        view.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, failed.getVisibility());
        failed.performClick();
        assertEquals(1, reloads[0]);

        view.setPageState(LoadingPageLayoutView.PageState.Empty);
        assertEquals(View.GONE, failed.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());

        view.setPageState(LoadingPageLayoutView.PageState.Invisible);
        assertEquals(View.GONE, view.getVisibility());

        // Coming back from Invisible shows the cover again.
        view.setPageState(LoadingPageLayoutView.PageState.Loading);
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
