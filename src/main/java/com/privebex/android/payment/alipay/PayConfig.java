package com.privebex.android.payment.alipay;

/**
 * 支付宝的商户 (按后台给的 company 下标取): 合作者号, 收款账号, 订单签名的私钥 (PKCS#8) 和验签的公钥
 * (X.509), Base64. 这里只有一个测试商户, 密钥为本项目生成的测试密钥.
 */
final class PayConfig {

	/**
	 * All four arrays are read at the same index, so they must keep the same length and order.
	 * Index 0 is the merchant used whenever the company request fails.
	 */
	static final String[] partnerIds = { "2088000000000000" };

	static final String[] sellerIds = { "pay@example.com" };

	static final String[] privateKeys = { "MIINzwPAKAMAFncqrfxI8a4JPNRGYTCCEiMflwNcCfTJBgLOIA5KHx2KxoZoMhS6KiGAxFCG181j"
				+ "ywyxsBUD1x892yaGKa9juJCnHCvPZEjD93L3DKx4gxN7HUVsyj6YwEgQenQUCxMRejdNbc6xcgpc"
				+ "casSQ6CbNyXJaEVa9zS+WvWAUgDlXa3zVpOIe6Gjyk7TasBOZBDVs3UcZPgIlZmTdwo1OcCDRUUW"
				+ "gYEHfpJUai7GShhmXcx8jhKDiwq2SlfPiIwVcTeTpACpBBIaPhh1Zt3LTephgqFYDWUEoTBgT18v"
				+ "ABtaVidf818P4jZDJ70GuVSOKsWqFk5+FxnN1Aa178DlpyoTMq+mXR79QIVwsbEH1IjNkeP5gbGM"
				+ "m8VKLrLKIHWrEKSbOoMokIVNHXKj9XA8wd87uMxwIJK2H134KEHTmGm4WoJGxocitgxqzd4/1HOU"
				+ "bwq/a/w8kyCTXYPB/HdETp3ttodQ6kX0qxvUWoDI1OCrF/OHLR3c/6BbipCNJkd+kra6ve2Wv98v"
				+ "tPhSil2bji4J6vTA0b3NLeM5N7PS57+ro2uK+LRG8C8U+EFdzpXSQW3rM/AsUNj3LmyaGHDDPJsZ"
				+ "iEml4H7q/VF+oF1tk++F4jPDHBjpKwln2XjbHfkhmJtZj8+PqiW9uSEedZHrSctCSSGuC6nGyawr"
				+ "NBVRzXnlbqjTHNf0UvvThgapQjdrGWtOHWmcThpTbg8cGSeO/hLla8x4iDWWw6Oj1B+b9nhDzrrI"
				+ "QDxJzUaioHlRdtxT5jIvPpOM5ElHM1HATrKxTFUGhsW3Fc99qJaDpl1KG119bhMW3adIRZNBxgsw"
				+ "1AnR8kIaUKU=" };

	static final String[] publicKeys = { "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDdymXdxccU3mLQtEJzCZU0gfdu8csMnGxySPa+"
				+ "9d441kc/W4Ul2gmKlFksSfdxNk0buLYxOiiQnsn+yHFaE222VF3DDHZoVHntK3bbW3GrDxOSGzLR"
				+ "Smhw7d3gvgLFCjnzW2W+XF5QgoeRq6nN1G6mSmDAh5fDIVEGzokYzcabuQIDAQAB" };

	private PayConfig() {
	}
}
