/*
 * Shows the app version in a text view once it is inflated from XML. It reads the version string
 * and company id from the application's assembly and formats them after a localized hint. It then
 * adds a stub string unless a color resource is fully transparent.
 */
package com.elberex.authorization.views

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import com.elberex.authorization.R
import com.elberex.core.color
import com.elberex.core.string
import com.elberex.core.app.BaseApp
import com.elberex.core.di.annotations.AppVersion
import com.elberex.core.di.annotations.CompanyId
import java.util.Locale

class VersionView : AppCompatTextView {

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?) : super(context)

    /**
     * This runs only for views inflated from XML, so a VersionView created in code through a
     * constructor never gets its text set here.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        val appVersion = BaseApp.getApplication().assembly.getNamedInstance(String::class.java, AppVersion::class.java)
        val companyId = BaseApp.getApplication().assembly.getNamedInstance(Int::class.javaPrimitiveType, CompanyId::class.java)
        val versionHint = context.resources.getString(R.string.common_version_hint_text)

        // Locale.ROOT keeps the %d company id in plain digits on every device locale; for example,
        // hint "Version", version "1.2" and id 7 give "Version 1.2 (7)".
        var versionAppText = String.format(Locale.ROOT, "%s %s (%d)", versionHint, appVersion, companyId)
        // A fully transparent poweredByElberexColor hides the stub, so this color resource also acts
        // as an on/off switch.
        if (color(context, R.color.poweredByElberexColor) != Color.TRANSPARENT) {
            val byElberexStub = string(context, R.string.common_by_elberex_stub_text)
            versionAppText += String.format(" %s", byElberexStub)
        }

        text = versionAppText
    }

}
