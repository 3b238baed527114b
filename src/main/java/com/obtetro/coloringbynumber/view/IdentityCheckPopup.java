package com.obtetro.coloringbynumber.view;

import android.widget.PopupWindow;

/**
 * The identity check of the anti-addiction rules. The splash keeps a field for it but opens none.
 */
public class IdentityCheckPopup extends PopupWindow {
}
