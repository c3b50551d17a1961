package c.b.a.a;

import android.content.Context;
import android.content.SharedPreferences;

import nu.bi.binuvpn.BinuVpnApplication;

public final class a_2 {

    /**
     * The application's own preferences, which hold the stored "config" and "privateKey". They are
     * the default preferences file of the package. Requires BinuVpnApplication.instance to be set.
     */
    public static SharedPreferences c0() {
        BinuVpnApplication context = BinuVpnApplication.instance;
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
