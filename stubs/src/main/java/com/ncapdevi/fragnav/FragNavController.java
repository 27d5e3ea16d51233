// Stand-in for FragNav's FragNavController (com.ncapdevi:frag-nav), written from the app's calls
// (DashboardActivity). Each tab keeps its own stack of fragments in one container. The shown
// tab's top fragment is attached; the others are detached and keep their state. Built with no saved
// state, it shows the first tab's root. A tab switch or a push is committed and, once the shown
// fragment has its view, executed at once, with any transaction its fragments commit meanwhile.
package com.ncapdevi.fragnav;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class FragNavController {

    /** popStrategy value: going back from a tab's root returns to the tab shown before it. */
    private static final int UNIQUE_TAB_HISTORY = 1;

    private static final String KEY_CURRENT_TAB = "fragnav_current_tab";
    private static final String KEY_TAG_COUNT = "fragnav_tag_count";
    private static final String KEY_TAB_HISTORY = "fragnav_tab_history";
    private static final String KEY_STACK = "fragnav_stack_";

    public enum TransactionType {
        PUSH,
        POP
    }

    public interface TransactionListener {
        void onTabTransaction(Fragment fragment, int index);

        void onFragmentTransaction(Fragment fragment, TransactionType transactionType);
    }

    public interface RootFragmentListener {
        Fragment getRootFragment(int index);
    }

    public static Builder newBuilder(Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
        return new Builder(savedInstanceState, fragmentManager, containerId);
    }

    public static class Builder {
        private final Bundle savedInstanceState;
        private final FragmentManager fragmentManager;
        private final int containerId;
        private TransactionListener transactionListener;
        private RootFragmentListener rootFragmentListener;
        private int numberOfTabs;
        private int popStrategy;
        private FragNavSwitchController switchController;

        private Builder(Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
            this.savedInstanceState = savedInstanceState;
            this.fragmentManager = fragmentManager;
            this.containerId = containerId;
        }

        public Builder transactionListener(TransactionListener transactionListener) {
            this.transactionListener = transactionListener;
            return this;
        }

        public Builder rootFragmentListener(RootFragmentListener rootFragmentListener, int numberOfTabs) {
            this.rootFragmentListener = rootFragmentListener;
            this.numberOfTabs = numberOfTabs;
            return this;
        }

        public Builder popStrategy(int popStrategy) {
            this.popStrategy = popStrategy;
            return this;
        }

        public Builder switchController(FragNavSwitchController switchController) {
            this.switchController = switchController;
            return this;
        }

        public FragNavController build() {
            return new FragNavController(this);
        }
    }

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final TransactionListener transactionListener;
    private final RootFragmentListener rootFragmentListener;
    private final int popStrategy;
    private final FragNavSwitchController switchController;
    private final List<ArrayList<String>> stacks = new ArrayList<>();
    private ArrayList<Integer> tabHistory = new ArrayList<>();
    private int currentTab = -1;
    private int tagCount;
    private boolean executingTransaction;

    private FragNavController(Builder builder) {
        fragmentManager = builder.fragmentManager;
        containerId = builder.containerId;
        transactionListener = builder.transactionListener;
        rootFragmentListener = builder.rootFragmentListener;
        popStrategy = builder.popStrategy;
        switchController = builder.switchController;
        Bundle saved = builder.savedInstanceState;
        for (int i = 0; i < builder.numberOfTabs; i++) {
            ArrayList<String> stack = saved != null ? saved.getStringArrayList(KEY_STACK + i) : null;
            stacks.add(stack != null ? stack : new ArrayList<>());
        }
        if (saved != null && saved.containsKey(KEY_CURRENT_TAB)) {
            currentTab = saved.getInt(KEY_CURRENT_TAB);
            tagCount = saved.getInt(KEY_TAG_COUNT);
            tabHistory = saved.getIntegerArrayList(KEY_TAB_HISTORY);
        } else if (builder.numberOfTabs > 0) {
            // Built with no saved state, the first tab's root is shown at once.
            switchTab(0);
        }
    }

    /** Shows the tab's top fragment, asking for its root the first time the tab is shown. */
    public void switchTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment shownBefore = currentTab >= 0 ? topFragment() : null;
        if (shownBefore != null) {
            transaction.detach(shownBefore);
        }
        currentTab = index;
        tabHistory.remove(Integer.valueOf(index));
        tabHistory.add(index);
        Fragment fragment;
        ArrayList<String> stack = stacks.get(index);
        if (stack.isEmpty()) {
            fragment = rootFragmentListener.getRootFragment(index);
            String tag = newTag(index);
            stack.add(tag);
            transaction.add(containerId, fragment, tag);
        } else {
            fragment = topFragment();
            transaction.attach(fragment);
        }
        commit(transaction, shownBefore);
        if (transactionListener != null) {
            transactionListener.onTabTransaction(fragment, index);
        }
    }

    public void pushFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment shownBefore = topFragment();
        transaction.detach(shownBefore);
        String tag = newTag(currentTab);
        stacks.get(currentTab).add(tag);
        transaction.add(containerId, fragment, tag);
        commit(transaction, shownBefore);
        if (transactionListener != null) {
            transactionListener.onFragmentTransaction(fragment, TransactionType.PUSH);
        }
    }

    /**
     * Removes the top fragment of the shown tab. At the tab's root it returns to the tab shown
     * before (unique tab history) through the switch controller, or returns false when there is
     * none to go back to. As in FragNav, the pop is committed but not executed at once: the popped
     * fragment keeps its activity until the back press that popped it has returned.
     */
    public boolean popFragment() {
        ArrayList<String> stack = stacks.get(currentTab);
        if (stack.size() > 1) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(topFragment());
            stack.remove(stack.size() - 1);
            Fragment fragment = topFragment();
            transaction.attach(fragment);
            transaction.commit();
            if (transactionListener != null) {
                transactionListener.onFragmentTransaction(fragment, TransactionType.POP);
            }
            return true;
        }
        if (popStrategy == UNIQUE_TAB_HISTORY && tabHistory.size() > 1) {
            tabHistory.remove(tabHistory.size() - 1);
            int previousTab = tabHistory.get(tabHistory.size() - 1);
            if (switchController != null) {
                switchController.switchTab(previousTab, null);
            } else {
                switchTab(previousTab);
            }
            return true;
        }
        return false;
    }

    public boolean isRootFragment() {
        return currentTab < 0 || stacks.get(currentTab).size() <= 1;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_CURRENT_TAB, currentTab);
        outState.putInt(KEY_TAG_COUNT, tagCount);
        outState.putIntegerArrayList(KEY_TAB_HISTORY, tabHistory);
        for (int i = 0; i < stacks.size(); i++) {
            outState.putStringArrayList(KEY_STACK + i, stacks.get(i));
        }
    }

    private void commit(FragmentTransaction transaction, Fragment shownBefore) {
        transaction.commit();
        // A push made by a fragment while a switch or push runs is carried out by that same run. One
        // made before the shown fragment has its view (while the host starts, or from the fragment's
        // onCreateView) is run by the fragment manager once that view is made.
        if (!executingTransaction && (shownBefore == null || shownBefore.getView() != null)) {
            executingTransaction = true;
            fragmentManager.executePendingTransactions();
            executingTransaction = false;
        }
    }

    private Fragment topFragment() {
        ArrayList<String> stack = stacks.get(currentTab);
        return fragmentManager.findFragmentByTag(stack.get(stack.size() - 1));
    }

    private String newTag(int index) {
        return "fragnav_" + index + "_" + (tagCount++);
    }
}
