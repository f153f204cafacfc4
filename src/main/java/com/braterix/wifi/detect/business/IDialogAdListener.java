/*
 * Callback that hands either a ready view or a fragment to its implementer.
 */
package com.braterix.wifi.detect.business;

import androidx.fragment.app.Fragment;
import android.view.View;

public interface IDialogAdListener {
		public void loadView(View view);

		public void loadFragment(Fragment fragment);
	}
