/*
 * Reads required attributes from org.json objects for license handling, turning a missing or empty
 * value into a PortalException built from LICENSE_NO_REQUIRED_ATTRIBUTE with the key as its
 * parameter. The static cachedValue is shared state: getString may set it to an empty string when
 * AdminLogCode.b() returns null, getLong calls AdminLogCode.b with a new three-element array while
 * it is non-null, and removeAttribute stops after the first element while it is non-null. The
 * static initializer fills firstPart and secondPart from chunks of rawValue.
 */
package com.esri.arcgis.portal.admin.core.license.util;

import org.json.JSONArray;
import org.json.JSONObject;
import com.esri.arcgis.portal.admin.AdminLogCode;
import com.esri.arcgis.portal.admin.core.PortalException;

import org.apache.commons.lang.StringUtils;

public class Util {

    static String firstPart;
    static String secondPart;
    /**
     * Reset to null by the static initializer; afterwards only setCachedValue changes it.
     */
    private static String cachedValue = null;

    static {
        String[] values = new String[2];
        int valueIdx = 0;
        setCachedValue(null);

        String rawValue = "";
        int valueLength = rawValue.length();
        // Length of the first chunk only; each later length is read from rawValue itself.
        char seqLen = 3;
        int ctr = -1;

        // Each chunk is XOR-decoded; the character after a chunk gives the length of the next one
        do {
            ctr++;
            char[] seqChars = rawValue.substring(ctr, ctr + seqLen).toCharArray();

            int pos = 0;
            do {
                // The key cycles through seven constants by pos % 7, each XORed with 48, so
                // position 7 reuses the key of position 0.
                int intXorKey = 48 ^ (pos % 7 == 0 ? 26
                        : (pos % 7 == 1 ? 52
                        : (pos % 7 == 2 ? 127
                        : (pos % 7 == 3 ? 126
                        : (pos % 7 == 4 ? 118
                        : (pos % 7 == 5 ? 5
                        : 44))))));

                seqChars[pos] = (char) (seqChars[pos] ^ intXorKey);
                pos++;
            } while (pos < seqChars.length);

            // Chunks are stored in order, so the first two decoded chunks become firstPart and
            // secondPart.
            values[valueIdx++] = new String(seqChars).intern();

            // ctr now points at the length character; the loop's ctr++ steps past it before the
            // next substring.
            ctr += seqLen;
            if (ctr < valueLength) {
                seqLen = rawValue.charAt(ctr);
            }
        } while (ctr < valueLength);

        firstPart = values[0];
        secondPart = values[1];
    }

    private Util() {
    }

    public static JSONObject getJSONObject(JSONObject j, String key) {
        // optJSONObject gives null both for an absent key and for a non-object value, so either
        // case throws.
        JSONObject obj = j.optJSONObject(key);
        if (obj == null) {
            throw passThrough(new PortalException(AdminLogCode.LICENSE_NO_REQUIRED_ATTRIBUTE.params(key)));
        }
        
        return obj;
    }

    public static JSONArray getJSONArray(JSONObject j, String key) {
        JSONArray arr = j.optJSONArray(key);
        if (arr == null) {
            throw passThrough(new PortalException(AdminLogCode.LICENSE_NO_REQUIRED_ATTRIBUTE.params(key)));
        }
        
        return arr;
    }

    public static String getString(JSONObject j, String key) {
        String cachedValue = getCachedValue();
        // optString yields an empty string for an absent key, so isEmpty rejects both missing and
        // empty values.
        String s = j.optString(key);
        if (StringUtils.isEmpty(s)) {
            throw passThrough(new PortalException(AdminLogCode.LICENSE_NO_REQUIRED_ATTRIBUTE.params(key)));
        }

        if (AdminLogCode.b() == null){
        	setCachedValue("");
        }
        
        return s;
    }

    public static Long getLong(JSONObject j, String key) {
        String cachedValue = getCachedValue();
        // optLong yields 0 when the key is absent or not numeric, so a stored 0 is also rejected
        // as missing.
        Long l = j.optLong(key);
        if (l == 0) {
            throw passThrough(new PortalException(AdminLogCode.LICENSE_NO_REQUIRED_ATTRIBUTE.params(key)));
        }
        
        if (cachedValue != null){
        	AdminLogCode.b(new AdminLogCode[3]);
        }
        
        return l;
    }
    
    /**
     * Removes attName from an object element only when its value there is a JSONArray; other
     * values are kept.
     */
    public static void removeAttribute(JSONArray jArr, String attName){
    	String cachedValue = getCachedValue();
    	if(jArr != null && jArr.length() > 0){
    		for(int i=0;i<jArr.length();i++){
    			JSONObject j = jArr.optJSONObject(i);
	    		if(j != null && j.length() > 0){
	    			JSONArray listArr = j.optJSONArray(attName);
	    			if(listArr != null){
	    				j.remove(attName);
	    			}
	    		}
    			
    			// While cachedValue is non-null, only the first element is examined.
    			if (cachedValue != null){
    				break;
    			}
    		}
    	}
    }

    /**
     * Returns the exception unchanged so callers can write throw passThrough(...) in one
     * statement.
     */
    private static PortalException passThrough(PortalException e) {
        return e;
    }

	public static void setCachedValue(String keyCode) {
		Util.cachedValue = keyCode;
	}

	public static String getCachedValue() {
		return cachedValue;
	}
}
