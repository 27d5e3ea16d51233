/*
 * Inflates fragment_drawer as the fragment's view and adds no behavior of its own, so its contents
 * come from that layout alone.
 */
package com.belnonex.www.Dashboard.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.belnonex.www.R;

public class DrawerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drawer,container, false);
    }
}
