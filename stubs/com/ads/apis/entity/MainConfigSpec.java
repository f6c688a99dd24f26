/*
 * Stand-in for the ad SDK's main config: which ad network the slot uses and the default ad.
 * parseMainConfig reads these JSON keys; an absent key keeps the default shown in brackets:
 *   "admob_publisher_id" (null), "inmobi_rate" (0), "inmobi_site_id" (null), "inmobi_keyword" (null),
 *   "default_ad_content" (null), "default_ad_icon" (null), "default_ad_image" (null),
 *   "open_default_ad" (true), "expired" (0, seconds), "test_mode" (false),
 *   "policy_id" (0), "policy_version" (0).
 */
package com.ads.apis.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class MainConfigSpec {

	public String mDefaultAdContent;
	public String mDefaultAdIcon;
	public String mDefaultAdImage;
	public boolean mIsOpenDefaultAd;
	/** How long the config stays valid, in seconds. */
	public long mExpired;
	public boolean mIsTestMode;
	public int mPolicyId;
	public int mPolicyVersion;

	private String mAdMobPublisherId;
	private int mInMobiRate;
	private String mInMobiSiteId;
	private String mInMobiKeyword;

	/** Returns a new spec read from the JSON text; throws JSONException when it is not a JSON object. */
	public MainConfigSpec parseMainConfig(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		MainConfigSpec spec = new MainConfigSpec();
		spec.mAdMobPublisherId = text(object, "admob_publisher_id");
		spec.mInMobiRate = object.optInt("inmobi_rate", 0);
		spec.mInMobiSiteId = text(object, "inmobi_site_id");
		spec.mInMobiKeyword = text(object, "inmobi_keyword");
		spec.mDefaultAdContent = text(object, "default_ad_content");
		spec.mDefaultAdIcon = text(object, "default_ad_icon");
		spec.mDefaultAdImage = text(object, "default_ad_image");
		spec.mIsOpenDefaultAd = object.optBoolean("open_default_ad", true);
		spec.mExpired = object.optLong("expired", 0);
		spec.mIsTestMode = object.optBoolean("test_mode", false);
		spec.mPolicyId = object.optInt("policy_id", 0);
		spec.mPolicyVersion = object.optInt("policy_version", 0);
		return spec;
	}

	/** Returns the default spec: no ad network, default ad on. */
	public MainConfigSpec getDeafultConfigSpec() {
		MainConfigSpec spec = new MainConfigSpec();
		spec.mIsOpenDefaultAd = true;
		return spec;
	}

	public String getAdMobPublisherId() {
		return mAdMobPublisherId;
	}

	public int getInMobiRate() {
		return mInMobiRate;
	}

	public String getInMobiSiteId() {
		return mInMobiSiteId;
	}

	public String getInMobiKeyword() {
		return mInMobiKeyword;
	}

	/** The string value of the key, or null when it is absent or JSON null. */
	private static String text(JSONObject object, String key) {
		return object.isNull(key) ? null : object.optString(key);
	}
}
