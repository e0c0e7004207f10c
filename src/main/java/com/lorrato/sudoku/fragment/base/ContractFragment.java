package com.lorrato.sudoku.fragment.base;

import android.app.Activity;

/**
 * A fragment that talks to its activity through a contract the activity implements.
 */
public abstract class ContractFragment extends BaseFragment {

    protected Activity getContract() {
        return getActivity();
    }

}
