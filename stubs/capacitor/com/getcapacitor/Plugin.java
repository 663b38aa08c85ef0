// Stand-in for Capacitor's Plugin: the base of a native plugin, handed its context by the Bridge.
package com.getcapacitor;

import android.content.Context;

public class Plugin {
    private Context context;

    void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
