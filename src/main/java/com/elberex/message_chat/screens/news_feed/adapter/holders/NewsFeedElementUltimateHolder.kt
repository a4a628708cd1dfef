/*
 * Binds one news feed item to a card that has a short form and an expanded form, and picks which
 * parts to show (image, text, survey, documents) from the item's has* flags. refreshState sets the
 * author, the settings icon and the image and text visibility. It then posts to the card so that,
 * after layout, it either fills the full card or builds the short view. Most short-view paths end
 * in setupBorderLine, which writes the date and document badge and shows or hides the expand
 * button with a label chosen by ExpandedItem. The expand button flips actualData.isExpanded and
 * rebuilds the content, while image, survey, document and menu clicks go to the presenter.
 */
package com.elberex.message_chat.screens.news_feed.adapter.holders

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.support.v7.widget.AppCompatRadioButton
import android.support.v7.widget.PopupMenu
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.elberex.core.app.BaseApp
import com.elberex.core.color
import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.api.Image
import com.elberex.core.data.user.User
import com.elberex.core.data.user.UserStorage
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.utils.FileSizeUtils
import com.elberex.core.view.image.ElberexImageView
import com.elberex.message_chat.R
import com.elberex.message_chat.screens.news_feed.NewsFeedPresenter
import com.elberex.message_chat.screens.news_feed.adapter.NewsDisplayItem
import com.elberex.message_chat.screens.news_feed.data.Survey
import com.elberex.message_chat.screens.news_feed.data.UploadedFile
import com.elberex.screens.android.screen.list.ScreenViewHolder
import java.io.File

class NewsFeedElementUltimateHolder(view: View, presenter: NewsFeedPresenter) : ScreenViewHolder<NewsDisplayItem, NewsFeedPresenter>(view, presenter), PopupMenu.OnMenuItemClickListener {

    /**
     * Taken from the application assembly in init and used only to format the creation date in
     * setupBorderLine.
     */
    private val timeHandler: ElberexTimeHandler
    /**
     * Read in refreshState so the settings menu appears only when the current user owns the item
     * and has the BOSS role.
     */
    private val userStorage: UserStorage
    /**
     * Inflates the survey, survey-result and document rows that are added to the content
     * container.
     */
    private val layoutInflater: LayoutInflater

    init {
        timeHandler = BaseApp.getApplication().assembly.getInstance(ElberexTimeHandler::class.java)
        userStorage = BaseApp.getApplication().assembly.getInstance(UserStorage::class.java)
        layoutInflater =
            itemView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // The expanded flag lives on the bound item, not the holder, so refreshState can restore
        // the same state when a recycled holder is bound again.
        itemView.findViewById<LinearLayout>(R.id.expand_button).setOnClickListener {
            val rotationAngle: Float
            if (actualData.isExpanded) {
                actualData.isExpanded = false
                collapseContent()
                itemView.findViewById<RelativeLayout>(R.id.bottom_border).animate()
                // The arrow sits at 90 degrees when collapsed and 270 when expanded; refreshState
                // sets the same angles without animating.
                rotationAngle = 90f
            } else {
                actualData.isExpanded = true
                fillCard()
                // fillCard does not call setupBorderLine, so the hide label has to be set here
                // after it.
                itemView.findViewById<TextView>(R.id.show_full).text = itemView.context.getString(R.string.messages_newsfeed_hide)
                itemView.findViewById<RelativeLayout>(R.id.bottom_border).animate()
                rotationAngle = 270f
            }

            itemView.findViewById<ImageView>(R.id.news_expand_arrow).animate().rotation(rotationAngle).setDuration(300).start()
        }

        // Opens the first image; the view is GONE when the image list is null or empty, and
        // setupImage later replaces this listener with one bound to the given file.
        itemView.findViewById<ElberexImageView>(R.id.image).setOnClickListener {
            val images = actualData.body.images!!
            presenter.onShowImageClick(images[0])
        }

        // The icon is visible only to the owning BOSS user, so only that user reaches the remove
        // and edit actions.
        itemView.findViewById<ImageView>(R.id.settings).setOnClickListener {view ->
            val popup = PopupMenu(itemView.context, view, Gravity.END)
            popup.menuInflater.inflate(R.menu.news_holder_manager_menu, popup.menu)
            popup.setOnMenuItemClickListener(this)
            popup.gravity = Gravity.FILL_VERTICAL
            popup.show()
        }

    }

    /**
     * Returns true for any item id, so the click counts as handled even when no branch matches;
     * remove passes adapterPosition so the presenter can find the row.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.remove -> presenter.onRemoveItemClick(adapterPosition, actualData.id)
            R.id.edit -> presenter.onEditItemClick(actualData.id)
        }
        return true
    }

    /**
     * Picks the label of the expand button in setupBorderLine; it has no effect when the button is
     * hidden.
     */
    enum class ExpandedItem {
        TEXT,
        DOCUMENT,
        SURVEY,
        SURVEY_RESULT
    }

    /**
     * Hides the expand button; the DOCUMENT value is not used because isShowExpand is false.
     */
    private fun setupImage(image: UploadedFile) {
        itemView.findViewById<ElberexImageView>(R.id.image).setImage(Image(ApiFile(image.url, image.size)))
        itemView.findViewById<ElberexImageView>(R.id.image).setOnClickListener { presenter.onShowImageClick(image) }
        setupBorderLine(false, ExpandedItem.DOCUMENT)
    }

    /**
     * Example: an image with an answered survey clamps the text to 2 lines and shows the
     * SURVEY_RESULT label. Because hasSurvey is checked before hasDocument, an item with both
     * shows a survey label.
     */
    private fun setupImageWithContent() {
        val images = actualData.body.images
         setupImage(images!![0])
        itemView.findViewById<TextView>(R.id.news_text).text = actualData.body.text
        if (actualData.hasText && !actualData.hasDocument && !actualData.hasSurvey) {
            // Reads the TextView layout, so this runs from the post in refreshState or from a
            // click, after the view is laid out.
            if (!itemView.findViewById<TextView>(R.id.news_text).layout.text.contains(actualData.body.text.toString())) {
                itemView.findViewById<TextView>(R.id.news_text).maxLines = 2
                setupBorderLine(true, ExpandedItem.TEXT)
            } else {
                setupBorderLine(false, ExpandedItem.TEXT)
            }
        } else if (actualData.hasSurvey) {
            itemView.findViewById<TextView>(R.id.news_text).maxLines = 2
            if (actualData.isSurveyAnswered) {
                setupBorderLine(true, ExpandedItem.SURVEY_RESULT)
            } else {
                setupBorderLine(true, ExpandedItem.SURVEY)
            }
        } else if (actualData.hasDocument) {
            itemView.findViewById<TextView>(R.id.news_text).maxLines = 2
            setupBorderLine(true, ExpandedItem.DOCUMENT)
        }
    }

    /**
     * Shows the expand button with the read-all label only when the laid-out text is shorter than
     * the body.
     */
    private fun setupText() {
        itemView.findViewById<TextView>(R.id.news_text).text = actualData.body.text
        // the laid-out text lacks the full body when it is cut off
        if (!itemView.findViewById<TextView>(R.id.news_text).layout.text.contains(actualData.body.text.toString())) {
            setupBorderLine(true, ExpandedItem.TEXT)
        } else {
            setupBorderLine(false, ExpandedItem.TEXT)
        }
        // The cut-off check above uses the line limit already in place, which setupCardShortView
        // sets to 4 before calling this.
        itemView.findViewById<TextView>(R.id.news_text).maxLines = 4
    }

    /**
     * Called when there is text plus a survey or a document. If the text is cut off, only the
     * clamped text is shown and the expand label points to the hidden content. Otherwise the
     * content is added inline and the button is hidden.
     */
    private fun setupTextWithContent() {
        itemView.findViewById<TextView>(R.id.news_text).text = actualData.body.text
        if (!itemView.findViewById<TextView>(R.id.news_text).layout.text.contains(actualData.body.text.toString())) {
            itemView.findViewById<TextView>(R.id.news_text).maxLines = 4
            when {
                // isSurveyAnswered is tested first so that an answered survey gets the result
                // label rather than the participate label.
                actualData.isSurveyAnswered -> setupBorderLine(true, ExpandedItem.SURVEY_RESULT)
                actualData.hasSurvey -> setupBorderLine(true, ExpandedItem.SURVEY)
                actualData.hasDocument -> setupBorderLine(true, ExpandedItem.DOCUMENT)
                else -> setupBorderLine(true, ExpandedItem.TEXT)
            }
        } else {
            // The caller guarantees hasSurvey or hasDocument, so one of the branches below always
            // refreshes the border line.
            setupContent()
            when {
                actualData.isSurveyAnswered -> setupBorderLine(false, ExpandedItem.SURVEY_RESULT)
                actualData.hasSurvey -> setupBorderLine(false, ExpandedItem.SURVEY)
                actualData.hasDocument -> setupBorderLine(false, ExpandedItem.DOCUMENT)
            }
        }
    }

    /**
     * Called when text, document and survey are all present. setupText sets a border line first,
     * and because hasSurvey is true one of the branches below always overrides it with a survey
     * label, whatever the text length.
     */
    private fun setupTextWithFullContetnt() {
        setupText()
        if (actualData.isSurveyAnswered) {
            setupBorderLine(true, ExpandedItem.SURVEY_RESULT)
        } else if (actualData.hasSurvey) {
            setupBorderLine(true, ExpandedItem.SURVEY)
        }
    }


    /**
     * The order matters: setupSurvey clears the container, while setupDocuments only appends.
     * Documents added before the survey would be wiped.
     */
    private fun setupContent() {
        if (actualData.hasSurvey)
            setupSurvey(itemView.findViewById(R.id.news_content_container), actualData.body.survey!!)
        if (actualData.hasDocument)
            setupDocuments(itemView.findViewById(R.id.news_content_container))
    }

    /**
     * Replaces everything in parent with one survey block: result bars if the item is answered,
     * otherwise radio buttons.
     */
    private fun setupSurvey(parent: ViewGroup, survey: Survey) {
        parent.removeAllViews()
        val surveyView = layoutInflater.inflate(R.layout.news_survey_layout, null)
        surveyView.findViewById<TextView>(R.id.survey_title).text = survey.question
        parent.addView(surveyView)
        if (actualData.isSurveyAnswered)
            fillSurveyResult(surveyView.findViewById(R.id.survey_items_container), survey)
        else
            fillSurvey(surveyView.findViewById(R.id.survey_items_container), survey)
    }

    private fun setupSurveyWithContent(parent: ViewGroup, survey: Survey) {
        setupSurvey(parent, survey)
        // Shows the expand button with the document label because the other content is only shown
        // once the card is expanded.
        setupBorderLine(true, ExpandedItem.DOCUMENT)
    }

    /**
     * Appends one row per file without clearing parent. The title is the URL after the last
     * separator, so ".../files/report.pdf" gives "report.pdf", and a URL with no separator gives
     * lastIndexOf -1 + 1 = 0, the whole URL.
     */
    private fun setupDocuments(parent: ViewGroup) {
        val files = actualData.body.files
        files?.let {
            for (file in it) {
                val documentView = layoutInflater.inflate(R.layout.news_item_doc_layout, null)
                val url = file.url
                val title = url.subSequence(url.lastIndexOf(File.separator)+1, file.url.length)
                documentView.findViewById<TextView>(R.id.title).text = title
                documentView.findViewById<TextView>(R.id.doc_size).text = FileSizeUtils.readableFileSize(file.size)
                documentView.setOnClickListener(DocumentClickListener(file, this, parent))
                parent.addView(documentView)
            }
        }
    }

    /**
     * Builds the expanded card: the presenter is notified, the text is unclamped and the container
     * is rebuilt with the survey first, then any documents. The image and border line are left as
     * they were.
     */
    private fun fillCard() {
        presenter.onExpandCardClick()
        itemView.findViewById<TextView>(R.id.news_text).maxLines = Integer.MAX_VALUE
        itemView.findViewById<TextView>(R.id.news_text).text = actualData.body.text
        itemView.findViewById<LinearLayout>(R.id.news_content_container).removeAllViews()
        actualData.body.survey?.let {
            setupSurvey(itemView.findViewById(R.id.news_content_container), it)
        }
        actualData.body.files?.let {
            if (it.isNotEmpty())
                setupDocuments(itemView.findViewById(R.id.news_content_container))
        }
    }


    @SuppressLint("RestrictedApi")
    private fun fillSurvey(parent: ViewGroup, surveyData: Survey) {
        // Each radio button's id is the answer id, so the checkedId passed to the presenter
        // identifies the chosen answer.
        val radioGroup = RadioGroup(itemView.context)
        for (item in surveyData.answers) {
            val radioButton = AppCompatRadioButton(itemView.context)
            radioButton.id = item.id
            radioButton.text = item.text
            radioButton.maxLines = 3
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            )

            // The tint is the overlay color when unchecked and the secondary color when checked.
            val colors = intArrayOf(
                itemView.context.color(R.color.overlay),
                itemView.context.color(R.color.secondary)
            )

            val myList = ColorStateList(states, colors)
            radioButton.supportButtonTintList = myList
            radioGroup.addView(radioButton)
        }
        // The listener is attached after the buttons are built and is passed adapterPosition so
        // the presenter can update this row.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            presenter.onSurveyAnswerClick(
                actualData,
                checkedId,
                adapterPosition
            )
        }
        parent.addView(radioGroup)
    }

    /**
     * The total of all counts is each bar's max. Example: counts 3 and 1 give a max of 4, with
     * bars at 3/4 and 1/4; if every count is 0, both max and progress are 0.
     */
    private fun fillSurveyResult(parent: ViewGroup, surveyData: Survey) {
        var sum = 0
        for (item in surveyData.answers) {
            sum += item.count
        }
        for (item in surveyData.answers) {
            // This local itemView shadows the holder's, which is why the drawable lookup below
            // goes through this.itemView.
            val itemView = layoutInflater.inflate(R.layout.news_survey_result_item_layout, null)
            itemView.findViewById<TextView>(R.id.survey_count).text = item.count.toString()
            itemView.findViewById<TextView>(R.id.survey_text).text = item.text
            itemView.findViewById<ProgressBar>(R.id.survey_result_diagram).max = sum
            itemView.findViewById<ProgressBar>(R.id.survey_result_diagram).progress = item.count

            if (item.isChoosen)
                itemView.findViewById<RelativeLayout>(R.id.survey_result_item).background =
                    this.itemView.context.resources.getDrawable(R.drawable.button_selected_rounded_background)

            parent.addView(itemView)
        }
    }

    /**
     * Rebuilds the short view before notifying the presenter, then scrolls back to this row, since
     * the collapsed card is shorter.
     */
    private fun collapseContent() {
        setupCardShortView()
        presenter.onCollapceCardClick()
        presenter.scrollToCurrent(adapterPosition)
    }


    /**
     * Each call rewrites the date and document badge and restarts a one-second fade-in of the
     * bottom border. When several calls run in a row, the last one decides the label and
     * visibility.
     */
    private fun setupBorderLine(isShowExpand: Boolean, item: ExpandedItem) {
        val createdAt = timeHandler.getRelativeDateWithTime(itemView.context, actualData.createdAt)
        itemView.findViewById<TextView>(R.id.date_field).text = createdAt
        if (isShowExpand) {
            itemView.findViewById<LinearLayout>(R.id.expand_button).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.show_full).text = when (item) {
                ExpandedItem.DOCUMENT -> itemView.context.getString(R.string.messages_newsfeed_document_title)
                ExpandedItem.TEXT -> itemView.context.getString(R.string.messages_newsfeed_read_all)
                ExpandedItem.SURVEY -> itemView.context.getString(R.string.messages_newsfeed_participate_survey)
                ExpandedItem.SURVEY_RESULT -> itemView.context.getString(R.string.messages_newsfeed_survey_result)
            }
        } else {
            itemView.findViewById<LinearLayout>(R.id.expand_button).visibility = View.GONE
        }
        if (actualData.body.files.isNullOrEmpty())
            itemView.findViewById<ImageView>(R.id.document_badge).visibility = View.GONE
        else
            itemView.findViewById<ImageView>(R.id.document_badge).visibility = View.VISIBLE

        val animation = AlphaAnimation(0f, 1f)
        animation.duration = 1000
        itemView.findViewById<RelativeLayout>(R.id.bottom_border).startAnimation(animation)
    }

    /**
     * Resets the text to 4 lines and empties the container, then runs only the first matching
     * branch. Example: text plus a document with no image or survey reaches setupTextWithContent.
     * Any case with an image is caught by the first two branches, so the survey branches only see
     * items without text. If no flag is set, nothing is rebuilt.
     */
    private fun setupCardShortView() {
        itemView.findViewById<TextView>(R.id.news_text).maxLines = 4

        itemView.findViewById<LinearLayout>(R.id.news_content_container).removeAllViews()

        if(actualData.hasImage && !actualData.hasDocument && !actualData.hasText && !actualData.hasSurvey) {
            val images = actualData.body.images
            setupImage(images!![0])
        } else if (actualData.hasImage && (actualData.hasDocument || actualData.hasText || actualData.hasSurvey)) {
            setupImageWithContent()
        } else if (actualData.hasText && !actualData.hasDocument && !actualData.hasSurvey) {
            setupText()
        } else if (actualData.hasText && actualData.hasDocument && actualData.hasSurvey) {
            setupTextWithFullContetnt()
        } else if (actualData.hasText && (actualData.hasDocument || actualData.hasSurvey)) {
            setupTextWithContent()
        } else if (actualData.hasSurvey && !actualData.hasDocument && !actualData.hasImage && !actualData.hasText) {
            setupSurvey(itemView.findViewById(R.id.news_content_container), actualData.body.survey!!)
            setupBorderLine(false, ExpandedItem.SURVEY)
        } else if (actualData.hasSurvey && (actualData.hasDocument || actualData.hasImage || actualData.hasText)) {
            setupSurveyWithContent(itemView.findViewById(R.id.news_content_container), actualData.body.survey!!)
        }  else if (actualData.hasDocument && !actualData.hasSurvey) {
            setupDocuments(itemView.findViewById(R.id.news_content_container))
            setupBorderLine(false, ExpandedItem.DOCUMENT)
        }
    }

    /**
     * The parameter shadows the holder's actualData property, and the posted block uses this
     * parameter.
     */
    override fun refreshState(actualData: NewsDisplayItem) {
        itemView.findViewById<TextView>(R.id.autor_name).text = actualData.owner.name
        if (userStorage.user.id == actualData.owner.id && userStorage.user.role == User.Role.BOSS) {
            itemView.findViewById<ImageView>(R.id.settings).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.settings).visibility = View.GONE
        }

        val list = actualData.body.images
        if (list.isNullOrEmpty()) {
            itemView.findViewById<ElberexImageView>(R.id.image).visibility = View.GONE
        } else {
            itemView.findViewById<ElberexImageView>(R.id.image).visibility = View.VISIBLE
        }
        val text = actualData.body.text
        if (text.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.news_text).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.news_text).visibility = View.VISIBLE
        }

        // Deferred with post so the cut-off checks read a laid-out TextView. Any running arrow
        // animation is cancelled so a recycled holder does not finish a rotation left over from
        // another item.
        itemView.findViewById<RelativeLayout>(R.id.card_content).post {
            itemView.findViewById<ImageView>(R.id.news_expand_arrow).animate().cancel()
            itemView.findViewById<ImageView>(R.id.news_expand_arrow).rotation = if (actualData.isExpanded) 270f else 90f
            if (actualData.isExpanded) {
                fillCard()
                // In the expanded state the button is shown with the TEXT label, which is then
                // replaced by the hide label on the next line.
                setupBorderLine(true, ExpandedItem.TEXT)
                itemView.findViewById<TextView>(R.id.show_full).text = itemView.context.getString(R.string.messages_newsfeed_hide)
            }  else {
                setupCardShortView()
            }

        }

    }
}
