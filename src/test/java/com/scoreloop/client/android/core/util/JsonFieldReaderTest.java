/*
 * Tests JsonFieldReader's two policies. MissingKeyPolicy picks null, an empty string or a
 * JSONException for an absent key, and NullValuePolicy decides how a JSON null is taken. The read
 * methods report success as a boolean and leave the value and null flag on the reader for getValue
 * and getNullFlag.
 */
package com.scoreloop.client.android.core.util;

import static org.junit.Assert.*;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class JsonFieldReaderTest {

	private final JsonFieldReader reader = new JsonFieldReader();

	@Test
	public void missingKeyAndNullValuePolicies() throws Exception {
		JSONObject json = new JSONObject("{\"n\":null,\"s\":\"x\"}");
		assertNull(reader.getString(json, "none", MissingKeyPolicy.USE_NULL_WHEN_NO_KEY, NullValuePolicy.ALLOWS_NULL_VALUE));
		assertEquals("", reader.getString(json, "none", MissingKeyPolicy.COERCE_NULL_WHEN_NO_KEY, NullValuePolicy.ALLOWS_NULL_VALUE));
		try {
			reader.getString(json, "none", MissingKeyPolicy.THROWS_WHEN_NO_KEY, NullValuePolicy.ALLOWS_NULL_VALUE);
			fail();
		} catch (JSONException expected) {
		}
		assertEquals("x", reader.getString(json, "s", MissingKeyPolicy.THROWS_WHEN_NO_KEY, NullValuePolicy.REQUIRES_NON_NULL_VALUE));

		assertTrue(reader.readInt(json, "n", NullValuePolicy.ALLOWS_NULL_VALUE));
		assertNull(reader.getValue());
		assertEquals(Boolean.TRUE, reader.getNullFlag());
		assertTrue(reader.readInt(json, "n", NullValuePolicy.ALLOWS_AND_COERCES_NULL_VALUE));
		assertEquals(0, reader.getValue());
		// REQUIRES_NON_NULL_VALUE makes readInt fail on a null, yet getInt with
		// COERCE_NULL_WHEN_NO_KEY still gives 0 for the same key.
		assertFalse(reader.readInt(json, "n", NullValuePolicy.REQUIRES_NON_NULL_VALUE));
		assertEquals(Integer.valueOf(0), reader.getInt(json, "n", MissingKeyPolicy.COERCE_NULL_WHEN_NO_KEY, NullValuePolicy.REQUIRES_NON_NULL_VALUE));
	}

	@Test
	public void readsBothDateForms() throws Exception {
		JSONObject json = new JSONObject("{\"full\":\"2011-03-04T05:06:07Z\",\"day\":\"2011-03-04\",\"bad\":\"04.03.2011\"}");
		assertTrue(reader.readDate(json, "full", NullValuePolicy.ALLOWS_NULL_VALUE));
		assertEquals(1299215167000L, ((Date) reader.getValue()).getTime());
		assertTrue(reader.readDate(json, "day", NullValuePolicy.ALLOWS_NULL_VALUE));
		// The day-only form gives midnight UTC of the same day, 18367000 ms (5 h 6 min 7 s) before
		// the full timestamp, which is read as UTC.
		assertEquals(1299196800000L, ((Date) reader.getValue()).getTime());
		try {
			reader.readDate(json, "bad", NullValuePolicy.ALLOWS_NULL_VALUE);
			fail();
		} catch (JSONException expected) {
		}
	}
}
