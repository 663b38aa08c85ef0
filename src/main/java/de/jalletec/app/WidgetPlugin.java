/*
 * Stores the expense list and a dark-mode flag sent from the web layer in private shared
 * preferences, then asks PaymentWidget to refresh all its instances. Each plugin method writes
 * preferences first, calls updateAll next, and resolves the call last.
 */
package de.jalletec.app;

import android.content.Context;

import com.getcapacitor.JSArray;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "JalletecWidget")
public class WidgetPlugin extends Plugin {
    static final String PREFERENCES = "jalletec_widget";
    static final String EXPENSES_KEY = "expenses";
    static final String DARK_MODE_KEY = "dark_mode";

    @PluginMethod
    public void update(PluginCall call) {
        JSArray expenses = call.getArray("expenses");
        // A missing array rejects the call before anything is written, so stored data and the
        // widget stay unchanged.
        if (expenses == null) {
            call.reject("Fixkosten fehlen");
            return;
        }
        // A missing darkMode counts as false, so an update without it switches to light mode.
        boolean dark = call.getBoolean("darkMode", false);
        // apply() changes the in-memory preferences at once and writes to disk in the background,
        // so updateAll in this process already reads the new values.
        getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(EXPENSES_KEY, expenses.toString())
            .putBoolean(DARK_MODE_KEY, dark)
            .apply();
        PaymentWidget.updateAll(getContext());
        call.resolve();
    }

    @PluginMethod
    public void setTheme(PluginCall call) {
        boolean dark = call.getBoolean("darkMode", false);
        getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
            .putBoolean(DARK_MODE_KEY, dark)
            .apply();
        PaymentWidget.updateAll(getContext());
        call.resolve();
    }

    @PluginMethod
    public void clear(PluginCall call) {
        // Only the expenses are removed; the dark-mode flag stays.
        getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
            .remove(EXPENSES_KEY)
            .apply();
        PaymentWidget.updateAll(getContext());
        call.resolve();
    }
}
