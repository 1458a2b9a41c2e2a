package com.facebook.appevents.i0;

import com.facebook.FacebookSdk;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class c_2 {
    public static boolean enabled;
    public static final c_2 INSTANCE = new c_2();

    public final void updateRules() {
        if (com.facebook.internal.instrument.crashshield.CrashShieldHandler.isObjectCrashing(this)) return;
        try {
            FetchedAppSettings settings = FetchedAppSettingsManager.queryAppSettings(FacebookSdk.getApplicationId(), false);
            if (settings == null) return;
            String rulesJson = settings.getRawAamRules();
            if (rulesJson == null) return;
            // The whole rule set is replaced. It is cleared before parsing, so malformed JSON
            // leaves it empty, while missing settings or a missing rules string keep the old rules.
            try {
                e_2.getRules().clear();
                e_2.constructRules(new JSONObject(rulesJson));
            } catch (JSONException e) {
                // malformed rules are ignored
            }
        } catch (Throwable throwable) {
            com.facebook.internal.instrument.crashshield.CrashShieldHandler.handleThrowable(throwable, this);
        }
    }
}
