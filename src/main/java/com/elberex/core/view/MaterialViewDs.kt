/*
 * Shows one material as a card: an inflated layout with a title, info text, up to two status
 * labels, a status icon or progress arc, and an image over a blurred header. The card registers
 * itself as the image's loading listener, so when loading ends either way the header blur is
 * recomputed. Callers fill it through setMaterial and setImage. Views are looked up by id on every
 * call rather than kept in fields.
 */
package com.elberex.core.view

import android.annotation.TargetApi
import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.elberex.core.R
import com.elberex.core.data.MaterialDataDs
import com.elberex.core.data.api.Image
import com.elberex.core.view.image.ElberexImageView
import com.elberex.core.view.image.ErrorDesc
import com.elberex.core.view.image.LoadingListener

class MaterialViewDs : FrameLayout, LoadingListener {

    override fun onStart() {}
    override fun onProgressUpdate(current: Int, total: Int) {}

    /**
     * Both completion and error recompute the header blur so it follows what the image ends up
     * showing.
     */
    override fun onComplete() {
        (findViewById(R.id.header) as BlurFrameLayout).invalidateBlur()
    }

    override fun onError() {
        (findViewById(R.id.header) as BlurFrameLayout).invalidateBlur()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    /**
     * The layout is inflated without a parent and then added as the only child. The listener is
     * registered here, before any image is set.
     */
    private fun init() {
        val view = FrameLayout.inflate(context, R.layout.material_view_ds, null)
        (view.findViewById(R.id.image) as ElberexImageView).addLoadingListener(this)
        addView(view)
    }

    fun setMaterial(material: MaterialDataDs) {
        var title = (findViewById(R.id.title) as TextView)
        title.text = material.title

        val status = ArrayList<StatusTextView>()
        status.add((findViewById(R.id.firstStatus) as StatusTextView))
        status.add((findViewById(R.id.secondStatus) as StatusTextView))

        var tv = (findViewById(R.id.info) as TextView)
        tv.text = material.info

        // Statuses fill the two status views in order; a view left without one is hidden, as a
        // reused card may hold the previous material's. More than two entries have no view to go
        // to.
        status.forEach { it.status = StatusTextView.StatusMaterial.NONE }
        material.statuses.take(status.size).forEachIndexed { i, material -> status.get(i).status = material }
        // SUCCESS takes precedence over FAILURE for the icon. Any of SUCCESS, FAILURE or NEW
        // suppresses the progress arc.
        val success = checkStatus(StatusTextView.StatusMaterial.SUCCESS, material)
        val failure = checkStatus(StatusTextView.StatusMaterial.FAILURE, material)
        val new = checkStatus(StatusTextView.StatusMaterial.NEW, material)
        val statusImage = (findViewById(R.id.status_image) as AppCompatImageView)
        val progress = (findViewById(R.id.progress) as ArcSectorDiagram)
        // Both indicators are hidden first, so a reused card shows neither unless a case below
        // applies.
        statusImage.visibility = View.GONE
        progress.visibility = View.GONE
        if (success) {
            statusImage.visibility = View.VISIBLE
            statusImage.setImageResource(R.drawable.ic_success)
        } else if (failure) {
            statusImage.setImageResource(R.drawable.ic_wrong)
            statusImage.visibility = View.VISIBLE
        } else if (!success && !failure && !new && material.progress != null && material.progress!!.count > 0) {

            statusImage.visibility = View.GONE
            progress.visibility = View.VISIBLE
            progress.setMaxCount(material.progress!!.max.toFloat())
            progress.setValues(listOf(ArcSectorDiagram.SectorItem(context, R.color.correct, material.progress!!.count.toFloat())), false)
        }

    }

    fun setImage(picture: Image?) {
        (findViewById(R.id.image) as ElberexImageView).setImage(picture)
    }

    fun setErrorDesc(errorDesc: ErrorDesc) {
        (findViewById(R.id.image) as ElberexImageView).setErrorDesc(errorDesc)
    }

    /**
     * A linear scan that stops at the first match. An empty status list yields false.
     */
    private fun checkStatus(statusMaterial: StatusTextView.StatusMaterial, material: MaterialDataDs): Boolean {
        material.statuses.forEach { if (it == statusMaterial) return true }
        return false
    }
}
