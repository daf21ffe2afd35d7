/*
 * Declares one callback that receives an Intent.
 */
package com.pelvaria.ui;

import android.content.Intent;

public interface IntentHandler {

    void handleIntent(Intent intent);
    
}
