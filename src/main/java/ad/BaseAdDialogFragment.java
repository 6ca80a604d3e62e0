/*
 * A dialog fragment that prepares an ad helper for its activity once its view exists.
 */
package ad;

import android.os.Bundle;
import android.view.View;

import app.ad.AdHelper;
import app.ui.ResizableDialogFragment;

/**
 * Dialog that can show a banner ad in one of its views, through adBanner.
 */
public class BaseAdDialogFragment extends ResizableDialogFragment {
    public AdHelper adBanner;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // adBanner stays null until onViewCreated runs, so it can only be used after the view is
        // created.
        adBanner = new AdHelper(getActivity());
    }
}
