package unnamed;

import android.content.SharedPreferences;

import java.util.Objects;

/**
 * A wrapper for reading/writing a boolean to a SharedPreference file.
 *
 */
public final class BooleanPreference {
  public final PreferenceStore preferences;
  public final String key;
  public final boolean defaultValue;
  public boolean value;
  public boolean loaded;

  /**
   * Creates a new boolean preference.
   *
   * @param preferences The store to use for reading the value.
   * @param key The key for the preference.
   * @param defaultValue The value to use if the preference has not been set.
   */
  public BooleanPreference(
      PreferenceStore preferences, String key, boolean defaultValue) {
    this.preferences = Objects.requireNonNull(preferences);
    Checks.checkNotEmpty(key);
    this.key = key;
    this.defaultValue = defaultValue;
  }

  /**
   * Gets the current stored value of the preference, or its default if it has not been set.
   *
   * @return The boolean preference.
   */
  public final boolean getValue() {
    if (!loaded) {
      loaded = true;
      value = preferences.getSharedPreferences().getBoolean(key, defaultValue);
    }
    return value;
  }

  /**
   * Sets the preference to a new value.
   *
   * @param newValue The new value for the preference.
   */
  public final void setValue(boolean newValue) {
    SharedPreferences.Editor editor = preferences.getSharedPreferences().edit();
    editor.putBoolean(key, newValue);
    editor.apply();
    value = newValue;
  }
}
