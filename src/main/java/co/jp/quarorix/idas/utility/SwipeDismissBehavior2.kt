package co.jp.quarorix.idas.utility

import android.view.View

import com.google.android.material.behavior.SwipeDismissBehavior

/**
 * Lets a view in a CoordinatorLayout (the custom snackbar cards) be swiped away.
 */
class SwipeDismissBehavior2<V : View> : SwipeDismissBehavior<V>()
