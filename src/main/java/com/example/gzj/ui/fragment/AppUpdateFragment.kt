/*
 * Shows a dialog announcing a newer app version, tinted with the current theme color, and on the
 * update tap walks through permission gates before downloading and installing the APK. Control
 * runs from the click handler through the storage permission check (or onRequestPermissionsResult)
 * into downloadAPK. downloadAPK checks the download URL and, on Android O and later, the
 * install-unknown-apps permission, which can return through onActivityResult. It then calls
 * updateApp, which picks a target directory and hands the job to UpdateAppManager. Version name,
 * description and download URL all come from the shared Constants.SHOPDATABEAN, and the download
 * callback opens a horizontal progress dialog on start and closes it on finish or error.
 */
package com.example.gzj.ui.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.example.gzj.R
import com.example.gzj.okhttp.UpdateAppHttpUtil
import com.example.gzj.util.Constants
import com.example.gzj.util.HProgressDialogUtils
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.widget.FontIconView
import com.vector.update_app.UpdateAppBean
import com.vector.update_app.UpdateAppManager
import com.vector.update_app.service.DownloadService
import com.vector.update_app.utils.AppUpdateUtils

import java.io.File

class AppUpdateFragment : DialogFragment() {
    private val TAG = "AppUpdateFragment"
    /**
     * Request codes compared in onRequestPermissionsResult and onActivityResult to tell which flow
     * is returning.
     */
    private val REQUEST_CODE_WRITE_STORAGE = 1002
    private val REQUEST_CODE_UNKNOWN_APP = 2001

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_app_update, container, false)
        rootView.findViewById<TextView>(R.id.tv_version).text = "发现新版本V" + Constants.SHOPDATABEAN.android_version_name
        rootView.findViewById<TextView>(R.id.tv_version).setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        // The theme color string is compared exactly: "#FC6B06" picks the orange icon, "#0088FF"
        // the blue one, and any other value falls to the green icon.
        if (Utils.getThemeColor(context) == "#FC6B06") {
            rootView.findViewById<AppCompatImageView>(R.id.iv_img).setImageResource(R.mipmap.icon_update_orange)
        } else if (Utils.getThemeColor(context) == "#0088FF") {
            rootView.findViewById<AppCompatImageView>(R.id.iv_img).setImageResource(R.mipmap.icon_update_blue)
        } else {
            rootView.findViewById<AppCompatImageView>(R.id.iv_img).setImageResource(R.mipmap.icon_update_green)
        }
        rootView.findViewById<TextView>(R.id.tv_desc).text = Constants.SHOPDATABEAN.android_version_desc
        Utils.setViewColor(rootView.findViewById<TextView>(R.id.tv_update), Utils.getThemeColor(context))
        rootView.findViewById<FontIconView>(R.id.tv_close).setOnClickListener { dismiss() }
        // With storage permission already granted this goes straight to downloadAPK; otherwise it
        // either only shows a toast (when a rationale should be shown) or requests the permission,
        // whose answer arrives in onRequestPermissionsResult.
        rootView.findViewById<TextView>(R.id.tv_update).setOnClickListener {
            //检查用户权限
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                /**
                 * 不具有获取权限，需要进行权限申请
                 */
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ToastUtil.showShortToast(activity, "请到设置-应用管理中开启此应用的读写权限")
                } else {
                    // The fragment's own requestPermissions is used so the result is delivered to
                    // this fragment's onRequestPermissionsResult.
                    requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_CODE_WRITE_STORAGE)
                }
            } else {
                downloadAPK()
            }
        }
        return rootView
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the storage request is handled, and only the first result is read because a single
        // permission was requested.
        if (requestCode == REQUEST_CODE_WRITE_STORAGE) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.showShortToast(activity, "请到设置-应用管理中打开应用的读写权限")
                return
            }
            downloadAPK()
        }
    }

    /**
     * This request code is only issued from the Android O branch of downloadAPK, so the check
     * below runs only where canRequestPackageInstalls exists.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 从设置页回来仍未允许安装时不再打开设置页，用户可再点更新
        if (requestCode == REQUEST_CODE_UNKNOWN_APP && activity!!.packageManager.canRequestPackageInstalls()) {
            downloadAPK()
        }
    }

    private fun downloadAPK() {
        if (Constants.SHOPDATABEAN.android_download_path == null || !Constants.SHOPDATABEAN.android_download_path!!.contains("http")) {
            ToastUtil.showShortToast(context, "下载地址错误")
            return
        }
        // Below Android O there is no per-app install permission to check, so the download starts
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //安装未知应用的权限
            if (activity!!.packageManager.canRequestPackageInstalls()) {
                updateApp()
            } else {
                ToastUtil.showShortToast(context, "请打开应用可安装未知应用权限")
                // The result returns in onActivityResult under REQUEST_CODE_UNKNOWN_APP, which
                // calls downloadAPK again only if the permission is now granted.
                startActivityForResult(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), REQUEST_CODE_UNKNOWN_APP)
            }
        } else {
            updateApp()
        }
    }

    private fun updateApp() {
        val updateAppBean = UpdateAppBean()
        //设置 apk 文件地址（下载地址）
        updateAppBean.apkFileUrl = Constants.SHOPDATABEAN.android_download_path
        // Directory choice: if external storage is mounted or not removable, use the app's
        // external cache dir. If that is null, the !! throws and is caught, leaving this empty, so
        // the public Downloads dir is used. Otherwise the internal cache dir is used.
        var cachePath: String = ""
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
            try {
                cachePath = activity!!.externalCacheDir!!.absolutePath
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            if (TextUtils.isEmpty(cachePath)) {
                cachePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
            }
        } else {
            cachePath = activity!!.cacheDir.absolutePath
        }
        updateAppBean.targetPath = cachePath
        // UpdateAppHttpUtil carries out the HTTP transfer for the update library.
        updateAppBean.httpManager = UpdateAppHttpUtil()
        UpdateAppManager.download(activity, updateAppBean, object : DownloadService.DownloadCallback {
            override fun onStart() {
                HProgressDialogUtils.showHorizontalProgressDialog(activity, "下载进度", false)
                Log.d(TAG, "onStart() called")
            }

            override fun onProgress(progress: Float, totalSize: Long) {
                // Progress arrives as a fraction and is scaled to a rounded percent, e.g. 0.456
                // becomes 46.
                HProgressDialogUtils.setProgress(Math.round(progress * 100))
                Log.d(TAG, "onProgress() called with: progress = [$progress], totalSize = [$totalSize]")
            }

            override fun setMax(totalSize: Long) {
                Log.d(TAG, "setMax() called with: totalSize = [$totalSize]")
            }

            override fun onFinish(file: File): Boolean {
                HProgressDialogUtils.cancel()

                Log.d(TAG, "onFinish() called with: file = [" + file.absolutePath + "]")
                return true
            }

            override fun onError(msg: String) {
                HProgressDialogUtils.cancel()

                Log.e(TAG, "onError() called with: msg = [$msg]")
            }

            override fun onInstallAppAndAppOnForeground(file: File): Boolean {
                Log.d(TAG, "onInstallAppAndAppOnForeground() called with: file = [$file]")
                // Installs only while the fragment is still attached to an activity, returning
                // false when it is not.
                if (activity != null) {
                    AppUpdateUtils.installApp(activity, file)
                    return true
                }
                return false
            }
        })
    }
}
