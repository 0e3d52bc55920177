/*
 * Runs a scan screen that verifies voucher codes against the server, either read by the camera or
 * typed in by hand. A CaptureFragment decodes codes and reports them to analyzeCallback. Each
 * non-empty result goes to scCode, which posts it to the verification endpoint and shows the
 * server's message in a dialog. The isScan flag is the shared gate: opening the manual-entry
 * dialog clears it, and submitting or cancelling that dialog sets it again. A light-sensor
 * listener, registered in disposeLogic and removed in onDestroy, switches a control on the
 * fragment.
 */
package com.dorvafen.sj.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.VoucherListModel;
import com.dorvafen.sj.util.DialogSetUtil;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseActivity;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.NewHttpListener;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.IntentUtil;
import com.velnoza.mylibrary.util.LogUtil;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.util.ToastUtil;
import com.velnoza.mylibrary.util.ViewUtil;
import com.velnoza.mylibrary.weight.TitleBarView;

import java.util.HashMap;
import java.util.Map;

import lib_zxing.ZxingConfig;
import lib_zxing.activity.CaptureFragment;
import lib_zxing.activity.CodeUtils;

/**
 * 扫码
 */

public class CaptureActivity extends BaseActivity implements TitleBarView.OnLMRClickListener, View.OnClickListener {
	/**
	 * 标题栏
	 */
	private TitleBarView  capture_titlelayout;
	/**
	 * Container views inflated in initUI and only placed into the title bar's left, right and
	 * middle slots by disposeLogic.
	 */
	private View          leftview;
	private View          rightview;
	private View          middleview;
	private TextView      middle_title_tv;
	/**
	 * 左上角关闭
	 */
	private ImageView     closeimg;
	/**
	 * 右上角 扫码券
	 */
	private TextView      right_title_tv;
	/**
	 * 手动输码
	 */
	private TextView      camera_suqm;
	private int           flag;
	/**
	 * Created in disposeLogic before the light sensor is registered, so SensorListener always
	 * finds it set.
	 */
	private CaptureFragment       captureFragment;
	private SensorManager sensorManager;
	private Sensor        sensor;
	private SensorListener sensorListener;
	private String        qrkey;
	/**
	 * While true, decoded camera results are sent to the server; while false, they are dropped.
	 */
	private boolean       isScan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
	}

	@Override
	protected void onDestroy() {
		// Both can still be null if disposeLogic never ran, so unregistering is guarded.
		if (sensorManager != null && sensorListener != null) {
			sensorManager.unregisterListener(sensorListener);
		}
		super.onDestroy();
	}

	@Override
	public void initUI() {
		capture_titlelayout = (TitleBarView) findViewById(R.id.capture_titlelayout);
		// These lookups must happen before disposeLogic and initOnClick, which use the views found
		// here.
		leftview = ViewUtil.getInstanceFor().getView(activity, R.layout.left_title_layout);
		middleview = ViewUtil.getInstanceFor().getView(activity, R.layout.captrue_middle_layout);
		rightview = ViewUtil.getInstanceFor().getView(activity, R.layout.voucherright_title_layout);
		middle_title_tv = middleview.findViewById(R.id.middle_title_tv);
		camera_suqm = findViewById(R.id.camera_suqm);
		closeimg = leftview.findViewById(R.id.closeimg);
		//设置保证首次进去可以扫码
		isScan = true;
	}

	@Override
	public void disposeLogic() {
		closeimg.setImageResource(R.mipmap.bsfh);
		middle_title_tv.setText(R.string.captrue_ewm);
		rightview.setVisibility(View.INVISIBLE);
		capture_titlelayout.addLeftView(leftview, 1);
		capture_titlelayout.addMiddleView(middleview, 4);
		capture_titlelayout.addRightView(rightview, 1);

		captureFragment = new CaptureFragment();
		// The callback is set before the fragment transaction, so the first decode already reaches
		// analyzeCallback.
		captureFragment.setAnalyzeCallback(analyzeCallback);
		flag = getIntent().getIntExtra("flag", 0);
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_zxing_container, captureFragment).commit();

		// The three label strings are set whether or not the camera started; a startup exception
		// is only logged.
		captureFragment.setCameraInitCallBack(new CaptureFragment.CameraInitCallBack() {
			@Override
			public void callBack(Exception e) {
				captureFragment.setViewText(CaptureActivity.this.getResources().getString(R.string.capture_qczl),
						getResources().getString(R.string.capture_qcgb),
						getResources().getString(R.string.capture_smts));
				if (e != null) {
					Log.e("TAG", "callBack: ", e);
				}
			}
		});

//        注册传感器事件监听器

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		sensorListener = new SensorListener();
		// Registered here and released in onDestroy, so the listener lives as long as the
		// activity.
		sensorManager.registerListener(sensorListener, sensor,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
		@Override
		public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
			LogUtil.getInstanceFor().e("\u6383\u63cf\u7d50\u679c\uff1a" + result);
			// Appending "" turns a null result into the text "null", but the check below tests
			// result itself, so a null result is never posted.
			qrkey = result + "";
			//当前界面处于扫描状态才能调用接口 否则不执行
			if (!StringUtil.getInstanceFor().isEmpty(result) && isScan) {
				scCode(qrkey);
			}
		}

		@Override
		public void onAnalyzeFailed() {
			//二维码扫码码  返回
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("result_type", 2);
			bundle.putString("result_string", "");
			intent.putExtras(bundle);
			CaptureActivity.this.setResult(RESULT_OK, intent);
			CaptureActivity.this.finish();
		}
	};

	/**
	 * 扫码接口
	 */
	public void scCode(String qrCode) {
		// The loading dialog opened here is dismissed at the start of each of the three callbacks.
		DialogUtil.getInstanceFor(activity).setLoadingDialog(getResources().getString(R.string.loading));
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("qrcode", qrCode);
		// The map is wrapped by postPHPValidationParam, and a successful response is parsed into a
		// VoucherListModel.
		HttpManager.getInstanceFor(activity).httpPostAPI(HttpConfig.VERIFYVOUCHERQRCODE, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new NewHttpListener() {
			@Override
			public void onHttpResult(Object obj, String resultCode, String resultInfo) {
				DialogUtil.getInstanceFor(activity).dimiss();
				DialogSetUtil.getInstancefor(activity).setHintDialog(resultInfo, "", new DialogSetUtil.OnHintDoubleParamDialogClickListener() {
					@Override
					public void hintParamDialogOkClick(Object... paramVarArgs) {
						IntentUtil.getInstaceFor(activity).activityBack();
						CaptureActivity.this.finish();
					}

					@Override
					public void hintParamDialogCancleClick(Object... paramVarArgs) {

					}
				});
			}

			@Override
			public void onHttpFail(String resultCode, String resultInfo) {
				DialogUtil.getInstanceFor(activity).dimiss();
				// A failure with code "100" is shown as a long toast; any other code gets a hint
				// dialog with no click listener.
				if (!StringUtil.getInstanceFor().equalsUL("100", resultCode)) {
					DialogSetUtil.getInstancefor(activity).setHintDialog(resultInfo, "", null);
				} else {
					ToastUtil.getInstanceFor(activity).defaultLongToast(resultInfo);
				}
			}

			@Override
			public void onHttpError(String requestUrl) {
				// This path is for a request that did not complete, so the server sent no message
				// and a fixed network-error text is shown instead.
				DialogUtil.getInstanceFor(activity).dimiss();
				ToastUtil.getInstanceFor(activity).defaultLongToast(getResources().getString(R.string.network_anomaly));
			}
		}, VoucherListModel.class);

	}

	@Override
	public void initOnClick() {
		capture_titlelayout.setOnLMRClickListener(this);
		camera_suqm.setOnClickListener(this);
	}

	@Override
	public void onLeftClick() {
		IntentUtil.getInstaceFor(activity).activityBack();
		finish();

	}

	@Override
	public void onMiddleClick() {

	}

	@Override
	public void onRightClick() {
		// Opens a picker for any image type under request code 1217, which onActivityResult
		// checks.
		Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
		intentFromGallery.addCategory(Intent.CATEGORY_OPENABLE);
		intentFromGallery.setType("image/*"); // 设置文件类型
		startActivityForResult(intentFromGallery, 1217);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request 1000, the screen closes only when the result code is 103; other result codes
		// leave it open.
		if (requestCode == 1000) {
			if (resultCode == 103) {
				this.finish();
			}

		} else if (requestCode == 1217) {
			if (data != null) {
				data.getData();
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Manual entry pauses camera-driven requests until the dialog is submitted or cancelled.
		if (v.getId() == R.id.camera_suqm) {
			//当用户点击手输码时 设置当前扫码界面为不扫码状态
			isScan = false;
			DialogSetUtil.getInstancefor(activity).setSrqmDialog(getResources().getString(R.string.capture_srdjqm),
					getResources().getString(R.string.capture_tj),
					getResources().getString(R.string.capture_qc),
					new DialogSetUtil.OnHintDoubleParamDialogClickListener() {
						@Override
						public void hintParamDialogOkClick(Object... os) {
							// The first argument is cast straight to String, so the dialog must
							// pass a String in that position.
							String paracome = (String) os[0];
							//当点击提交按钮时设置当前扫码状态为扫码状态
							isScan = true;
							if (!StringUtil.getInstanceFor().isEmpty(paracome)) {
								scCode(paracome);
							}
						}

						@Override
						public void hintParamDialogCancleClick(Object... os) {
							//当用户点击取消按钮时 设置当前状态为扫码状态
							isScan = true;
						}
					});
		}
	}

	/**
	 * 传感器监听
	 */
	public class SensorListener implements SensorEventListener {

		/**
		 * Each light event sets the fragment control's visibility from the static
		 * ZxingConfig.isWeakLight flag: visible when true, hidden otherwise.
		 */
		@Override
		public void onSensorChanged(SensorEvent event) {
			// 获取亮度值
			float lux = event.values[0];
			if (ZxingConfig.isWeakLight) {
				captureFragment.setQczlIsVisible(true);
				//弱光条件下闪关图标高亮
			} else {
				captureFragment.setQczlIsVisible(false);
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	}
}
