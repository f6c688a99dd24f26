/*
 * Refreshes the ad service's cached configuration from the server and then stops the service.
 * While the stored expiry is still in the future, it only records the check time. Otherwise it
 * builds request parameters from the device, app and shared contexts, encrypts them into a
 * signature, fetches JSON, and writes the main config and the update, promotion and full-screen
 * configs with their keys into SharedPreferences. The default ad icon and image are downloaded
 * after the main preferences are committed. The service does not stop itself if preferences are
 * unavailable or the encrypted signature is empty.
 */
package com.ads.apis.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ads.apis.AlpAdRequestParams;
import com.ads.apis.AlpAppContext;
import com.ads.apis.AlpDeviceContext;
import com.ads.apis.AlpHttpClient;
import com.ads.apis.AlpSecurityUtil;
import com.ads.apis.AlpSharedContext;
import com.ads.apis.PreferencesHelper;
import com.ads.apis.entity.MainConfigSpec;
import com.ads.apis.util.FileHelper;
import com.ads.apis.util.LogHelper;

import java.net.URLEncoder;

import org.json.JSONObject;

final class UpdateConfigRunnable implements Runnable {

	private AdService adsService; 
	
	UpdateConfigRunnable(AdService adsService){
		this.adsService = adsService;
	}
	
	public final void run() {		
		LogHelper.i(AdService.TAG, "Update...");
        // nowDate is read once so the expiry check and the new expiry value share one base time.
        long nowDate = System.currentTimeMillis();
        String defaultAdIconFileName = null;
        String defaultAdImageFileName = null;
        String defaultAdIconUrl = null;
        String defaultAdImageUrl = null;
        Context context = adsService.getBaseContext();
        SharedPreferences preference = PreferencesHelper.getPreferences(context);
        if(preference != null){
            // A missing expiry reads as 0, which is never after the current time, so the first run
            // always fetches.
            long expired = preference.getLong("expired", 0);
            LogHelper.i(AdService.TAG,"Expired:"+ expired);
            LogHelper.i(AdService.TAG,"Now:"+ nowDate);
            // Example: an expiry of 1,000,000 ms and a current time of 900,000 ms means the cached
            // config is still valid and no request is made.
            if (expired > nowDate){
            	preference.edit().putLong("updated_time", System.currentTimeMillis()).commit();
                adsService.stopSelf();   
            }else{
            	try {
            		AlpSharedContext sharedContext = new AlpSharedContext(context);
            		AlpDeviceContext deviceContext = new AlpDeviceContext(context);
            		AlpAppContext appContext = new AlpAppContext(context);
                    AlpAdRequestParams adRequestParamaters = new AlpAdRequestParams(deviceContext, appContext, sharedContext);
                    String sig = adRequestParamaters.getQueryString();
                    LogHelper.i(AdService.TAG,"Sig is:"+sig);
                    // The plain signature is the query string built from the three contexts. It is
                    // encrypted with the same "Multi" value that is sent as the cmd parameter.
                    String encryptedSig = AlpSecurityUtil.encrypt(sig, "Multi");
                    if(!TextUtils.isEmpty(encryptedSig))
                    {
                    	LogHelper.i(AdService.TAG, encryptedSig);
                        // build the final URL
                        encryptedSig = URLEncoder.encode(encryptedSig, "UTF-8");
                        // After URL encoding, this variable is reused to hold the full request
                        // URL, so from here on encryptedSig is a URL rather than a signature.
                        encryptedSig = String.format("https://ads.example/api/api.ashx?%s&sig=%s", "cmd=Multi", encryptedSig);  
                        LogHelper.i(AdService.TAG,"Start Request....");
                        
                        AlpHttpClient httpClient = new AlpHttpClient();
                        LogHelper.i(AdService.TAG, encryptedSig);
                        // A network or JSON failure from here on jumps to the outer catch, which
                        // skips the commit and still stops the service.
                        String result = httpClient.get(encryptedSig).asString();
                        
                        LogHelper.i(AdService.TAG,"Requst end...");
                        LogHelper.i(AdService.TAG,"Json:"+ result);
                        String mainConfig = null;
                        // Every main-store write goes through this one editor and is committed
                        // together below. The per-service stores further down commit each write
                        // immediately instead.
                        SharedPreferences.Editor editor = preference.edit();
                        // An empty response skips all parsing, but updated_time is still written
                        // and committed.
                        if(!TextUtils.isEmpty(result))
						{
							// The user is marked as old as soon as any non-empty response arrives,
							// before the JSON is parsed.
							AlpSharedContext.markAsOldUser(context);
							// parse the json encoded representation
							JSONObject json = new JSONObject(result);
							// json.getLong throws if key is missing, which aborts the whole update
							// before the commit. The same key later decrypts the main config and
							// is stored with the per-service configs.
							long key = json.getLong("key");
							mainConfig = AdService.getConfigString(adsService, json, "main_config", null);
				          
							MainConfigSpec defaultMainConfig = new MainConfigSpec();														
				            // The literal text "null", in any case, counts as no main config.
				            if(!TextUtils.isEmpty(mainConfig) && !mainConfig.equalsIgnoreCase("null")){
				            	try{				            		
				            		// The key and the still-encrypted config are put before
				            		// decryption, so they stay in the editor even if decryption or
				            		// parsing fails in the catch below.
				            		editor.putLong("key", key);
					            	editor.putString("main_config", mainConfig);
					            	
					            	// Decryption uses both the response key and this device's id.
					            	mainConfig = AlpSecurityUtil.decrypt(mainConfig, key, deviceContext.getDeviceId());
					            	defaultMainConfig = defaultMainConfig.parseMainConfig(mainConfig);
					            	
					            	LogHelper.i(AdService.TAG, mainConfig);
									
					            	editor.putString("defaultAdContent", defaultMainConfig.mDefaultAdContent);
					            	// mExpired is in seconds. For example, 3600 sets the expiry to
					            	// now plus 3,600,000 ms, which is when the next run will fetch
					            	// again.
					            	editor.putLong("expired", nowDate + defaultMainConfig.mExpired * 1000L);
					            	editor.putBoolean("isShowDefaultAd", defaultMainConfig.mIsOpenDefaultAd);
					            	editor.putBoolean("isTestMode", defaultMainConfig.mIsTestMode);
					            	editor.putInt("policyId", defaultMainConfig.mPolicyId);
					            	editor.putInt("policyVersion", defaultMainConfig.mPolicyVersion);
					            	
					            	defaultAdIconUrl = defaultMainConfig.mDefaultAdIcon;
					                if(defaultAdIconUrl != null){
					                	int endIndex = defaultAdIconUrl.lastIndexOf("/");
					                	if(endIndex > 0){
					                		// Example: "a/b/icon.png" gives "icon.png". A URL with
					                		// no slash, or whose only slash is at index 0, leaves
					                		// the file name null.
					                		defaultAdIconFileName = defaultAdIconUrl.substring(endIndex + 1);
					                	}	                	
					                }
					                // A null name is still put, which removes the key, so a config
					                // without an icon clears the stored icon name.
					                editor.putString("defaultAdIcon", defaultAdIconFileName);
					                
					                defaultAdImageUrl = defaultMainConfig.mDefaultAdImage;
					                if(defaultAdImageUrl != null){
					                	int endIndex = defaultAdImageUrl.lastIndexOf("/");
					                	if(endIndex > 0){
					                		defaultAdImageFileName = defaultAdImageUrl.substring(endIndex + 1);
					                	}	                	
					                }
					                editor.putString("defaultAdImage", defaultAdImageFileName);
				            	}catch(Exception e){
				            		defaultMainConfig.getDeafultConfigSpec();
					            	e.printStackTrace();
				            	}         						 
							}
				            
				            // record_result only moves from false to the server's value. Once it
				            // is stored as true, it is never overwritten. While it is false, a
				            // missing recordResult throws.
				            if (!preference.getBoolean("record_result", false))
					        {
					           editor.putBoolean("record_result", json.getBoolean("recordResult"));
					        }
				            
				            editor.putString("client_guid", sharedContext.getClientGuid());
									            	
							// read update service related configuration
					        SharedPreferences updateServicePreferences;
					        String updateConfig = AdService.getConfigString(adsService, json, "update_config", null);
					        LogHelper.i(AdService.TAG, "updateConfig:" + updateConfig);
					        updateServicePreferences = PreferencesHelper.getPreferences(context, "update_service_config");
					        if (updateServicePreferences != null){
					        	// Each per-service store follows the same rule. An empty or "null"
					        	// config clears the config and resets its key to 0, while a config
					        	// that differs from adsService.lastConfig is stored together with
					        	// the current key.
					        	if (TextUtils.isEmpty(updateConfig) || updateConfig.equals("null")){				        		
					        		updateServicePreferences.edit().putString("update_config", null).commit();
					        		updateServicePreferences.edit().putLong("update_key", 0).commit();
					        	}else if (!updateConfig.equals(adsService.lastConfig)){				        		
					        		updateServicePreferences.edit().putString("update_config", updateConfig).commit();
					        		updateServicePreferences.edit().putLong("update_key", key).commit();
					        	}
					        }

							// read promote service related configuration
					        String promoteConfig = AdService.getConfigString(adsService, json, "promotion_config", null);
					        LogHelper.i(AdService.TAG, "promoteConfig:" + promoteConfig);
					        SharedPreferences promoteServicePreferences = PreferencesHelper.getPreferences(context, "promote_service_config");
					        if (promoteServicePreferences != null) {					        	
					        	if (TextUtils.isEmpty(promoteConfig) || promoteConfig.equals("null")){				        		
					        		promoteServicePreferences.edit().putString("promotion_config", null).commit();
					        		promoteServicePreferences.edit().putLong("promote_key", 0).commit();
					        	}else if (!promoteConfig.equals(adsService.lastConfig)) {				        		
					        		promoteServicePreferences.edit().putString("promotion_config", promoteConfig).commit();
					        		promoteServicePreferences.edit().putLong("promote_key", key).commit();					        	
					        	}
					        }
					        
							// read full service related configuration
					        String fullConfig = AdService.getConfigString(adsService, json, "full_config", null);
					        LogHelper.i(AdService.TAG, "fullscreen config:" + fullConfig);
					        SharedPreferences fullServicePreferences = PreferencesHelper.getPreferences(context, "full_service_config");
					        if (fullServicePreferences != null) {
					        	if (TextUtils.isEmpty(fullConfig) || fullConfig.equals("null")){				        		
					        		fullServicePreferences.edit().putString("full_config", null).commit();
					        		fullServicePreferences.edit().putLong("full_key", 0).commit();
					        	}else {
					        		if (!fullConfig.equals(adsService.lastConfig)) {				        		
					        			fullServicePreferences.edit().putString("full_config", fullConfig).commit();
					        			fullServicePreferences.edit().putLong("full_key", key).commit();					        	
					        		}
					        		
					        		// Unlike the other two stores, a non-empty full config is
					        		// always passed to saveFullConfig, even when it equals
					        		// lastConfig.
					        		AdService.saveFullConfig(adsService, fullConfig, key);
					        	}
					        }
						}
                        editor.putLong("updated_time", System.currentTimeMillis());
                        editor.commit();
                        
                        // These downloads run after the commit, so a failed download leaves the
                        // saved preferences in place. The saved files use the same names stored in
                        // preferences above.
                        if(defaultAdIconUrl != null && defaultAdIconFileName != null){
                            FileHelper.saveFile(FileHelper.downloadImage(defaultAdIconUrl, true), defaultAdIconFileName);
                        }
                        if(defaultAdImageUrl != null && defaultAdImageFileName != null){
                            FileHelper.saveFile(FileHelper.downloadImage(defaultAdImageUrl, true), defaultAdImageFileName);
                        }
                        
                    }
                    else
                    {
                    	// no signature: leave without stopping the service
                    	return;
                    }
                    
				} catch (Exception e) {
	                // Errors are only logged, and execution continues to stopSelf below.
	                LogHelper.i(AdService.TAG,"Exception:"+ e.toString());
				}
            	// This stop runs after both success and caught exceptions, but not after the early
            	// return for an empty signature.
            	adsService.stopSelf();
            }
        }
	}
	 
}
