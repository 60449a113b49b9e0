/*
 * Hosts the cocos2d-x game as an activity and exposes static helpers that reach the running
 * activity through m_instance, so onCreate must run before those are called. A purchase starts in
 * Payment.pay, which posts GALVALIO_PAY to mHandler; the handler calls galvalioPay, and
 * SDKManager.buy is given the same handler and GALVALIO_PAY_RESULT. That result, a JSON string, is
 * routed to onPaySucceed, onPayFailed or onPayCancel, which read Payment.iChargeid and
 * Payment.mTelecom to log statistics and, on success, notify native code. Other helpers open web
 * pages, share through IWXAPI and send MD5-signed ranking and charge requests.
 */
package com.yi.daibird;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.galvalio.pay.SDKManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.yi.common.Constant;
import com.yi.common.Func;
import com.yi.common.HttpHelp;
import com.yi.common.Md5Helper;
import com.yi.common.XmlHelp;
import com.yi.daibird.notification.NotificationService;
import com.yi.daibirdbase.WebWindow;
import com.yi.protocol.IPayListener;
import com.yi.sdkdataeye.R;

import java.security.MessageDigest;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class Main extends Cocos2dxActivity implements IPayListener {
	static {
		// Loads the native game library when the class loads, before any native method such as
		// nativePaySuccess can be called.
		System.loadLibrary("cocos2dcpp");
	}
	/**
	 * Set in onCreate; the static helpers that need a Context dereference it and throw
	 * NullPointerException before then.
	 */
	static public Main m_instance = null;
	private String payCode;

	final private int CTESTORE_RESULT_CODE = 0;

	static final public int MM_PAY = 2;
	static public final int CTE_PAY = 4;

	static public final int WIIPAY_PAY = 1;
	static public final int UNI_PAY = 3;

	static final public int STATISTICS = 100;
	static final public int SHOW_MSG = 101;

	static public final int GALVALIO_PAY = 5;
	static public final int GALVALIO_PAY_RESULT = 6;

	/**
	 * Passed unchanged as the second argument of nativePaySuccess on each successful purchase.
	 */
	static public int chargeSource = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_instance = this;
		// Payment keeps mHandler, so purchases started later are posted to this activity's
		// handler.
		Payment.init(this, this, mHandler);
		Statistics.init(this);
		// mGalvalioSdk must be assigned here because galvalioPay dereferences it when a
		// GALVALIO_PAY message arrives.
		mGalvalioSdk = SDKManager.getInstance(this);
		mGalvalioSdk.online(this);
		startService(new Intent(this, NotificationService.class));

	}

	@Override
	protected void onResume() {
		super.onResume();
		Statistics.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Statistics.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys move the music stream by one step and show the system volume UI; because
		// true is returned for every key, no key event reaches the superclass handler.
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume + 1, AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume - 1, AudioManager.FLAG_SHOW_UI);
			break;
		}
		return true;
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	@Override
	public void onPaySucceed() {
		// Native code receives the goods ordinal plus 800: iChargeid 3 (egt_bird_magnet) is
		// reported as 803 and logged as charge_succeed_egt_bird_magnet.
		nativePaySuccess(Payment.iChargeid + 800, chargeSource);
		// iChargeid is -1 until Payment.pay has run, and values()[-1] would throw
		// ArrayIndexOutOfBoundsException.
		EGoodsType egt = EGoodsType.values()[Payment.iChargeid];
		Statistics.onEvent("charge_succeed_" + egt.toString());
		// mTelecom was captured by Payment.pay; TELECOM_UNDEFINED logs no carrier event.
		if (Payment.mTelecom.equals(Constant.TELECOM_YIDONG)) {
			Statistics.onEvent("charge_succeed_telecom_yidong");
		} else if (Payment.mTelecom.equals(Constant.TELECOM_LIANTONG)) {
			Statistics.onEvent("charge_succeed_telecom_liantong");
		} else if (Payment.mTelecom.equals(Constant.TELECOM_DIANXIN)) {
			Statistics.onEvent("charge_succeed_telecom_dianxin");
		}
	}
	@Override
	public void onPayFailed() {
		EGoodsType egt = EGoodsType.values()[Payment.iChargeid];
		Statistics.onEvent("charge_failed_" + egt.toString());
	}
	@Override
	public void onPayCancel() {
		EGoodsType egt = EGoodsType.values()[Payment.iChargeid];
		Statistics.onEvent("charge_cancel_" + egt.toString());
	}

	public static native void nativePaySuccess(int iChargeidToSvr, int chargeSource);

	public static boolean isLogin() {
		return true;
	}

	public static void login() {
	}

	public static String getAppName() {
		return m_instance.getResources().getString(R.string.app_name);
	}

	public static String getPublisher() {
		return m_instance.getResources().getString(com.belrare.daibird.amdo.R.string.publisher);
	}

	public static String getChannel() {
		ApplicationInfo appInfo = null;
		try {
			appInfo = m_instance.getPackageManager().getApplicationInfo(m_instance.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The UMENG_CHANNEL meta-data value also goes into the ranking and charge signatures.
		return appInfo.metaData.getString("UMENG_CHANNEL");
	}

	public static Object getInstance() {
		return m_instance;
	}

	public static String getVersionName() {
		// The literal text "null" is returned when the package lookup fails.
		String s = "null";
		try {
			PackageInfo info = m_instance.getPackageManager().getPackageInfo(m_instance.getPackageName(), 0);
			s = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return s;
	}

	public static String getIMSI() {
		TelephonyManager telManager = (TelephonyManager) m_instance.getSystemService(Context.TELEPHONY_SERVICE);
		// A null subscriber id becomes "" so the value can be concatenated into signatures.
		String imsi = telManager.getSubscriberId();
		if (imsi == null) {
			imsi = "";
		}
		return imsi;
	}

	public static boolean isMusicEnabled() {
		// 从cocos2dx保存的偏好文件中读取声音开关
		String filename = m_instance.getFilesDir().getParent() + "/shared_prefs/Cocos2dxPrefsFile.xml";
		String boolStr = XmlHelp.getString(filename, "boolean", "is_opened_sound");
		// XmlHelp returns "" when the file or entry is missing, so sound counts as enabled unless
		// the stored value is exactly false.
		return !boolStr.equals("false");
	}

	/**
	 * Created during construction, so it is bound to the looper of the thread that builds the
	 * activity; work posted from other classes, such as Payment.feifanpay, runs there.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STATISTICS:
				chargeStatistics();
				break;
			case SHOW_MSG:
				Func.msgBox(Main.this, "", (String) msg.obj, null);
				break;
			case GALVALIO_PAY:
				// obj carries the amount and label built by Payment.feifanpay.
				GalvalioPayParam payParam = (GalvalioPayParam)msg.obj;
				galvalioPay(payParam.money, payParam.productName);
				break;
			case GALVALIO_PAY_RESULT:
				String result = (String)msg.obj;
				try {
					JSONObject jsonObject = new JSONObject(result);
					// resultCode 0 is handled as success, -1 as failure and -2 as cancel; any
					// other code is ignored, and a malformed string only prints the JSONException.
					int resultCode = jsonObject.getInt("resultCode");
					if (resultCode == 0) {
						Main.this.onPaySucceed();
					} else if (-1 == resultCode) {
						Toast.makeText(Main.this, "支付失败", Toast.LENGTH_LONG).show();
						Main.this.onPayFailed();
					} else if (-2 == resultCode) {
						Toast.makeText(Main.this, "支付取消", Toast.LENGTH_LONG).show();
						Main.this.onPayCancel();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	public static void exitGame() {
		// Statistics is told first, because killing this process ends execution.
		Statistics.onKillProcessOrExit();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * Hands the address to whichever app handles ACTION_VIEW, unlike openWeb, which opens it in
	 * WebWindow.
	 */
	public static void openwebDefault(String address) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(address);
		intent.setData(content_url);
		m_instance.startActivity(intent);
	}
	
	public static void openWeb(String address) {
		Intent intent = new Intent();
		intent.setClass(m_instance, WebWindow.class);
		intent.putExtra("url", address);  
		m_instance.startActivity(intent);
	}
	
	public static void postWeb(String address, String postdata) {
		Intent intent = new Intent();
		intent.setClass(m_instance, WebWindow.class);
		intent.putExtra("url", address);
		intent.putExtra("method", "post");
		intent.putExtra("postdata", postdata);
		m_instance.startActivity(intent);
	}

	public static void ranking(int score, int besthistory, String pw) {
		// The submitted history is never below the current score: score 120 with besthistory 100
		// sends history=120.
		if (besthistory < score) {
			besthistory = score;
		}
		String user = getIMSI();
		String channel = getChannel();

		// The signature input is the plain concatenation of user, score, history, channel and pw:
		// user u, 120, 120, channel c and pw p hash "u120120cp". pw itself is not posted.
		String howtosign = user + score + besthistory + channel + pw;
		MessageDigest md5 = Md5Helper.getMd5Ins();
		Md5Helper.updateString(md5, howtosign);
		String sign = Md5Helper.byteArrToHexString(md5.digest());
		String version = getVersionName();
		String uri = "http://service.example/service.php";
		String postdata = "user=" + user + "&score=" + score + "&history=" + besthistory + "&version=" + version
				+ "&channel=" + channel + "&sign=" + sign;
		postWeb(uri, postdata);
		Statistics.onEvent("event_ranking");
	}

	public static void wxshare(int scene) {
		// 创建IWXAPI对象
		final String wxAppId = "YOUR_WX_APP_ID";
		IWXAPI api = WXAPIFactory.createWXAPI(m_instance, wxAppId, false);
		// 注册APP id。
		api.registerApp(wxAppId);

		final WXWebpageObject webpageObject = new WXWebpageObject();
		webpageObject.webpageUrl = "http://share.example/";
		// 创建WXMediaMessage对象
		final WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = webpageObject;
		msg.description = "亲，我在玩《" + m_instance.getResources().getString(R.string.app_name) + "》，来游戏和我比比智商吧";
		// Scene 1 adds a title and targets WXSceneTimeline; any other value leaves req.scene at
		// its default.
		if (1 == scene) {
			msg.title = "亲，我在玩《" + m_instance.getResources().getString(R.string.app_name) + "》，来游戏和我比比智商吧";

		}
		// 创建发送消息的Req消息，
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// 设置消息transaction字段，用作唯一标识
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// 表示该消息发送到朋友圈。
		if (1 == scene)
		{
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}

		// 向微信发送消息
		api.sendReq(req);
	}

	public static void event3k(String param1, String param2) {
	}

	private SDKManager mGalvalioSdk;
	
	private void galvalioPay(long iMoney, String productName) {
		// mHandler and GALVALIO_PAY_RESULT are handed to the SDK, matching the mHandler case that
		// parses the JSON result.
		mGalvalioSdk.buy(this, "", mHandler, GALVALIO_PAY_RESULT, iMoney, productName, 0);
	}

	static public void chargeStatistics() {
		String user = Main.getIMSI();
		String channel = Main.getChannel();
		String cpkey = "service.example";
		// With user u and charge id 2 the hashed text is "u2service.example"; cpkey is only
		// hashed, never sent.
		String sign = user + Payment.iChargeid + cpkey;
		MessageDigest md5 = Md5Helper.getMd5Ins();
		Md5Helper.updateString(md5, sign);
		sign = Md5Helper.byteArrToHexString(md5.digest());
		String uri = "http://service.example/statistics.php?user=" + user + "&point=" + Payment.iChargeid
				+ "&channel=" + channel + "&sign=" + sign;
		// Sent as a GET through setRequest, which discards the response, so a failed request only
		// prints a stack trace.
		HttpHelp.setRequest(uri);
	}

	/**
	 * Uses the same MD5 and Md5Helper.byteArrToHexString formatting as the ranking and charge
	 * signatures.
	 */
	static public String md5(String str) {
		MessageDigest md5 = Md5Helper.getMd5Ins();
		Md5Helper.updateString(md5, str);
		str = Md5Helper.byteArrToHexString(md5.digest());
		return str;
	}
}
