/*
 * Bridges the native game code and the Android activity. Native code calls these static methods,
 * and most of them post the real work to the activity's UI thread. Results travel back by posting
 * the native callbacks declared here onto the GL thread. Every method that touches the activity
 * goes through the shared static app reference, so it must be assigned before such a call.
 * Analytics events go to the analytics SDK, while ad, purchase and cloud-save requests are
 * forwarded to the activity. Some callbacks back to native are delayed with one-shot timers.
 */
package org.cocos2dx.cpp;

import android.os.Build;
import android.util.Log;

import com.zeus.ads.api.ZeusAds;
import com.zeus.analytics.api.ZeusAnalytics;
import com.zeus.core.api.ZeusPlatform;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

class JniHelper
{
	/**
	 * Shared activity instance, null until assigned elsewhere. OnAdBannerLoaded and
	 * OnAppEnterBackground check it for null; every other method that dereferences it throws
	 * NullPointerException if called earlier.
	 */
	public static AppActivity app = null;	
	
	/**
	 * Native callbacks. The wrappers below post them with runOnGLThread, so the native side runs
	 * on the GL thread rather than on the UI or timer thread that received the event.
	 */
	public static native void OnTapJoyPlacementCloseNative();
	public static native void OnCompleteAdVideoNative();
	public static native void OnAdVideoLoadedNative();
	public static native void OnAdBannerLoadedNative();
	public static native void OnTapjoySpendCureencyNative(int currency);
	public static native void OnAppEnterBackgroundNative();
	public static native void OnPurchasedNative(String sku);
	public static native void OnSubInValidNative();

	public static native void OnRateUSRewardNative();
	public static native String GetFirstExitLocationStrNative();
	public static native int[] GetLocalPushStatesNative();
	
	static public native String cid();
	static public native String ckey();
	static public native String cregion();
	
	public static void OnTapJoyPlacementClose() {
	}

	public static void OnRateUSReward() {
		
		// Posts rather than calls directly, so the native reward handler runs on the GL thread
		// whatever thread this was called on.
		JniHelper.app.runOnGLThread (
		    new Runnable() {
		         @Override
		         public void run() {
		        	 OnRateUSRewardNative();
		       }
		 });
		
	}
			
	public static void tjEvent(final String eventname)
	{
		// Logging and the analytics call run later on the UI thread, so this returns at once;
		// eventname is final so the Runnable can capture it.
		JniHelper.app.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	Log.d("nonogram", "[tjEvent]=>"+eventname);
	        	ZeusAnalytics.getInstance().customEvent(eventname);
	        }
	    });
	}
	
	public static void tjYunbu(final String eventname)
	{
		// Same handling as tjEvent, with no separate reporting path.
		tjEvent(eventname);
	}

	public static void tjEventI(final String eventname, final String param_name, final int param)
	{
		JniHelper.app.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	Log.d("nonogram", "[tjEventI]=>"+eventname+":"+param_name+"_"+param);
	        	Map<String, String> params = new HashMap<>();
	        	// The int is turned into a string by concatenation, since the analytics map takes
	        	// only strings; for example, param 5 becomes "5".
	        	params.put(param_name, "" + param);
	        	ZeusAnalytics.getInstance().customEvent(eventname, params);
	        }
	    });
	}

	public static void tjYunbuII(final String eventname, final String param_name1, final int param1, final String param_name2, final int param2)
	{
		
	}

	public static void tjEventS(final String eventname, final String param_name, final String param)
	{
		JniHelper.app.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	Log.d("nonogram", "[tjEventS]=>"+eventname+":"+param_name+"_"+param);
	        	// Two event names go to the ads SDK instead of analytics. For these, the activity
	        	// maps param to a scene name, which is reported as a rewarded-video button shown
	        	// or clicked. Any other name is sent as an analytics event with its single
	        	// parameter. Because equals is called on eventname, a null name throws on the UI
	        	// thread.
	        	if(eventname.equals("ads_RVbutton_show")){
	        		String sceneName = JniHelper.app.getRVScene(param);
					ZeusAds.getInstance().gameUiShow(sceneName);
	        	}else if(eventname.equals("ads_RVbutton_click")){
	        		String sceneName = JniHelper.app.getRVScene(param);
					ZeusAds.getInstance().gameUiClick(sceneName);
	        	}else{
					Map<String,String> params = new HashMap<>();
					params.put(param_name, param);
					ZeusAnalytics.getInstance().customEvent(eventname,params);
	        	}
				
	        }
	    });
	}

	public static void tjYunbuS(final String eventname, final String param_name, final String param)
	{
		tjEventS(eventname, param_name, param);
	}

	public static void tjYunbuSI(final String eventname, final String param_name_s, final String param_s, final String param_name_i, final int param_i)
	{
		
	}

	public static void tjYunbuSS(final String eventname, final String param_name1, final String param1, final String param_name2, final String param2)
	{
		
	}

	public static void tjAdjust(final String event_id)
	{
		
	}

	public static void tjCurrencyConsum(final String name, final int amount, final String way, final String location)
	{
		
	}

	public static void tjCurrencyObtain(final String name, final int amount, final String source, final String location)
	{
		
	}

	public static void tjPropConsum(final String name, final String location)
	{
		
	}

	public static void tjLevelStart(final int theme_id, final int puzzle_id, final int diff)
	{
		JniHelper.app.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	Log.d("nonogram", "[tjLevelStart]=>"+theme_id+"_"+puzzle_id);
	        	// The level id joins theme and puzzle with an underscore; for example, theme 3 and
	        	// puzzle 12 give "3_12". The "main" label separates a first start from a replay.
	        	ZeusAnalytics.getInstance().onLevelStart(theme_id+"_"+puzzle_id, "main");
	        }
	    });
	}

	public static void tjLevelReplay(final int theme_id, final int puzzle_id, final int diff)
	{
		JniHelper.app.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	Log.d("nonogram", "[tjLevelReplay]=>"+theme_id+"_"+puzzle_id);
	        	// Uses the same id format as tjLevelStart, so a replay and a first play of one
	        	// puzzle share an id and differ only in the "replay" label.
	        	ZeusAnalytics.getInstance().onLevelStart(theme_id+"_"+puzzle_id, "replay");
	        }
	    });
	}

	public static void tjLevelFinish(final int theme_id, final int puzzle_id, final int usetime_sec, final int diff)
	{
		JniHelper.app.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	Log.d("nonogram", "[tjLevelFinish]=>"+theme_id+"_"+puzzle_id);
	        	// Reports completion under the same theme_puzzle id that started the level, so the
	        	// SDK can pair start and finish.
	        	ZeusAnalytics.getInstance().onLevelFinish(theme_id+"_"+puzzle_id);
	        }
	    });
	}

	public static void tjLevelQuit(final int theme_id, final int puzzle_id, final int diff)
	{
		JniHelper.app.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	Log.d("nonogram", "[tjLevelQuit]=>"+theme_id+"_"+puzzle_id);
	        	// Quitting is reported to the SDK as giving up the level, under the same id.
	        	ZeusAnalytics.getInstance().onLevelGiveUp(theme_id+"_"+puzzle_id);
	        }
	    });
	}
	
	public static boolean allowRateUS() {
		// Returns the platform's "showMarket" switch state, read directly on the calling thread
		// rather than posted.
		return ZeusPlatform.getInstance().getSwitchState("showMarket");
	}
	
	public static void OpenAppstore(final String app_id) {
	}

	public static boolean IsAppInstalled(final String app_id) {
		return true;
	}
	
	public static void Purchase(final String sku, final String pay_scene, final boolean useSecondlyGroup) {
		JniHelper.app.runOnUiThread (
		    new Runnable() {
		         @Override
		         public void run() {
		        	 // The purchase starts on the UI thread, and nothing is returned to native
		        	 // from here.
		        	 JniHelper.app.Purchase(sku,pay_scene,useSecondlyGroup);
		       }
		 });	
	}

	public static void CheckSubValid() {
		JniHelper.app.runOnUiThread (
		    new Runnable() {
		         @Override
		         public void run() {
		        	 JniHelper.app.CheckSubValid();
		       }
		 });
	}
		
	public static boolean IsTapjoyReady() {
		return false;
	}
	
	public static boolean IsAdVideoReady() {
		// Queried directly on the caller's thread, unlike the show calls, which are posted.
		return JniHelper.app.IsAdVideoReady();
	}
	
	public static boolean ShowAdInterstitial() {
		// Readiness is sampled now, before the posted show runs, so the returned value can differ
		// from what happens when the UI thread tries to show. The show is posted even when result
		// is false.
		boolean result = JniHelper.app.IsAdInterstitialReady();
		
		JniHelper.app.runOnUiThread (
			    new Runnable() {
			         @Override
			         public void run() {
			        	 JniHelper.app.ShowAdInterstitial();
			       }
			 });
		
		return result;
	}
	
	public static void ShowAdVideo(final String location) {
		
		JniHelper.app.runOnUiThread (
			    new Runnable() {
			         @Override
			         public void run() {
			        	 JniHelper.app.ShowAdVideo(location);
			       }
			 });
	}

	public static void OnCompleteAdVideo() {
		
		// Each call creates a fresh Timer, which starts its own background thread, and delays the
		// native completion callback by 100 ms before posting it to the GL thread.
		Timer timer = new Timer();
		timer.schedule(
			new TimerTask() {
				@Override
				public void run()
				{
					// Cancelling inside the task stops the timer thread after this single run;
					// without it, each call would leave a thread waiting.
					timer.cancel();
					JniHelper.app.runOnGLThread (
						    new Runnable() {
						         @Override
						         public void run() {
						        	 OnCompleteAdVideoNative();
						       }
							});
				}
			},
			100); // 延時多少毫秒執行
	}

	public static void OnAdVideoLoaded() {
		
		JniHelper.app.runOnGLThread (
			    new Runnable() {
			         @Override
			         public void run() {
			        	 OnAdVideoLoadedNative();
			       }
			 });
	}
	
	public static void OnAdBannerLoaded() {
		// Unlike most methods here, this tolerates being called before app is assigned and simply
		// drops the event.
		if (JniHelper.app == null) {
			return;
		}
		
		JniHelper.app.runOnGLThread (
			    new Runnable() {
			         @Override
			         public void run() {
			        	 OnAdBannerLoadedNative();
			       }
			 });		
	}
	
	public static void OnTapjoySpendCureency(final int currency) {
	}

	public static void CheckTapjoyCurrency()
	{
	}

	public static void ShowTapjoy() {
	}
	
	public static void SetAdsMuted(final boolean ismuted) {
	}

	public static void OnAppEnterBackground() {
		
		// Returns quietly when no activity is set. SetLocalPush runs directly on the calling
		// thread instead of being posted.
		if (JniHelper.app == null) {
			return;
		}
		
		JniHelper.app.SetLocalPush();
	}

    public static void  bindAccount() {
        JniHelper.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JniHelper.app.bindAccount();
            }
        });
    }

	public static native void onLogin(String cloudID);

	public static native  void  onBindAccount(String  cloudID);

	/**
	 * Reads a static field of AppActivity, so it works even before app is assigned; the next two
	 * getters do the same.
	 */
	public static final String packageName() {
		return AppActivity.PackageName;
	}
	
	public static final String GetAppName() {
		return AppActivity.AppName;
	}
	
	public static final String GetAppVersion() {
		return AppActivity.AppVersion;
	}
	
	public static void RequestAd() {
		
		JniHelper.app.runOnUiThread (
			    new Runnable() {
			         @Override
			         public void run() {
			        	 JniHelper.app.RequestAd();
			       }
			 });
	}
	
	public static void ShowAdBanner() {
		
		JniHelper.app.runOnUiThread (
			    new Runnable() {
			         @Override
			         public void run() {
			        	 JniHelper.app.ShowAdBanner();
			       }
			 });
	}

	public static void HideAdBanner() {
		
		JniHelper.app.runOnUiThread (
			    new Runnable() {
			         @Override
			         public void run() {
			        	 JniHelper.app.HideAdBanner();
			       }
			 });
	}

	public static void RateUS() {
		JniHelper.app.runOnUiThread (
			    new Runnable() {
			         @Override
			         public void run() { 
			        	JniHelper.app.RateUS();
			       }
			 });
	}
	
	public static int GetUserType() {
		return 0;
	}
	
	public static void showFeedbackDialog() {
		JniHelper.app.runOnUiThread (
			    new Runnable() {
			         @Override
			         public void run() {
			        	 JniHelper.app.showFeedbackDialog();
			       }
			 });	
	}

	/**
	 * Raw offset in milliseconds, ignoring daylight saving; for example, a zone at UTC+8 yields
	 * 28800000.
	 */
	public static int tzOffset() {
		return TimeZone.getDefault().getRawOffset();
	}
	
	public static void ExitGame() {
		JniHelper.app.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	JniHelper.app.ExitGame();
	        }
	    });
	}

	public static void onGuideStart() {
	}
	
    public static final String deviceName() {
    	return Build.MODEL;
    }
    
    public static void ShakePhone() {
    	JniHelper.app.runOnUiThread (
			    new Runnable() {
			         @Override
			         public void run() {
			        	 JniHelper.app.ShakePhone();
			       }
			 });
    }
   
    public static void OnSubInValid() {
		// Uses the same self-cancelling one-shot timer as OnCompleteAdVideo, waiting 300 ms before
		// posting the native invalid-subscription callback to the GL thread.
		Timer timer = new Timer();
		timer.schedule(
			new TimerTask() {
				@Override
				public void run()
				{
					timer.cancel();
					app.runOnGLThread (
						    new Runnable() {
						         @Override
						         public void run() {
						        	 OnSubInValidNative();
						       }
							});
				}
			},
			300); // 延時多少毫秒執行
    }
    
    
	/**
	 * Posts the upload to the UI thread and returns before it starts, so no outcome can be
	 * returned from here.
	 */
	public static void  putSave(final byte[] data,final String  game,final String uid) {
		app.runOnUiThread(new Runnable() {
			@Override
			public  void   run() {
				app.putCloudSave(data,game,uid);
			}
		});
	}
	
	public static native  void putSaveOK();
	public static native  void putSaveFail();
	
	/**
	 * Like putSave, this returns before the download runs on the UI thread, so the data cannot be
	 * the return value of this call.
	 */
	public static void  getSave(final String  game,final String uid) {
		app.runOnUiThread(new Runnable() {
			@Override
			public  void   run() {
				app.getCloudSave(game,uid);
			}
		});
		
	}
	
	public static native  void getSaveOK(byte[] data);
	public static native  void getSaveFail(int code);
	
	public static void showCDKeyDialog() {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				app.showCDKeyDialog();
			}
		});
	}
	
	public static native void OnTakeCDKeyNative(String key);
	
	public static void OnTakeCDKey(final String key){
		// Passes the entered key to native on the GL thread; app is used without a null check.
		app.runOnGLThread (
			    new Runnable() {
			         @Override
			         public void run() {
			        	 OnTakeCDKeyNative(key);
			       }
			 });
	}

	public static void  OnPurchased(final String product,long delay) {
		
		// Ads are blocked right away on the calling thread, so ad suppression does not wait for
		// the delayed native purchase callback.
		ZeusAds.getInstance().setBlockAd(true,true);
		// delay is in milliseconds, as Timer.schedule expects; a negative value makes schedule
		// throw IllegalArgumentException after ads have already been blocked.
		Timer timer = new Timer();
		timer.schedule(
			new TimerTask() {
				@Override
				public void run()
				{
					timer.cancel();
					app.runOnGLThread (
						    new Runnable() {
						         @Override
						         public void run() {
						        	 OnPurchasedNative(product);
						       }
							});
				}
			},
			delay);
	}
	
	
	public static void ShareJigsawImage(final String jpeg_data_string){
		app.runOnUiThread(new Runnable() {
	        @Override
	        public void run() { 
	        	// The encoded image string is handed unchanged to the activity on the UI thread.
	        	app.ShareJigsawImage(jpeg_data_string);
	       }
	    });
	}
}
