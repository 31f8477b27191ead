package com.velritia.rrdcommon.business.jump;

import android.os.Bundle;

/**
 * Request to open a page, handled by BaseApplication (code 24: open the bundle's param_url).
 */
public class JumpEvent {
    private final int code;
    private final Bundle bundle;

    public JumpEvent(int code, Bundle bundle) {
        this.code = code;
        // The Bundle is stored as passed, not copied, so later changes to it show here.
        this.bundle = bundle;
    }

    public int getCode() {
        return code;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
