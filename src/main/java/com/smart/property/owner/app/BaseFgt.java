package com.smart.property.owner.app;

import com.android.app.page.BaseFragment;

/**
 * Base of the app's fragments.
 */
public abstract class BaseFgt extends BaseFragment {
}
