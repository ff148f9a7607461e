/*
 * Switches one container between fragments by showing and hiding rather than replacing, so a
 * fragment keeps its views and state once added. The hides, and the show or add, go into one
 * transaction.
 */
package com.torvara.common.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class FragmentHelper {

    /**
     * Shows target in the container, adding it the first time, and hides the other fragments.
     */
    public static void switchFragmentWithShowAndHide(int containerId, FragmentManager fragmentManager,
                                                     Fragment target, List<Fragment> fragments) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            // The target is skipped so it is not hidden and shown in the same transaction, and
            // fragments never added have nothing to hide.
            if (fragment != target && fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(containerId, target);
        }
        // Lets the switch happen after the state is saved, at the cost that this change can be
        // lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }
}
