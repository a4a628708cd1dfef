/*
 * Drives a course details screen with a list of sections, a horizontal tag list, a course
 * description that expands and collapses, statistics, and a download button whose look the
 * presenter switches through a set of state setters. bindView creates both adapters, so it must
 * run before setTagItems or setItems, which touch the lateinit fields. setTrainingDescription
 * stores the parsed description in the text view's tag, and the expand/collapse listener reads it
 * back from there. The click listener and the scroll/layout listener share isExpanded and
 * inAnimation to decide when the bottom "hide" button appears. Dialogs pass the user's choice to
 * the presenter or to a callback the caller supplies.
 */
package com.elberex.learn.screens.sections

import android.app.Dialog
import android.os.Build
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.elberex.core.quantityString
import com.elberex.core.string
import com.elberex.core.data.api.Image
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.dialogs.NetworkDialogWrapper
import com.elberex.core.screens.details.BaseDetailsView
import com.elberex.core.services.Notifier
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.core.utils.FileSizeUtils
import com.elberex.core.view.ElberexButton
import com.elberex.core.view.image.ElberexImageView
import com.elberex.learn.R
import com.elberex.learn.screens.mainscreen.adapter.main.TagsAdapter
import com.elberex.screens.android.screen.list.EmptyDataObserver
import com.elberex.screens.android.screen.list.OnEmptyListener
import javax.inject.Inject
import kotlinx.android.synthetic.main.screen_details.view.*

class SectionAndroidView @Inject constructor(@IsTablet val isTablet: Boolean,
                                             private val networkDialogWrapper: NetworkDialogWrapper,
                                             internal val deepLinkHandler: DeepLinkHandler) : BaseDetailsView<SectionPresenter>(), OnEmptyListener {

    // Created in bindView. Its EmptyDataObserver reports to onEmpty/onNotEmpty, which toggle the
    // empty_sections placeholder.
    private lateinit var adapter: SectionAdapter
    private lateinit var adapterTags: TagsAdapter<SectionPresenter>

    // Holds the quality dialog so qualityDialogDismiss can close it later. It is null before the
    // first showQualityChooseDialog and after a dismiss.
    private var qualityChooseDialog: Dialog? = null

    override fun getLayoutId(): Int {
        return R.layout.screen_details
    }

    override fun bindView(view: View) {

        adapter = SectionAdapter(presenter)
        // The observer is registered before the adapter is attached, so every later data change
        // passes through onEmpty/onNotEmpty.
        adapter.registerAdapterDataObserver(EmptyDataObserver(adapter, this))

        view.list.adapter = adapter
        // Auto-measure lets the list size itself to its content.
        view.list.layoutManager = LinearLayoutManager(context).apply { isAutoMeasureEnabled = true }
        // getLocationInWindow writes x into [0] and y into [1]. These two buffers are shared by
        // both listeners, so they are allocated once instead of on every scroll event.
        val showButtonPosition = IntArray(2)
        val hideButtonPosition = IntArray(2)

        val showDescription = view.show_description
        val hideDescription = view.hide_description_bottom
        val courseDescription = view.course_description

        // функция обработки нажатия на кнопку "еще..." и  "скрыть описание внизу". Превращает описание в скролл вью и наоборот.
        val collapseListener = { _:View ->
            if(!isExpanded) {
                // Set before the posted check so the scroll listener, which returns early while
                // this is true, does not flip the bottom button while the text is being relaid
                // out.
                inAnimation = true
                courseDescription.maxLines = Integer.MAX_VALUE
                // Relies on the tag that setTrainingDescription set to the parsed description.
                // Deep-link handling is applied again after the line limit changes.
                deepLinkHandler.handle(courseDescription, courseDescription.tag as CharSequence)
                showDescription.text = context.string(R.string.learn_course_hide_description_text)
                // Posted so the positions are read after the expanded text has been laid out.
                root.post {
                    showDescription.getLocationInWindow(showButtonPosition)
                    hideDescription.getLocationInWindow(hideButtonPosition)
                    // The animation runs only when the top button has been pushed below the root's
                    // height. For example, a root 1200 high with the button at y 1500 gives true.
                    // Otherwise the flag drops to false and the scroll listener takes over.
                    inAnimation = showButtonPosition[1] > root.height
                    if(inAnimation) {
                        hideDescription.visibility = View.VISIBLE
                        // Slides the bottom button up from one button-height below its place to
                        // its final place, over 500 ms, slowing down toward the end.
                        val anim = TranslateAnimation(0f, 0f, showDescription.height.toFloat(), 0f)
                        anim.duration = 500
                        anim.interpolator = DecelerateInterpolator(1.7f)
                        anim.setAnimationListener(object: Animation.AnimationListener {
                            override fun onAnimationRepeat(animation: Animation?) {}
                            // Clearing the flag lets the scroll listener control the bottom button
                            // again.
                            override fun onAnimationEnd(animation: Animation?) {inAnimation = false}
                            override fun onAnimationStart(animation: Animation?) {}
                        })
                        hideDescription.startAnimation(anim)
                    }
                }

            } else {
                // Four lines is the same threshold setTrainingDescription uses to decide whether
                // the "more" button is needed at all.
                courseDescription.setLines(4)
                deepLinkHandler.handle(courseDescription, courseDescription.tag as CharSequence)
                showDescription.text = context.string(R.string.learn_course_show_description_text)
                // INVISIBLE rather than GONE, so the button keeps its space in the layout.
                hideDescription.visibility = View.INVISIBLE
            }
            isExpanded = !isExpanded
        }
        // The safe call skips this binding when the layout has no about_layout.
        view.about_layout?.setOnClickListener {
            presenter.onExpandClick()
        }
        // Both buttons share one listener, so tapping either one toggles isExpanded.
        showDescription.setOnClickListener(collapseListener)
        hideDescription.setOnClickListener(collapseListener)

        //функция обработки прокрутки экрана, содержащего описание
        val listener = listener@{
            // Does nothing while collapsed or while the slide-in animation runs, so the two paths
            // never fight over visibility.
            if (!isExpanded || inAnimation) {
                // если тренинг еще не раскрыли, то при долистывании не надо показывать кнопку "скрыти бв низу"
                return@listener
            }
            showDescription.getLocationInWindow(showButtonPosition)
            hideDescription.getLocationInWindow(hideButtonPosition)

            // Shows the bottom button while the top button's window y is at or below the bottom
            // button's. For example, top 900 and bottom 850 makes it visible, while 700 and 850
            // hides it.
            if(showButtonPosition[1] >= hideButtonPosition[1]) {
                hideDescription.visibility = View.VISIBLE
            } else {
                hideDescription.visibility = View.INVISIBLE
            }
        }

        adapterTags = TagsAdapter(presenter)
        view.findViewById<RecyclerView>(R.id.tags).adapter = adapterTags
        view.findViewById<RecyclerView>(R.id.tags).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // The same listener handles scroll changes and global layouts, so visibility is checked
        // again both on scrolling and after any relayout.
        view.findViewById<ScrollView>(R.id.about_scroll_view).viewTreeObserver.addOnScrollChangedListener(listener)
        view.findViewById<ScrollView>(R.id.about_scroll_view).viewTreeObserver.addOnGlobalLayoutListener(listener)

        // On tablets the start button is hidden and gets no click handler.
        if (isTablet) {
            view.findViewById<ElberexButton>(R.id.start_course).visibility = View.GONE
        } else {
            view.findViewById<ElberexButton>(R.id.start_course).visibility = View.VISIBLE
            view.findViewById<ElberexButton>(R.id.start_course).setOnClickListener { presenter.onStartClick() }
        }
        view.findViewById<ElberexButton>(R.id.download_course).setOnClickListener { presenter.onDownloadClick() }
    }

    fun setTagItems(tags: List<String>) {
        // The tags adapter takes an array, so the list is copied into one.
        adapterTags.set(tags.toTypedArray())
    }

    fun setIcon(icon: Image?) {
        // The header image is set only off-tablet, and the safe call tolerates its absence.
        // course_pic is looked up without a safe call, so it must exist.
        if (!isTablet) root.findViewById<ElberexImageView>(R.id.course_pic_header)?.setImage(icon)
        root.findViewById<ElberexImageView>(R.id.course_pic).setImage(icon)
    }

    fun setStatistic(userDuration: String, duration: String, userPoints: Int, allPoints: Int) {
        root.findViewById<TextView>(R.id.user_duration).text = userDuration
        // Newlines in the duration become spaces, and the compact summary below does the same.
        root.findViewById<TextView>(R.id.duration).text = duration.replace("\n", " ")
        root.findViewById<TextView>(R.id.point).text = userPoints.toString()

        // allPoints picks the plural form and also fills the format argument.
        val stringOfTheFPoints = context.quantityString(R.plurals.learn_cour_page_of_the_points_no_hyphenation_hint_text, allPoints, allPoints)
        root.findViewById<TextView>(R.id.of_points).text = stringOfTheFPoints

        if (!isTablet) {
            //small size statistic
            root.findViewById<TextView>(R.id.about_course_statistic)?.text = "$userDuration ${duration.replace("\n", " ")}, $userPoints $stringOfTheFPoints"
        }
    }

    fun setTrainingName(name: String) {
        root.findViewById<TextView>(R.id.course_name).text = name
    }

    fun setTrainingDescription(description: String) {
        // An empty description hides the view. Otherwise the text is parsed only while the tag is
        // null, so only the first non-empty call takes effect and later calls change nothing.
        val textView: TextView = root.findViewById(R.id.course_description)

        if (description.isEmpty()) {
            textView.visibility = View.GONE
            return
        }

        if (textView.tag == null) {

            // Paragraph tags become line breaks, so "<p>A</p><p>B</p>" turns into "<br>A<br>B"
            // before HTML parsing.
            val descHtml = description.replace("<p>", "<br>")
                .replace("</p>", "")
            val desc = Html.fromHtml(descHtml)

            deepLinkHandler.handle(textView, desc)

            textView.tag = desc
            // Posted because lineCount is only valid after layout.
            root.post {
                // the "more" button is only needed when the description doesn't fit into the collapsed lines
                root.findViewById<TextView>(R.id.show_description)?.visibility =
                        if (textView.lineCount > 4) View.VISIBLE else View.GONE
            }
        }
    }

    fun setDownloadSizeText(sdSize: Long) {

        // A positive size shows the status and the button with a human-readable size. Zero or a
        // negative value hides both, along with the compact status on phones.
        if (sdSize > 0) {
            root.findViewById<TextView>(R.id.download_status).visibility = View.VISIBLE
            root.findViewById<ElberexButton>(R.id.download_course).visibility = View.VISIBLE
            root.findViewById<ElberexButton>(R.id.download_course).setText(FileSizeUtils.readableFileSize(sdSize))

            if (!isTablet) {
                //small size statistic
                root.findViewById<TextView>(R.id.about_course_download_status)?.visibility = View.VISIBLE
            }

            root.findViewById<ElberexButton>(R.id.download_course).visibility = View.VISIBLE

        } else {
            root.findViewById<TextView>(R.id.download_status).visibility = View.GONE
            root.findViewById<ElberexButton>(R.id.download_course).visibility = View.GONE

            if (!isTablet) {
                //small size statistic
                root.findViewById<TextView>(R.id.about_course_download_status)?.visibility = View.GONE
            }
        }
    }

    // Resets the button to the not-downloaded state: zero progress, the download icon, the
    // progress label hidden, and the "new" hint as the status, which is also enabled.
    fun setDownloadButtonAvailable(downloadSize: String) {
        root.findViewById<ElberexButton>(R.id.download_course).setProgress(0)
        root.findViewById<ElberexButton>(R.id.download_course).setText(downloadSize)
        root.findViewById<ElberexButton>(R.id.download_course).setLeftDrawable(R.drawable.download)
        root.findViewById<ElberexButton>(R.id.download_course).setBackground(4)
        root.findViewById<TextView>(R.id.download_progress).visibility = View.GONE
        root.findViewById<TextView>(R.id.download_status).text = context.string(R.string.learn_download_button_new_hint_text)

        if (!isTablet) {
            //small size statistic
            root.findViewById<TextView>(R.id.about_course_download_status)?.text = context.string(R.string.learn_download_button_new_hint_text)
        }

        root.findViewById<TextView>(R.id.download_status).isEnabled = true
    }

    // The progress goes to the button and to the label, so 42 becomes "42 %". The pause icon
    // stands for the running state.
    fun setDownloadButtonProgress(progress: Int) {
        root.findViewById<ElberexButton>(R.id.download_course).setLeftDrawable(R.drawable.download_pause)
        root.findViewById<ElberexButton>(R.id.download_course).visibility = View.VISIBLE
        root.findViewById<ElberexButton>(R.id.download_course).setProgress(progress)
        root.findViewById<TextView>(R.id.download_progress).visibility = View.VISIBLE
        root.findViewById<TextView>(R.id.download_progress).text = "$progress %"
    }

    fun setDownloadButtonPaused() {
        // Only the icon and the label change. The button keeps its last progress value.
        root.findViewById<ElberexButton>(R.id.download_course).setLeftDrawable(R.drawable.download)
        root.findViewById<TextView>(R.id.download_progress).text = context.string(R.string.learn_training_download_resume)
    }

    fun setDownloadButtonInQueue() {
        // Marks the download as waiting: the label is forced visible with the queue text.
        root.findViewById<ElberexButton>(R.id.download_course).setLeftDrawable(R.drawable.icon_exit_secondary)
        root.findViewById<TextView>(R.id.download_progress).visibility = View.VISIBLE
        root.findViewById<TextView>(R.id.download_progress).text = context.string(R.string.common_download_status_queue)
    }

    fun showNoFreeSpaceToast() {
        Notifier.notify(root, R.string.common_no_free_space, Notifier.Length.LONG)
    }

    fun showQualityChooseDialog(sizeSd: Double, sizeHd: Double) {
        // HD is added first and SD second, so the index passed to onQualityDownloadChosen is 0 for
        // HD and 1 for SD.
        val items = ArrayList<String>(2)
        var itemString = String.format(context.getString(R.string.learn_video_load_select_qlity_hd_button), sizeHd)
        items.add(itemString)
        itemString = String.format(context.getString(R.string.learn_video_load_select_qlity_sd_button), sizeSd)
        items.add(itemString)

        // The dialog is kept in the field so qualityDialogDismiss can close it, for example when
        // the presenter no longer needs the choice.
        qualityChooseDialog = AlertDialog.Builder(context)
                .setTitle(R.string.learn_video_load_select_qlity_alert_text)
                .setAdapter(ArrayAdapter(context, R.layout.choose_quality_item, items), { _, index ->
                    presenter.onQualityDownloadChosen(index)
                })
                .setNegativeButton(android.R.string.cancel, { dialog, which ->
                    presenter.onQualityDialogCancel()
                })
                .show()
    }

    // Puts the button in the downloaded state: full progress, the trash icon, and the progress
    // label hidden.
    fun setDownloadButtonDownloadedSd(hasVideo: Boolean) {
        root.findViewById<ElberexButton>(R.id.download_course).setProgress(100)
        root.findViewById<ElberexButton>(R.id.download_course).setLeftDrawable(R.drawable.trash)
        root.findViewById<TextView>(R.id.download_progress).visibility = View.GONE
        root.findViewById<ElberexButton>(R.id.download_course).setBackground(2)

        // The status names "SD" only when the section has video and the API level is at least
        // Jelly Bean. Otherwise it shows the generic downloaded text.
        if (hasVideo && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            root.findViewById<TextView>(R.id.download_status).text = context.string(R.string.learn_course_downloaded_in_s_hint_text, "SD")
            if (!isTablet) {
                //small size statistic
                root.findViewById<TextView>(R.id.about_course_download_status)?.let {
                    it.text = context.string(R.string.learn_course_downloaded_in_s_hint_text, "SD")
                }
            }
        } else {
            root.findViewById<TextView>(R.id.download_status).text = context.string(R.string.learn_course_downloaded_button)
            if (!isTablet) {
                //small size statistic
                root.findViewById<TextView>(R.id.about_course_download_status)?.let {
                    it.text = context.string(R.string.learn_course_downloaded_button)
                }
            }
        }

    }

    // Same as the SD variant, except that the status names "HD" and the fallback uses
    // learn_course_downloaded_hint_text instead of learn_course_downloaded_button.
    fun setDownloadButtonDownloadedHd(hasVideo: Boolean) {
        root.findViewById<ElberexButton>(R.id.download_course).setProgress(100)
        root.findViewById<ElberexButton>(R.id.download_course).setLeftDrawable(R.drawable.trash)
        root.findViewById<ElberexButton>(R.id.download_course).setBackground(2)
        root.findViewById<TextView>(R.id.download_progress).visibility = View.GONE

        if (hasVideo && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            root.findViewById<TextView>(R.id.download_status).text = context.getString(R.string.learn_course_downloaded_in_s_hint_text, "HD")
            if (!isTablet) {
                //small size statistic
                root.findViewById<TextView>(R.id.about_course_download_status)?.let {
                    it.text = context.getString(R.string.learn_course_downloaded_in_s_hint_text, "HD")
                }
            }
        } else {
            root.findViewById<TextView>(R.id.download_status).text = context.getString(R.string.learn_course_downloaded_hint_text)
            if (!isTablet) {
                //small size statistic
                root.findViewById<TextView>(R.id.about_course_download_status)?.let {
                    it.text = context.getString(R.string.learn_course_downloaded_hint_text)
                }
            }
        }

    }

    fun qualityDialogDismiss() {
        qualityChooseDialog?.let {
            // Only a dialog that is still showing is dismissed, and the reference is cleared only
            // in that case.
            if (it.isShowing) {
                it.dismiss()
                qualityChooseDialog = null;
            }
        }
    }

    fun removeTrainingDialog(id: Int) {
        // OK passes the given id to the presenter. Cancel just closes the dialog.
        AlertDialog.Builder(context)
                .setTitle(R.string.common_delete_content_alert_title)
                .setMessage(R.string.common_delete_content_alert_text)
                .setPositiveButton(android.R.string.ok, { _, _ ->
                    presenter.onRemoveTrainingDialogOk(id)
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    fun downloadCancelDialog(i: Int, title: String, listener: () -> Unit) {
        // The title is formatted into the message, and OK runs the caller's callback.
        AlertDialog.Builder(context)
                .setTitle(R.string.common_alert_download_cancel_title)
                .setMessage(context.resources.getString(R.string.learn_download_cancel_message, title))
                .setPositiveButton(android.R.string.ok, { _, _ -> listener() })
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    // True while the description shows all its lines. It is flipped at the end of every click on
    // either description button.
    private var isExpanded = false
    // Set while the bottom button's slide-in is pending or running, and read by the scroll
    // listener so it stays idle meanwhile.
    private var inAnimation = false


    // Switches to the section list: swaps the expand and collapse icons, hides the about views,
    // and shows the list and stats either faded in or at once.
    fun hideAboutLayout(withAnimation: Boolean = true) {
        root.findViewById<ImageView>(R.id.expand_course)?.visibility = View.VISIBLE
        root.findViewById<ImageView>(R.id.collapse_course)?.visibility = View.INVISIBLE
        root.findViewById<View>(R.id.about_screen).visibility = View.INVISIBLE
        root.findViewById<TextView>(R.id.about_course_text)?.visibility = View.INVISIBLE

        if (withAnimation) {
            fadeIn(root.findViewById<View>(R.id.section_screen))
            fadeIn(root.findViewById(R.id.about_course_stat_layout))

        } else {
            root.findViewById<View>(R.id.section_screen).visibility = View.VISIBLE
            root.findViewById<LinearLayout>(R.id.about_course_stat_layout)?.visibility = View.VISIBLE
        }
    }

    // Mirror of hideAboutLayout: hides the list, removes the stats layout from the layout entirely
    // (GONE), and shows the about views, faded in or at once.
    fun showAboutLayout(withAnimation: Boolean = true) {
        root.findViewById<ImageView>(R.id.collapse_course)?.visibility = View.VISIBLE
        root.findViewById<View>(R.id.section_screen).visibility = View.INVISIBLE
        root.findViewById<LinearLayout>(R.id.about_course_stat_layout)?.visibility = View.GONE
        root.findViewById<ImageView>(R.id.expand_course)?.visibility = View.INVISIBLE

        if (withAnimation) {
            fadeIn(root.findViewById<View>(R.id.about_screen))
            fadeIn(root.findViewById<TextView>(R.id.about_course_text))
        } else {
            root.findViewById<View>(R.id.about_screen).visibility = View.VISIBLE
            root.findViewById<TextView>(R.id.about_course_text)?.visibility = View.VISIBLE
        }
    }


    fun downloadDialog(i: Int, listener: () -> Unit) {
        // Shows the mobile-data warning, and its confirm action runs the caller's callback.
        networkDialogWrapper.showNetworkDialog(context, R.string.common_3g_download_charge_limit_alert_text, { _, _ -> listener() })
    }

    fun watchVideoOnMoileConnectionDialog(sectionId: Int, sourceId: Int, listener: () -> Unit) {
        // Same pattern as downloadDialog, but with the warning text for playing video.
        networkDialogWrapper.showNetworkDialog(context, R.string.common_3g_video_charge_limit_alert_text, { _, _ -> listener() })
    }

    fun showCantOpenUrlNotify() {
        Notifier.notify(root, R.string.learn_url_corrupted, Notifier.Length.LONG)
    }


    fun setItems(items: List<Any>) {
        // Replaces the section list's items.
        adapter.items = items
    }

    fun showDialog(text: String) {

        val builder = AlertDialog.Builder(context)
        builder.setMessage(text)
        // The positive button only closes the dialog, and no presenter callback runs.
        builder.setPositiveButton("OK", { dialog, _ -> dialog.dismiss() })
        builder.create().show()
    }

    // Called by the EmptyDataObserver registered in bindView when the section list has no items.
    override fun onEmpty() {
        (root.findViewById<RelativeLayout>(R.id.empty_sections)).visibility = View.VISIBLE
    }

    // Called by the same observer when the section list has items again, which hides the
    // placeholder.
    override fun onNotEmpty() {
        (root.findViewById<RelativeLayout>(R.id.empty_sections)).visibility = View.GONE
    }

}
