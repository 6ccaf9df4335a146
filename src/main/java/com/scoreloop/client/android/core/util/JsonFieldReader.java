/*
 * Reads typed fields from a JSONObject under two policies: one for a key holding JSON null (or,
 * for strings, an empty string), and one for a key that is not found. Each read method records
 * found, nullFlag and value, then returns found. The get methods call the matching read; when
 * found is false, resolveMissingKey returns null or a type default, or throws. Every call
 * overwrites the previous state, so getValue and getNullFlag describe only the last read.
 */
package com.scoreloop.client.android.core.util;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonFieldReader {

	/**
	 * Tri-state flag: false for a real value, true when the key held null or a value treated as
	 * null, and null when the key was absent.
	 */
	private Boolean nullFlag;
	private boolean found;
	private Object value;

	/**
	 * USE_NULL_WHEN_NO_KEY yields null and COERCE_NULL_WHEN_NO_KEY yields the caller's default.
	 * THROWS_WHEN_NO_KEY, or a null policy, throws. This also runs when REQUIRES_NON_NULL_VALUE
	 * has rejected a null value, not only for absent keys.
	 */
	private static Object resolveMissingKey(MissingKeyPolicy policy, Object value) throws JSONException {
		if (policy == MissingKeyPolicy.USE_NULL_WHEN_NO_KEY) {
			value = null;
		} else if (policy != MissingKeyPolicy.COERCE_NULL_WHEN_NO_KEY) {
			throw new JSONException("invalid value");
		}
		return value;
	}

	private void setValue(Object value) {
		setState(true, Boolean.valueOf(false), value);
	}

	/**
	 * REQUIRES_NON_NULL_VALUE reports not found and stores no value. ALLOWS_AND_COERCES_NULL_VALUE
	 * stores the type default. ALLOWS_NULL_VALUE, or a null policy, stores null. All three set
	 * nullFlag to true.
	 */
	private void setValueWithPolicy(Object value, NullValuePolicy policy) {
		if (policy == NullValuePolicy.REQUIRES_NON_NULL_VALUE) {
			setState(false, Boolean.valueOf(true), null);
		} else if (policy == NullValuePolicy.ALLOWS_AND_COERCES_NULL_VALUE) {
			setState(true, Boolean.valueOf(true), value);
		} else {
			setState(true, Boolean.valueOf(true), null);
		}
	}

	private void setState(boolean found, Boolean nullFlag, Object value) {
		this.found = found;
		this.nullFlag = nullFlag;
		this.value = value;
	}

	private static boolean hasNonNullValue(JSONObject json, String key) {
		// opt returns null for an absent key, and JSONObject.NULL is the marker org.json uses for
		// an explicit JSON null.
		Object value = json.opt(key);
		return (value != null) && (!(JSONObject.NULL.equals(value)));
	}

	/**
	 * Example: for {"n": null} with REQUIRES_NON_NULL_VALUE and COERCE_NULL_WHEN_NO_KEY, readInt
	 * records found = false, so this returns the default 0. With ALLOWS_NULL_VALUE it returns null
	 * instead.
	 */
	public final Integer getInt(JSONObject json, String key, MissingKeyPolicy missingKeyPolicy,
			NullValuePolicy nullValuePolicy) throws JSONException {
		if (readInt(json, key, nullValuePolicy)) {
			return (Integer) this.value;
		}
		return (Integer) resolveMissingKey(missingKeyPolicy, Integer.valueOf(0));
	}

	public final Object getValue() {
		return this.value;
	}

	public final boolean readBoolean(JSONObject json, String key, NullValuePolicy nullValuePolicy) throws JSONException {
		if (json.has(key)) {
			if (hasNonNullValue(json, key))
				setValue(Boolean.valueOf(json.getBoolean(key)));
			else
				setValueWithPolicy(Boolean.valueOf(false), nullValuePolicy);
		} else {
			// Absent key: found is false and nullFlag stays null, which tells callers the key was
			// missing rather than holding null.
			setState(false, null, null);
		}
		return this.found;
	}

	public final Boolean getNullFlag() {
		return this.nullFlag;
	}

	public final JSONObject getJSONObject(JSONObject json, String key, MissingKeyPolicy missingKeyPolicy,
			NullValuePolicy nullValuePolicy) throws JSONException {
		if (readJSONObject(json, key, nullValuePolicy)) {
			return ((JSONObject) this.value);
		}
		return (JSONObject) resolveMissingKey(missingKeyPolicy, new JSONObject());
	}

	public final boolean readDate(JSONObject json, String key, NullValuePolicy nullValuePolicy) throws JSONException {
		Date value;
		if (json.has(key)) {
			if (hasNonNullValue(json, key)) {
				String string = json.getString(key);
				// Try the primary format first, then the fallback one.
				try {
					value = JsonDateFormats.primaryFormat.parse(string);
				} catch (ParseException e) {
					try {
						value = JsonDateFormats.fallbackFormat.parse(string);
					} catch (ParseException e1) {
						// The read fails only when both formats reject the string, and the message
						// names the key and the raw text.
						throw new JSONException(String.format("Invalid format of the %s date: '%s'", new Object[] {
								key, string }));
					}
				}
				setValue(value);
			} else {
				// Under ALLOWS_AND_COERCES_NULL_VALUE, a null date becomes the current time.
				setValueWithPolicy(new Date(), nullValuePolicy);
			}
		} else {
			setState(false, null, null);
		}
		return this.found;
	}

	public final Long getLong(JSONObject json, String key, MissingKeyPolicy missingKeyPolicy,
			NullValuePolicy nullValuePolicy) throws JSONException {
		// Repeats readInt's steps inline for a long, then applies the same missing-key handling as
		// the other get methods.
		if (json.has(key)) {
			if (hasNonNullValue(json, key))
				setValue(Long.valueOf(json.getLong(key)));
			else
				setValueWithPolicy(Long.valueOf(0L), nullValuePolicy);
		} else {
			setState(false, null, null);
		}
		if (this.found) {
			return (Long) this.value;
		}
		return (Long) resolveMissingKey(missingKeyPolicy, Long.valueOf(0L));
	}

	public final boolean readDouble(JSONObject json, String key, NullValuePolicy nullValuePolicy) throws JSONException {
		if (json.has(key)) {
			if (hasNonNullValue(json, key))
				setValue(Double.valueOf(json.getDouble(key)));
			else
				setValueWithPolicy(Double.valueOf(0.0D), nullValuePolicy);
		} else {
			setState(false, null, null);
		}
		return this.found;
	}

	public final String getString(JSONObject json, String key, MissingKeyPolicy missingKeyPolicy,
			NullValuePolicy nullValuePolicy) throws JSONException {
		if (readString(json, key, nullValuePolicy)) {
			return ((String) this.value);
		}
		return (String) resolveMissingKey(missingKeyPolicy, "");
	}

	public final boolean readInt(JSONObject json, String key, NullValuePolicy nullValuePolicy) throws JSONException {
		if (json.has(key)) {
			if (hasNonNullValue(json, key))
				setValue(Integer.valueOf(json.getInt(key)));
			else
				setValueWithPolicy(Integer.valueOf(0), nullValuePolicy);
		} else {
			setState(false, null, null);
		}
		return this.found;
	}

	public final boolean readJSONArray(JSONObject json, String key, NullValuePolicy nullValuePolicy) throws JSONException {
		if (json.has(key)) {
			if (hasNonNullValue(json, key))
				setValue(json.getJSONArray(key));
			else
				setValueWithPolicy(new JSONArray(), nullValuePolicy);
		} else {
			setState(false, null, null);
		}
		return this.found;
	}

	public final boolean readJSONObject(JSONObject json, String key, NullValuePolicy nullValuePolicy) throws JSONException {
		if (json.has(key)) {
			if (hasNonNullValue(json, key))
				setValue(json.getJSONObject(key));
			else
				setValueWithPolicy(new JSONObject(), nullValuePolicy);
		} else {
			setState(false, null, null);
		}
		return this.found;
	}

	public final boolean readString(JSONObject json, String key, NullValuePolicy nullValuePolicy) throws JSONException {
		if (json.has(key)) {
			if (hasNonNullValue(json, key)) {
				String jsonString = json.getString(key);
				// An empty string goes through the null-value policy, so REQUIRES_NON_NULL_VALUE
				// treats "" as not found.
				if ("".equals(jsonString))
					setValueWithPolicy("", nullValuePolicy);
				else
					setValue(jsonString);
			} else {
				setValueWithPolicy("", nullValuePolicy);
			}
		} else {
			setState(false, null, null);
		}
		return this.found;
	}
}
