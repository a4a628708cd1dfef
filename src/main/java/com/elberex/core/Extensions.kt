/*
 * Extension and top-level helpers for Android UI code, covering resource lookups (strings,
 * plurals, colors, dimensions, drawables), dp conversion, tinting, dialog sizing, tab layout modes
 * and a custom snackbar. The list view holder and AndroidView variants only reach a Context and
 * hand off to the Context versions. The online operator and inject resolve objects from the
 * application assembly, so BaseApp must be set up before either runs. snackBar and SnackBarAction
 * share the executed flag, which guards the button click and becomes the onClose argument.
 */
package com.elberex.core

import android.accounts.NetworkErrorException
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.annotation.DimenRes
import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.support.annotation.PluralsRes
import android.support.annotation.StringRes
import android.support.design.widget.Snackbar
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.ApiFile
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.android.screen.list.ScreenViewHolder

import io.reactivex.Single

fun Context.string(@StringRes stringRes: Int): String {
    return this.getString(stringRes)
}

fun Context.dp(dp: Float): Float {
    return this.resources.displayMetrics.density * dp
}

/**
 * Scales by screen density and truncates toward zero, so 15 dp at density 1.5 gives 22.5 and
 * returns 22.
 */
fun Context.dp(dp: Int): Int {
    return (dp.toFloat() * this.resources.displayMetrics.density).toInt()
}

/**
 * Passing the group as parent with attach set to false applies the group's layout params without
 * adding the view, so the caller still has to attach it.
 */
fun ViewGroup.inflate(@LayoutRes res: Int): View {
    return LayoutInflater.from(this.getContext()).inflate(res, this, false)
}

fun Context.color(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

/**
 * With no parent, layout params declared on the inflated root are not applied.
 */
fun View.inflate(@LayoutRes res: Int): View {
    return LayoutInflater.from(this.getContext()).inflate(res, null, false)
}

fun View.background(@DrawableRes res: Int) {
    this.setBackgroundDrawable(ContextCompat.getDrawable(context, res))
}

fun <T : Any> Context.string(@StringRes stringRes: Int, vararg args: T): String {
    return this.getString(stringRes, *args)
}

fun <T : Any> Context.quantityString(@PluralsRes stringRes: Int, quantity: Int, vararg args: T): String {
    return this.resources.getQuantityString(stringRes, quantity, *args)
}

fun AndroidView<*>.color(@ColorRes colorRes: Int) = context.color(colorRes)

fun ScreenViewHolder<*, *>.color(@ColorRes colorRes: Int) = itemView.context.color(colorRes)

fun ScreenViewHolder<*, *>.drawable(@DrawableRes drawableRes: Int) = ContextCompat.getDrawable(itemView.context, drawableRes)

fun ScreenViewHolder<*, *>.string(@StringRes stringRes: Int) = itemView.context.string(stringRes)

fun <T : Any> ScreenViewHolder<*, *>.string(@StringRes stringRes: Int, vararg args: T) = itemView.context.string(stringRes, *args)

fun <T : Any> ScreenViewHolder<*, *>.quantityString(@PluralsRes stringRes: Int, quantity: Int, vararg args: T) = itemView.context.quantityString(stringRes, quantity, *args)

fun ScreenViewHolder<*, *>.dimen(@DimenRes dimenRes: Int) = itemView.context.resources.getDimensionPixelSize(dimenRes)

/**
 * Builds a snackbar whose visible content is the custom_snackbar layout. It attaches to the
 * activity's content view when found and otherwise to this view, and the context must be an
 * Activity.
 */
fun View.snackBar(
        message: String? = null,
        action: SnackBarAction? = null,
        length: Int = Snackbar.LENGTH_LONG,
        gravity: Int = Gravity.BOTTOM,
        bottomSpace: Int = 0,
        onClose: (Boolean) -> Unit = {}
): Snackbar {
    val rootView = (context as Activity).findViewById<View>(android.R.id.content)
    // The text is empty because the message is shown in the custom view.
    val snack = Snackbar.make(rootView ?: this, "", length)
    snack.addCallback(object : Snackbar.Callback() {
        override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
            // Reports true only when the action button ran before dismissal, and false for
            // timeouts, swipes or no action.
            onClose(action?.executed ?: false)
        }
    })
    // The default snackbar layout is made transparent and hosts the custom view
    val layout = snack.view as Snackbar.SnackbarLayout
    layout.setBackgroundResource(android.R.color.transparent)
    val layoutParams = layout.layoutParams
    // The margin and gravity are each applied only when the snackbar's params support them.
    // Reassigning the params afterwards makes the layout pick up the change.
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        layoutParams.bottomMargin = bottomSpace
    }
    if (layoutParams is FrameLayout.LayoutParams) {
        layoutParams.gravity = gravity
    }
    layout.layoutParams = layoutParams
    val snackView = View.inflate(context, R.layout.custom_snackbar, null)
    snackView.findViewById<TextView>(R.id.snack_text).text = message
    val actionTextView = snackView.findViewById<TextView>(R.id.snack_text_view_button)
    if (action != null) {
        actionTextView.text = action.name
        actionTextView.setOnClickListener {
            // The flag makes repeated taps run the action only once. Because the flag lives on the
            // SnackBarAction, an instance that already ran ignores clicks wherever it is reused.
            if (!action.executed) {
                action.executed = true
                action.action()
                snack.dismiss()
            }
        }
    } else {
        actionTextView.visibility = View.GONE
    }
    layout.addView(snackView)
    snack.show()
    return snack
}

fun TextView.setTint(colorList: ColorStateList?) {
    if (colorList != null) {
        // Picks the color for the view's current state, falling back to black when no state
        // matches.
        setTint(colorList.getColorForState(drawableState, Color.BLACK))
    }
}

fun TextView.setTint(@ColorInt color: Int) {
    val drawables = compoundDrawables
    drawables.forEachIndexed { index, drawable ->
        if (drawable != null) {
            // Mutating first keeps the tint off other drawables loaded from the same resource.
            val wrap = DrawableCompat.wrap(drawable.mutate())
            DrawableCompat.setTint(wrap, color)
            drawables[index] = wrap
        }
    }
    // The order is left, top, right, bottom, as returned by compoundDrawables.
    this.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3])
    this.setTextColor(color)
}

inline val Dialog.root: ViewGroup
    get() = findViewById<View>(android.R.id.content) as ViewGroup

/**
 * Stretches the dialog window to full width and height and clears its background. Copying the
 * current attributes first keeps the rest of them, and nothing happens when the dialog has no
 * window.
 */
fun Dialog.fullscreen() {
    window?.let {
        val params = WindowManager.LayoutParams()
        params.copyFrom(it.attributes)
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        it.attributes = params
        it.setBackgroundDrawableResource(android.R.color.transparent)
    }
}

/**
 * Resolves an instance of T by its class from the application assembly.
 */
private inline fun <reified T : Any> inject(): T {
    return BaseApp.getApplication().assembly.getInstance(T::class.java)
}

/**
 * Runs the callback only for a non-null, non-empty string, so null and "" are skipped.
 */
fun String?.ifNotEmpty(callback: (String) -> Unit) {
    if (this != null && isNotEmpty()) {
        callback(this)
    }
}

fun ApiFile?.ifNotEmpty(callback: (ApiFile) -> Unit) {
    if (this != null && !isEmpty) {
        callback(this)
    }
}

/**
 * Full-width layout with fixed tabs filling it, and each tab's custom view set to wrap its
 * content.
 */
inline fun TabLayout.modeFill() {
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    tabMode = TabLayout.MODE_FIXED
    tabGravity = TabLayout.GRAVITY_FILL
    (0..tabCount).forEach { i ->
        getTabAt(i)?.customView?.let {
            it.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }
}

/**
 * The layout wraps its content and the tabs scroll.
 */
inline fun TabLayout.modeCenter() {
    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
    tabMode = TabLayout.MODE_SCROLLABLE
    tabGravity = TabLayout.GRAVITY_FILL
    (0..tabCount).forEach { i ->
        getTabAt(i)?.customView?.let {
            it.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }
}

/**
 * Full-width layout like modeFill, but with scrollable tabs.
 */
inline fun TabLayout.modeStart() {
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    tabMode = TabLayout.MODE_SCROLLABLE
    tabGravity = TabLayout.GRAVITY_FILL
    (0..tabCount).forEach { i ->
        getTabAt(i)?.customView?.let {
            it.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }
}

/**
 * The connectivity check runs when the upstream value arrives, not at subscription. When offline,
 * the thrown NetworkErrorException reaches subscribers as an error and the value is dropped.
 */
fun <T : Any> Single<T>.online(): Single<T> {
    val network = BaseApp.getApplication()
            .assembly
            .getInstance(NetworkStateProvider::class.java)
    return this.flatMap {
        if (network.isConnected) Single.just(it) else throw NetworkErrorException()
    }
}
/**
 * Returns value() for null or "", otherwise the string itself; for example, "".orDefault { "n/a" }
 * gives "n/a".
 */
inline fun String?.orDefault(value: () -> String) = if (this.isNullOrEmpty()) {
    value()
} else {
    this ?: ""
}

inline fun View.snackBar(
        message: String,
        length: Int = Snackbar.LENGTH_LONG
) {
    // On tablets the snackbar sits at the bottom with default horizontal placement, and elsewhere
    // it is pinned to the bottom start. Both get a 16 dp bottom margin.
    this.snackBar(
            message = message,
            action = null,
            length = length,
            gravity = if (context.resources.getBoolean(R.bool.isTablet)) Gravity.BOTTOM else Gravity.START or Gravity.BOTTOM,
            bottomSpace = context.dp(16)
    )

}

/**
 * Without arguments getString is called unformatted, so a literal % in the resource is returned as
 * is rather than parsed as a format specifier.
 */
@JvmName("stringOf")
fun string(context: Context, @StringRes stringRes: Int, vararg args: Any): String =
        if (args.isEmpty()) context.getString(stringRes) else context.getString(stringRes, *args)

/**
 * Sharing a JVM name with the Context overload is allowed because the parameter types differ, and
 * Java callers use stringOf for both.
 */
@JvmName("stringOf")
fun string(holder: ScreenViewHolder<*, *>, @StringRes stringRes: Int, vararg args: Any) = string(holder.itemView.context, stringRes, *args)

@JvmName("quantityStringOf")
fun quantityString(context: Context, @PluralsRes stringRes: Int, quantity: Int, vararg args: Any): String =
        context.resources.getQuantityString(stringRes, quantity, *args)

@JvmName("quantityStringOf")
fun quantityString(holder: ScreenViewHolder<*, *>, @PluralsRes stringRes: Int, quantity: Int, vararg args: Any) =
        quantityString(holder.itemView.context, stringRes, quantity, *args)

@JvmName("colorOf")
fun color(context: Context, @ColorRes colorRes: Int) = context.color(colorRes)
