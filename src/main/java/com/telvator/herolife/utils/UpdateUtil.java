/*
 * Checks a remote endpoint for a newer app version and walks the user through updating.
 * checkVersion fetches JSON on a background thread, then parses it on the UI thread and compares
 * version strings. Depending on the two flags, it shows a "no update" dialog or an update dialog.
 * From that dialog the user can open the store page, or download the APK on a second thread; that
 * thread writes the file to external storage and returns to the UI thread to install it.
 * Installation only goes ahead if the downloaded package name and signatures match the installed
 * app. updateAddress, apkName and progressDlg are fields shared between these threads and steps.
 */
package com.telvator.herolife.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.telvator.herolife.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateUtil {

	private ProgressDialog progressDlg;// 弹出更新进度提示框
	/**
	 * Supplies the dialogs, strings, package manager and runOnUiThread for every step below.
	 */
	private Activity activity;
	private String updateAddress;// apk下载地址
	private boolean showNotNew = false;// 是否显示无更新信息对话框
	private boolean isSetUpdate = false;// 是否设置更新
	/**
	 * The last path segment of updateAddress; downFile sets it and update() reads it to find the
	 * same file.
	 */
	private String apkName;

	public UpdateUtil(Activity a) {
		activity = a;
	}

	/**
	 * Same as the constructor, so calls can be chained, for example init(a) followed by the
	 * setters and checkVersion.
	 */
	public static UpdateUtil init(Activity a) {
		return new UpdateUtil(a);
	}

	/**
	 * 是否显示无升级信息对话框
	 * 
	 * @param isShow
	 */
	public void setShowNotNewDialog(boolean isShow) {
		showNotNew = isShow;
	}

	/**
	 * The update dialog is shown only when this is true, even if the server reports a newer
	 * version.
	 */
	public void setSetUpdate(boolean flag) {
		isSetUpdate = flag;
	}

	/**
	 * 获得当前应用的版本号
	 * 
	 * @return
	 */
	public String getVerName() {
		// Stays empty if the package lookup fails, and checkVersion then skips the network check.
		String verName = "";
		try {
			verName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verName;
	}

	/**
	 * Returns at once; the result shows up later as a dialog, or not at all if the flags are off
	 * or any step fails.
	 */
	public void checkVersion() {
		String verName = getVerName();
		if (!"".equals(verName))
			new HttpGetThread(verName).start();
	}

	/**
	 * Splits on dots and compares numerically part by part, with a missing part counting as 0. For
	 * "1.2" against "1.10", the parts are equal at index 0, then 2 < 10, so the result is true.
	 * "1.2" against "1.2.0" returns false. A part that is not a number throws
	 * NumberFormatException, which the caller's catch absorbs.
	 */
	private boolean checkVerName(String verName, String verName2) {
		// 如果服务版本verName2高于当前版本verName则为真
		String[] v = verName.split("\\."), v2 = verName2.split("\\.");
		for (int i = 0; i < Math.max(v.length, v2.length); i++) {
			int n = i < v.length ? Integer.parseInt(v[i]) : 0, n2 = i < v2.length ? Integer.parseInt(v2[i]) : 0;
			if (n != n2) {
				return n < n2;
			}
		}
		return false;
	}

	/**
	 * infos ["A","B"] becomes "\n1.A\n2.B", appended after the size and version line.
	 */
	private void doNewVersionUpdate(String newVerName, String verSize, String title, String[] infos) {
		String updateMsg = "";
		for (int i = 0; i < infos.length; i++) {
			updateMsg += "\n" + (i + 1) + "." + infos[i];
		}
		// The custom layout is set on the window after show(), and the findViewById calls below
		// look up views from that layout.
		final AlertDialog dlg = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		window.setContentView(R.layout.hr_update_dialog_2);
		WindowManager.LayoutParams lp = window.getAttributes();
		// 90% of the screen width, for example 1080 px becomes 972.
		lp.width = Math.round(activity.getResources().getDisplayMetrics().widthPixels * 0.9f);
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER);

		TextView tvTitle = (TextView) dlg.findViewById(R.id.dialog_title);
		TextView tvMsg = (TextView) dlg.findViewById(R.id.dialog_update_content);
		Button btnYes = (Button) dlg.findViewById(R.id.dialog_btn_commit);
		Button btnDown = (Button) dlg.findViewById(R.id.downloadApk);
		Button btnNo = (Button) dlg.findViewById(R.id.dialog_btn_cancel);

		tvTitle.setText(R.string.update_title);
		tvMsg.setText(activity.getString(R.string.update_msg1,  getVerName().trim(), newVerName.trim(), verSize) + "\n\n"
					+ activity.getString(R.string.update_content) + updateMsg);
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// Opens this app's store page rather than downloading directly.
				UpdateUtil.goToMarket(activity, "com.telvator.herolife");
			}
		});
		btnDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// updateAddress was set from the same JSON before this dialog was shown.
				downFile(updateAddress);
			}
		});
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		dlg.setCancelable(false);
		// Called last; the back key is disabled above, but a touch outside still closes the
		// dialog.
		dlg.setCanceledOnTouchOutside(true);
	}

	/**
	 * 无升级内容显示
	 */
	private void notNewVersionDlgShow() {
		// Uses the same window setup as the update dialog, but with a layout that has only a
		// confirm button.
		final AlertDialog dlg = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		window.setContentView(R.layout.hr_update_dialog_1);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = Math.round(activity.getResources().getDisplayMetrics().widthPixels * 0.9f);
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER);

		TextView tvTitle = (TextView) dlg.findViewById(R.id.dialog_title);
		TextView tvMsg = (TextView) dlg.findViewById(R.id.dialog_update_content);
		Button btnYes = (Button) dlg.findViewById(R.id.dialog_btn_commit);

		tvTitle.setText(R.string.update_title);
		tvMsg.setText(activity.getString(R.string.update_msg2) + "\n(version:" + getVerName() + ")");
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}

	/**
	 * 跳转到google play 市场
	 * 
	 * @param context
	 * @param packageName
	 *            packagename
	 */
	public static void goToMarket(Context context, String packageName) {
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this. If nothing handles the
		// market: scheme, the ActivityNotFoundException is only printed.
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载apk
	 * 
	 * @param urlStr
	 */
	private void downFile(final String urlStr) {
		// Must run on the UI thread because it builds and shows the dialog. The download thread
		// then updates and dismisses this same dialog.
		progressDlg = new ProgressDialog(activity);
		progressDlg.setTitle(R.string.update_progress_title);
		progressDlg.setMessage(activity.getString(R.string.update_progress_msg));
		progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDlg.setIndeterminate(false);
		progressDlg.setCancelable(true);
		progressDlg.setCanceledOnTouchOutside(false);
		progressDlg.show();
		// 设置文本颜色 - 标题，百分比，具体进度
		try {
			// Recolors the dialog's private title, count and percent TextViews through reflection.
			// Each block has its own try, so a missing field only leaves that one view with its
			// default color.
			Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
			mAlert.setAccessible(true);
			Object alertController = mAlert.get(progressDlg);
			Field mTitleView = alertController.getClass().getDeclaredField("mTitleView");
			mTitleView.setAccessible(true);
			TextView titleView = (TextView) mTitleView.get(alertController);
			titleView.setTextColor(0xff33b5e5);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Field mProgressNumber = ProgressDialog.class.getDeclaredField("mProgressNumber");
			mProgressNumber.setAccessible(true);
			TextView mProgressNumberView = (TextView) mProgressNumber.get(progressDlg);
			mProgressNumberView.setTextColor(0xff33b5e5);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Field mProgressPercent = ProgressDialog.class.getDeclaredField("mProgressPercent");
			mProgressPercent.setAccessible(true);
			TextView mProgressPercentView = (TextView) mProgressPercent.get(progressDlg);
			mProgressPercentView.setTextColor(0xff33b5e5);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// For example, ".../app-release.apk" gives "app-release.apk". The name comes from
		// updateAddress, while the bytes come from urlStr.
		String[] sList = updateAddress.split("/");
		apkName = sList[sList.length - 1];

		new Thread() {
			@Override
			public void run() {
				FileOutputStream fos = null;
				InputStream is = null;
				HttpURLConnection httpConn = null;
				try {
					URL url = new URL(urlStr);
					httpConn = (HttpURLConnection) url.openConnection();
					httpConn.setRequestMethod("GET");
					httpConn.connect();
					int stateCode = httpConn.getResponseCode();
					// Only a 2xx response is saved; any other status goes to downloadFailed.
					if (stateCode >= 200 && stateCode < 300) {
						// This is -1 when the server sends no length, and then the progress
						// updates below are skipped.
						int length = httpConn.getContentLength();
						progressDlg.setMax(length);
						// Total size in MB for the label, for example 5,242,880 bytes gives 5.00.
						float max = length / 1024.0f / 1024.0f;
						is = httpConn.getInputStream();
						if (is != null) {
							File file = new File(Environment.getExternalStorageDirectory(), apkName);
							fos = new FileOutputStream(file);
							int getLen = 0;
							int total = 0;
							// Reads and writes 10 KB at a time.
							byte[] bufData = new byte[10 * 1024];
							while ((getLen = is.read(bufData)) != -1) {
								fos.write(bufData, 0, getLen);
								total += getLen;
								if (length > 0) {
									progressDlg.setProgress(total);
									float mnow = total / 1024.0f / 1024.0f;
									// Shows sizes like "2.50MB/5.00MB" in place of the default
									// byte count.
									progressDlg.setProgressNumberFormat(String.format("%.2fMB/%.2fMB", mnow, max));
								}
							}
						}
						fos.flush();
						if (fos != null) {
							fos.close();
						}
						// The file is closed before this point, so update() reads a complete APK.
						activity.runOnUiThread(new Runnable() {
							public void run() {
								progressDlg.dismiss();
								update();
							}
						});

					} else {
						downloadFailed();
					}
				} catch (IOException e) {
					e.printStackTrace();
					// Any I/O failure during connect, read or write ends in the same toast as a
					// bad status code.
					downloadFailed();
				} finally {
					// Runs on every path; closing fos a second time after the success path is
					// harmless.
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (httpConn != null) {
						httpConn.disconnect();
					}
				}
			}
		}.start();
	}

	/**
	 * Posts to the UI thread because it is called from the download thread.
	 */
	private void downloadFailed() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				progressDlg.dismiss();
				Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 安装新的apk
	 */
	private void update() {
		// Rebuilds the same path the download thread wrote to, from the shared apkName.
		File apk = new File(Environment.getExternalStorageDirectory(), apkName);
		// A mismatched or unreadable archive is deleted and nothing is shown to the user.
		if (!isSignedLikeInstalled(apk)) {
			apk.delete();
			return;
		}
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.setDataAndType(Uri.fromFile(apk),
				"application/vnd.android.package-archive");
		activity.startActivity(it);
	}

	/**
	 * True only when the archive parses, has signatures, names this app's package, and has a
	 * signature array equal, in order and element by element, to the installed one.
	 */
	private boolean isSignedLikeInstalled(File apk) {
		PackageManager pm = activity.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || !activity.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Fetches the update JSON off the UI thread and hands the parsing and dialogs back to the UI
	 * thread.
	 */
	private class HttpGetThread extends Thread {
		private String verName;
		/**
		 * Written on this thread and read later in the posted Runnable.
		 */
		private StringBuilder builder;

		public HttpGetThread(String v) {
			verName = v;
		}

		@Override
		public void run() {
			HttpURLConnection httpConn = null;
			try {
				URL url = new URL("http://updates.example/?q=api/update-app&app_types=herolife_app");
				httpConn = (HttpURLConnection) url.openConnection();
				httpConn.setRequestMethod("GET");
				httpConn.connect();
				int stateCode = httpConn.getResponseCode();
				if (stateCode >= 200 && stateCode < 300) {
					// Lines are joined without separators, which does not affect JSON parsing.
					BufferedReader rd = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), "UTF8"));
					builder = new StringBuilder();
					String str = rd.readLine();
					while (str != null) {
						builder.append(str);
						str = rd.readLine();
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								// Expects a JSON array whose first object has version, size,
								// title, update_info and app_url. A missing key or malformed body
								// throws, the exception is printed, and no dialog appears.
								JSONObject jsonObj = new JSONArray(builder.toString()).getJSONObject(0);
								String newVerName = jsonObj.getString("version");
								String verSize = jsonObj.getString("size");
								String title = jsonObj.getString("title");
								JSONArray jsonArray = jsonObj.getJSONArray("update_info");
								String[] infos = new String[jsonArray.length()];
								for (int i = 0; i < jsonArray.length(); i++) {
									infos[i] = jsonArray.get(i).toString();
								}
								// Stored before the dialog appears, so the download button can
								// read it.
								updateAddress = jsonObj.getString("app_url");
								// The "no update" dialog appears only when showNotNew is on.
								if (!checkVerName(verName, newVerName)) {
									if (showNotNew)
										notNewVersionDlgShow();
								} else if (isSetUpdate)
									doNewVersionUpdate(newVerName, verSize, title, infos);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				httpConn.disconnect();
			}
			super.run();
		}
	}

}
