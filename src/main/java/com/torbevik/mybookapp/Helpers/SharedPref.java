/*
 * Reads and writes the app's string settings in one private preference file, one key per setting,
 * through the get and set helpers.
 */
package com.torbevik.mybookapp.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings. Unset values read as "", except the reading instruction flag,
 * which reads "0" so that the instructions show once.
 */
public class SharedPref {

    private static final String PREF_NAME = "mybookapp";
    private final SharedPreferences pref;

    public SharedPref(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Every getter except getinstruction_Reading goes through here, so an unset key reads as an
     * empty string.
     */
    private String get(String key) {
        return pref.getString(key, "");
    }

    private void set(String key, String value) {
        // commit writes synchronously, so the value is stored by the time each setter returns.
        pref.edit().putString(key, value).commit();
    }

    public String getUserId() { return get("UserId"); }
    public void setUsertId(String userId) { set("UserId", userId); }

    public String getUserCountry() { return get("UserCountry"); }
    public void setUsertCountry(String country) { set("UserCountry", country); }

    public String getGmailstatus() { return get("Gmailstatus"); }
    public void setGmailstatus(String status) { set("Gmailstatus", status); }
    public void Clear_gmailstatus() { pref.edit().remove("Gmailstatus").commit(); }

    /** Ends the session; the Gmail status stays until Clear_gmailstatus. */
    public void ClearePreference() {
        // Read before the clear so it can be written back in the same edit; the single commit
        // removes every other key.
        String gmailstatus = getGmailstatus();
        pref.edit().clear().putString("Gmailstatus", gmailstatus).commit();
    }

    /**
     * Reads the key directly to default to "0"; since ClearePreference removes this key, it reads
     * "0" again after the session ends.
     */
    public String getinstruction_Reading() { return pref.getString("InstructionReading", "0"); }
    public void setinstruction_Reading(String value) { set("InstructionReading", value); }
    public String getinstruction_home() { return get("InstructionHome"); }

    public String getlanguage() { return get("Language"); }
    public void setlanguage(String language) { set("Language", language); }

    public String getpreferedstatus() { return get("PreferedStatus"); }
    public void setpreferedstatus(String status) { set("PreferedStatus", status); }

    public String getdictionrystatus() { return get("DictionaryStatus"); }
    public void setdictionarystatus(String status) { set("DictionaryStatus", status); }

    public String get_hindistatus() { return get("HindiStatus"); }
    public void set_hindistatus(String status) { set("HindiStatus", status); }

    public String get_arabicstatus() { return get("ArabicStatus"); }
    public void set_arabicstatus(String status) { set("ArabicStatus", status); }
}
