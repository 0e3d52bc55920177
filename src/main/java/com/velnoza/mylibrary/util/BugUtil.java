/*
 * Installs itself as the default uncaught-exception handler and, on each uncaught exception
 * reaching it, appends a BugModel holding time, app version, an IMSI line and the stack traces to
 * a JSON list stored through SharedUtil under MyLibraryConfig.APP_ERROR_INFO. init has to run
 * first, because it keeps the context that getErrorInfo hands to SystemUtil and saves the previous
 * handler for chaining. The same stored list is read by getErrorMsg and getErrorModelMsg, extended
 * by saveError and reset to an empty string by clearErrorMsg.
 */
package com.velnoza.mylibrary.util;

import android.content.Context;

import com.google.gson.Gson;
import com.velnoza.mylibrary.MyLibraryConfig;
import com.velnoza.mylibrary.model.BugModel;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class BugUtil implements Thread.UncaughtExceptionHandler {

	private static volatile BugUtil bugUtil;
	private Context context;
	/**
	 * The handler that was the default before init; each crash is passed on to it after being
	 * recorded.
	 */
	private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;

	public static BugUtil getInstanceFor() {
		if (bugUtil == null) {
			synchronized (BugUtil.class) {
				if (bugUtil == null) {
					bugUtil = new BugUtil();
				}
			}
		}
		return bugUtil;
	}

	public void init(Context context) {
		this.context = context;
		// The old default must be read before replacing it; in the other order this object would
		// be read back as its own predecessor and forward crashes to itself endlessly.
		uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// A crash is recorded and then handed to the stored handler; without one the process is
		// killed.
		if (uncaughtExceptionHandler != null) {
			getErrorInfo(e);
			uncaughtExceptionHandler.uncaughtException(t, e);
		} else {
			getErrorInfo(e);
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	private void BugUtil() {

	}

	/**
	 * 错误日志捕捉
	 * 
	 * @param ex
	 */
	private void getErrorInfo(Throwable ex) {
		// One-entry list holding the new crash, appended to the stored list or used as the whole
		// list when nothing is stored.
		List<BugModel> bugList = new ArrayList<>();

		try {
			BugModel bugModel = new BugModel();
			bugModel.setBugTime(System.currentTimeMillis() + "");
			bugModel.setAppVersion(SystemUtil.getInstanceFor(context).getVersionName());
			String imeiInfo = "手机运营商IMSI  --->  " + SystemUtil.getInstanceFor(context).getIMSI() + "\n";

			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			ex.printStackTrace(printWriter);
			// Each nested cause is printed after the top-level trace, so the message holds the
			// full chain.
			Throwable cause = ex.getCause();
			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}
			printWriter.close();
			String result = writer.toString();
			bugModel.setBugMessage(imeiInfo + "错误信息 --->  " + result + "\n");
			bugList.add(bugModel);

			List<BugModel> models;
			String errorMsg = SharedUtil.getInstanceFor().getString(MyLibraryConfig.APP_ERROR_INFO);
			// After clearErrorMsg the stored value is an empty string, not null, so it goes
			// through parseObject here; a null parse result starts a fresh list.
			if (errorMsg != null) {
				models = (List<BugModel>) JsonUtil.getInstanceFor().parseObject(errorMsg, BugModel.class);
				if (models == null) {
					models = new ArrayList<>();
				}
				models.addAll(bugList);
			} else {
				models = bugList;
			}
			LogUtil.getInstanceFor().e("手机代码报错：" + new Gson().toJson(models));
			SharedUtil.getInstanceFor().putString(MyLibraryConfig.APP_ERROR_INFO, new Gson().toJson(models));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the raw stored JSON text, or whatever SharedUtil gives when nothing was saved.
	 */
	public String getErrorMsg() {
		return SharedUtil.getInstanceFor().getString(MyLibraryConfig.APP_ERROR_INFO);
	}

	/**
	 * Clearing writes an empty string instead of removing the key.
	 */
	public void clearErrorMsg() {
		SharedUtil.getInstanceFor().putString(MyLibraryConfig.APP_ERROR_INFO, "");
	}

	/**
	 * 日志
	 *
	 * @return
	 */
	public List<BugModel> getErrorModelMsg() {

		// Never returns null: a missing value or a null parse both yield an empty list.
		List<BugModel> bugModels;
		String errorMsg = SharedUtil.getInstanceFor().getString(MyLibraryConfig.APP_ERROR_INFO);
		if (errorMsg != null) {
			bugModels = (List<BugModel>) JsonUtil.getInstanceFor().parseObject(errorMsg, BugModel.class);
			if (bugModels == null) {
				bugModels = new ArrayList<>();
			}
		} else {
			bugModels = new ArrayList<>();
		}
		return bugModels;
	}

	/**
	 * 保存错误信息
	 *
	 * @param model
	 */
	public void saveError(BugModel model) {
		// A null model is ignored; otherwise the whole stored list is read, extended and written
		// back as one JSON string.
		if (model == null) {
			return;
		}
		List<BugModel> bugModels;
		String errorMsg = SharedUtil.getInstanceFor().getString(MyLibraryConfig.APP_ERROR_INFO);
		if (errorMsg != null) {
			bugModels = (List<BugModel>) JsonUtil.getInstanceFor().parseObject(errorMsg, BugModel.class);
			if (bugModels == null) {
				bugModels = new ArrayList<>();
			}
		} else {
			bugModels = new ArrayList<>();
		}

		bugModels.add(model);
		SharedUtil.getInstanceFor().putString(MyLibraryConfig.APP_ERROR_INFO, new Gson().toJson(bugModels));
	}

}
