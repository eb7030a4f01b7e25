package com.prisario.appwall.model.display;

import android.view.View;

/**
 * The content of the gift dialog, built for the orientation it is asked for.
 */
public interface GiftDialogContent {
    /**
     * The caller passes the orientation; the content may differ for landscape.
     */
    View getContentView(boolean landscape);
}
