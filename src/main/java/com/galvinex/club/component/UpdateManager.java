/*
 * Checks the server's version record and, if its version number is higher than the installed
 * versionCode, offers to download and install the APK from the record's Url. checkUpdate fetches
 * the record on a pool thread and handles the reply in a Handler. Accepting opens a progress
 * dialog and starts a second pool thread that streams the file into app storage. That thread
 * shares progress and cancelUpdate with the UI and reports through mHandler, which updates the bar
 * and, once the download completes, closes the dialog and starts the installer.
 */
package com.galvinex.club.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galvinex.club.R;
import com.galvinex.club.net.ThreadPoolUtils;
import com.galvinex.club.thread.HttpGetThread;
import com.galvinex.club.utils.Const;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 检查服务器上的版本，有新版本时提示下载并安装
 */
public class UpdateManager {
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private Context mContext;
	private String mUrl;
	private File mApkFile;
	private int progress;
	private boolean cancelUpdate = false;
	private ProgressBar mProgress;
	private AlertDialog mDownloadDialog;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * Call this on the UI thread: the anonymous Handler binds to the calling thread's Looper, and
	 * its callback shows dialogs and toasts.
	 */
	public void checkUpdate() throws Exception {
		final int versionCode = mContext.getPackageManager()
				.getPackageInfo(mContext.getPackageName(), 0).versionCode;
		ThreadPoolUtils.execute(new HttpGetThread(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what != 200) {
					return;
				}
				try {
					JSONObject json = new JSONObject((String) msg.obj);
					// mUrl is stored before the version comparison, so the later download thread
					// can read it.
					mUrl = json.getString("Url");
					if (json.getInt("Version") > versionCode) {
						showNoticeDialog();
					} else {
						Toast.makeText(mContext, R.string.soft_update_no, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, Const.ActionUrl + "/Common/GetVersion"));
	}

	private void showNoticeDialog() {
		new AlertDialog.Builder(mContext).setTitle(R.string.soft_update_title)
				.setMessage(R.string.soft_update_info)
				.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				}).setNegativeButton(R.string.soft_update_later, null).show();
	}

	private void showDownloadDialog() {
		View v = View.inflate(mContext, R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		mDownloadDialog = new AlertDialog.Builder(mContext).setTitle(R.string.soft_updating).setView(v)
				.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelUpdate = true;
					}
				}).show();
		mApkFile = new File(mContext.getFilesDir(), "club.apk");
		ThreadPoolUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
					// getContentLength returns -1 when the server sends no length, and the
					// progress formula then gives 0.
					int length = conn.getContentLength();
					int count = 0;
					byte[] buf = new byte[1024];
					try (InputStream is = conn.getInputStream();
							FileOutputStream fos = new FileOutputStream(mApkFile)) {
						// cancelUpdate is checked before each read, so cancelling stops within one
						// 1024-byte chunk and the finish message is never sent.
						for (int n; !cancelUpdate && (n = is.read(buf)) > 0;) {
							fos.write(buf, 0, n);
							count += n;
							// The long multiplication avoids int overflow on large files: 30000000
							// of 60000000 bytes gives 50, whereas 30000000 times 100 would not fit
							// in an int.
							progress = length > 0 ? (int) (count * 100L / length) : 0;
							mHandler.sendEmptyMessage(DOWNLOAD);
						}
					}
					if (!cancelUpdate) {
						mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Created when the UpdateManager is constructed, so its messages run on that thread's Looper.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DOWNLOAD) {
				mProgress.setProgress(progress);
			} else if (msg.what == DOWNLOAD_FINISH) {
				mDownloadDialog.dismiss();
				installApk();
			}
		}
	};

	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// This MIME type makes the system open the package installer for the file.
		i.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
		// NEW_TASK is required because mContext does not have to be an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
