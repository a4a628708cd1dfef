package com.elberex.results.view;

import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.types.base.presenter.Presenter;

/**
 * Base of the course statistic's parts (details, scores, chart), which sit in one statistic screen.
 */
public abstract class StatisticCommonAndroidView<P extends Presenter> extends AndroidView<P> {
}
