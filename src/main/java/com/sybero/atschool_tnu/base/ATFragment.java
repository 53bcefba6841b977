/*
 * Base fragment whose subclasses must provide refresh(), callable through this type.
 */
package com.sybero.atschool_tnu.base;

import androidx.fragment.app.Fragment;

public abstract class ATFragment extends Fragment {

    abstract public void refresh();

}
