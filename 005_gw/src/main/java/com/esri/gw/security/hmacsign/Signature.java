/*
 * Makes a hex HMAC-SHA256 signature over three texts and the sorted name=value parameters. The key
 * is the UTF-8 bytes of the security entries' text given at construction. The flag and name are
 * only stored and returned.
 */
package com.esri.gw.security.hmacsign;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs requests with HMAC-SHA256 keyed by the security entries.
 */
public class Signature
{
	private static final String ALGORITHM = "HmacSHA256";

	private final boolean flag;
	private final String name;
	private final SecurityEntries entries;

	public Signature(boolean flag, String name, SecurityEntries entries) throws SignatureInitException
	{
		if (entries == null)
		{
			throw new SignatureInitException("no security entries");
		}
		this.flag = flag;
		this.name = name;
		this.entries = entries;
	}

	public boolean getFlag()
	{
		return flag;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * The hex HMAC-SHA256 of the three texts and the parameters sorted by name, one per line.
	 */
	public String generateSignature(String first, String second, String third, Map<String, String> params)
			throws SignatureException, NoSuchAlgorithmException, InvalidKeyException
	{
		// For example, first "GET", second "/a", third "x" and params {b=2, a=1} give the text
		// "GET\n/a\nx\na=1\nb=2". Copying into a TreeMap sorts by name, so the order of the
		// caller's map does not change the result.
		StringBuilder text = new StringBuilder().append(first).append('\n').append(second).append('\n').append(third);
		for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet())
		{
			text.append('\n').append(param.getKey()).append('=').append(param.getValue());
		}
		// A new Mac is made on each call, so calls share no state.
		Mac mac = Mac.getInstance(ALGORITHM);
		mac.init(new SecretKeySpec(entries.getText().getBytes(StandardCharsets.UTF_8), ALGORITHM));
		return HexFormat.of().formatHex(mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)));
	}
}
