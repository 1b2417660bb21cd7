package com.s1.lib.net;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OAuthSignerTest {

	/** The example request of RFC 5849 section 1.2 (photos.example.net). */
	@Test
	public void signsTheExampleRequestOfRfc5849() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("file", "vacation.jpg");
		params.put("size", "original");
		params.put("oauth_consumer_key", "dpf43f3p2l4k3l03");
		params.put("oauth_token", "nnpp935s01sl7vtp");
		params.put("oauth_signature_method", "HMAC-SHA1");
		params.put("oauth_timestamp", "137131202");
		params.put("oauth_nonce", "chapoH");

		String signature = OAuthSigner.sign("GET", "http://photos.example.net/photos?file=vacation.jpg&size=original",
				params, "kd94hf93k423kf44", "pfkkdhi9sl3r4s00");

		// The signature is Base64 and may contain '/' and '='.
		assertEquals("MdpQcU8iPSUjWoN/UDMsK2sui9I=", signature);
		// In the header, '/' is written as %2F and '=' as %3D inside the quoted value; the
		// parameters keep the order they are given in.
		assertEquals("OAuth oauth_token=\"nnpp935s01sl7vtp\", oauth_signature=\"MdpQcU8iPSUjWoN%2FUDMsK2sui9I%3D\"",
				OAuthSigner.buildHeader(new String[] { "oauth_token", "nnpp935s01sl7vtp", "oauth_signature", signature }));
	}
}
