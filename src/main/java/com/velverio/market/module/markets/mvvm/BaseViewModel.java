package com.velverio.market.module.markets.mvvm;

import android.arch.lifecycle.ViewModel;

/**
 * The base of the market pages' view models (kept by ViewModelProviders across configuration
 * changes).
 */
public class BaseViewModel extends ViewModel {
}
