/*
 * Renders the profile settings screen and turns user actions into presenter calls. It binds
 * avatar, password and downloads clicks, fills in name, login, avatar and download size, and
 * builds the avatar-change dialog. Camera, gallery and avatar editing first request runtime
 * permissions through RxPermissions and run their action only when every requested permission is
 * granted. The image result arrives through onActivityResult, forwarded by the screen, and reaches
 * the presenter as a string path.
 */
package com.elberex.profile.screens.profile_settings

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.support.v7.app.ActionBar
import android.util.TypedValue
import android.view.View
import android.view.Window

import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.api.Image
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.services.Notifier
import com.elberex.core.utils.TakeImageHelper
import com.elberex.core.view.image.ElberexImageView
import com.elberex.profile.R
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.android.view.ToolbarController
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.dialog_avatar_edit.*
import kotlinx.android.synthetic.main.screen_profile_settings.view.*

import javax.inject.Inject

class ProfileSettingsView @Inject constructor(
    private val takeImageHelper: TakeImageHelper,
    @IsTablet private val isTablet: Boolean,
    private val toolbarController: ToolbarController
) : AndroidView<ProfileSettingsPresenter>() {

    /**
     * Created on first use and reused afterwards, so every permission request goes through the
     * same RxPermissions instance bound to this activity.
     */
    private val rxPermissions by lazy {
        RxPermissions(activity)
    }

    override fun bindView(view: View) {
        view.avatar.setOnClickListener { presenter.onAvatarClick() }
        // On tablets the downloads item is shown as selected, and the presenter ignores clicks on
        // it there.
        view.downloads.isSelected = isTablet
        view.password.setOnClickListener { presenter.onEditPasswordClick() }
        view.downloads.setOnClickListener { presenter.onDownloadsClick() }
    }


    override fun setActionBar(actionBar: ActionBar?) {
        super.setActionBar(actionBar)
        toolbarController.setActionBar(actionBar)
    }

    override fun showed() {
        super.showed()
        // This runs on every show, so the toolbar always shows a close icon on this screen.
        toolbarController.setBackIconToClose()
    }

    override fun getLayoutId() = R.layout.screen_profile_settings

    override fun getTitle(): String {
        return context.resources.getString(R.string.profile_profile_settings_text)
    }

    /**
     * The three option labels come from ta at indices 0, 1 and 2, so that string array must have
     * at least three entries. Each option notifies the presenter first and then dismisses the
     * dialog.
     */
    fun showChangeAvatarAlert(avatar: String?) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_avatar_edit)
        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val ta = context.resources.getStringArray(R.array.profile_menu_avatar_edit_items)
        dialog.make_photo.setOnClickListener {
            presenter.onMakePhotoClick()
            dialog.dismiss()
        }
        dialog.make_photo.text = ta[0]
        dialog.take_from_gallery.setOnClickListener{
            presenter.onTakeFromGalleryClick()
            dialog.dismiss()

        }
        dialog.take_from_gallery.text = ta[1]
        dialog.edit_current_avatar.setOnClickListener{
            presenter.onEditClick()
            dialog.dismiss()
        }
        dialog.edit_current_avatar.text = ta[2]

        val padding8DipInPx =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics)
        val ava: ElberexImageView = dialog.findViewById(R.id.dialog_avatar)

        val divider = dialog.findViewById<View>(R.id.edit_current_avatar_divider)
        // The edit option and its divider appear only when there is an avatar URL to edit.
        // Otherwise the stub image is shown and both are hidden.
        if(!avatar.isNullOrEmpty()){
            ava.setImage(Image().apply { small = ApiFile(avatar!!,-1) })
            dialog.edit_current_avatar.visibility = View.VISIBLE
            divider.visibility = View.VISIBLE
        } else {
            ava.setImageResource(R.drawable.ic_avatar_stub)
            divider.visibility = View.GONE
            dialog.edit_current_avatar.visibility = View.GONE
        }
        dialog.tv_cancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    fun showCameraIntent() {
        // Taking a photo needs both the camera and write-storage permissions. Denying either one
        // skips the capture.
        requestPermission(arrayOf(CAMERA, WRITE_EXTERNAL_STORAGE)) { takeImageHelper.makePhoto(activity) }
    }

    fun showGalleryIntent() {
        // READ_EXTERNAL_STORAGE exists only from JELLY_BEAN on, so it is requested only on those
        // API levels.
        requestPermission(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) READ_EXTERNAL_STORAGE else "")
        { takeImageHelper.takeFromGallery(activity) }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A null result becomes a null string, which onTransfer ignores, so a cancelled or
        // unrelated result opens nothing.
        val res = takeImageHelper.getActivityResult(activity, requestCode, resultCode, data)
        presenter.onTransfer(res?.toString())
    }

    fun setName(name: String) {
        root.name.text = name
    }

    fun setLogin(login: String) {
        root.login.text = login
    }

    fun setDownloadSize(size: String) {
        root.downloads_size.text = size
    }

    fun setAvatar(avatar: Image) {
        root.avatar.setImage(avatar)
    }

    fun requestWriteStoragePermission(callback: () -> Unit) {
        requestPermission(WRITE_EXTERNAL_STORAGE, callback)
    }

    private fun requestPermission(permission: String, callback: () -> Unit) {
        requestPermission(arrayOf(permission), callback)
    }

    /**
     * The callback runs only when the request emits true. A denial is dropped without any notice
     * to the user.
     */
    private fun requestPermission(permissions: Array<String>, callback: () -> Unit) {
        rxPermissions
            .request(*permissions)
            .subscribe { granted: Boolean ->
                if (granted) {
                    callback()
                }
            }
    }

    fun unlockOrientation() {
        // The presenter calls this on phones after a successful avatar upload, letting the system
        // choose the orientation again.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    fun showConnectionError(){
        Notifier.notify(root, context.getString(com.elberex.core.R.string.common_internet_connect_error_alert_text), Notifier.Length.LONG)
    }

    fun showAvatarWasChangedToast(){
        Notifier.notify(root, context.getString(com.elberex.core.R.string.profile_success_updated_toast_text), Notifier.Length.LONG)
    }

    fun showNetworkError(){
        // The presenter uses this notice for every offline case and every failed request.
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }


}
