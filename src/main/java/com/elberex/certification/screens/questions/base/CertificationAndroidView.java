/*
 * Shows a test as a horizontal pager of question pages built in code, each a scrolling column of
 * title, optional picture and an inner answer list. Taps go through onItemClick, which updates the
 * selection, rebinds the page and, via onSelect, tells the presenter whether this question and all
 * questions are answered. Page changes, from a settled swipe or from showQuestion, reach the
 * presenter through onPageChanged. showAnswers marks answers on every page, showAnswer marks and
 * locks single pages, and setData must follow bindView since it writes to the toolbar.
 */
package com.elberex.certification.screens.questions.base;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elberex.certification.R;
import com.elberex.certification.data.McqQuestion;
import com.elberex.certification.data.Question;
import com.elberex.certification.data.answers.ImageAnswer;
import com.elberex.certification.data.answers.Item;
import com.elberex.certification.data.answers.McqAnswer;
import com.elberex.certification.data.answers.Result;
import com.elberex.certification.widgets.LimitedRecyclerView;
import com.elberex.certification.widgets.StatusView;
import com.elberex.certification.widgets.ToolbarView;
import com.elberex.core.data.api.Image;
import com.elberex.core.view.image.ImageHelper;
import com.elberex.core.view.image.ImageOptions;
import com.elberex.screens.android.screen.base.AndroidView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The question pager of a test: a toolbar with progress bars, one page per question with its
 * answers, a status line and a full-size picture overlay. Layouts give the ids toolbar,
 * questions, status, image_layout and image_full.
 */
public abstract class CertificationAndroidView<P extends CertificationPresenter> extends AndroidView<P> {

    private final ImageHelper imageHelper;
    private ToolbarView toolbar;
    private StatusView statusView;
    private LimitedRecyclerView questionsView;
    private View imageLayout;
    private ImageView imageFull;
    /**
     * Made with the view, so getAdapter works before bindView, which attaches it to the pager.
     */
    private final QuestionsAdapter adapter = new QuestionsAdapter();
    /**
     * Page positions whose answers are marked and whose answer taps are ignored; they follow the
     * order given to setData, not question ids.
     */
    private final Set<Integer> shownAnswers = new HashSet<>();
    /**
     * When true every page is drawn marked, whatever shownAnswers holds.
     */
    private boolean showAllAnswers;
    /**
     * When false, answer taps are ignored; setAnswersEnabled only stores it, so it acts from the
     * next tap without a rebind.
     */
    private boolean answersEnabled = true;
    private boolean swipeEnabled = true;
    /**
     * The page last reported to the presenter; onSelect takes its question from here, so it must
     * match the visible page.
     */
    private int currentPosition;
    private String statusText;

    public CertificationAndroidView(ImageHelper imageHelper) {
        this.imageHelper = imageHelper;
    }

    @Override
    protected void bindView(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        statusView = view.findViewById(R.id.status);
        questionsView = view.findViewById(R.id.questions);
        imageLayout = view.findViewById(R.id.image_layout);
        imageFull = view.findViewById(R.id.image_full);
        toolbar.setOnBackClickListener(v -> getPresenter().onBackClick());
        // A tap anywhere on the overlay asks the presenter to close it; the view hides it only
        // through hideImage.
        imageLayout.setOnClickListener(v -> getPresenter().onImageCloseClick());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        questionsView.setLayoutManager(layoutManager);
        questionsView.setAdapter(adapter);
        // Snaps each fling or drag to a whole page, one question at a time.
        new PagerSnapHelper().attachToRecyclerView(questionsView);
        questionsView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only a fully visible page counts; mid-scroll this is -1,
                // RecyclerView.NO_POSITION.
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                // Reports only when scrolling has stopped on a real page that differs from the
                // last one reported, so a bounce back to the same page sends nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && position >= 0 && position != currentPosition) {
                    currentPosition = position;
                    getPresenter().onPageChanged(adapter.getItems().get(position), position);
                }
            }
        });
    }

    public QuestionsAdapter getAdapter() {
        return adapter;
    }

    public void setData(List<? extends Question<?>> questions) {
        // Copies the list, so later changes to the caller's list do not reach the pager; the
        // Question objects are shared and their selections change in place.
        adapter.items = new ArrayList<>(questions);
        adapter.notifyDataSetChanged();
        toolbar.setProgressStatusSize(questions.size());
        if (isProgressStatusVisible()) {
            toolbar.showProgressStatus();
        } else {
            toolbar.hideProgressStatus();
        }
        // With no questions nothing is shown and onPageChanged is not called, as showQuestion
        // would fail at get(0).
        if (!questions.isEmpty()) {
            showQuestion(0);
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void showQuestion(int position) {
        // Set before scrolling, so if the scroll listener fires it sees no change and does not
        // report the page twice.
        currentPosition = position;
        questionsView.scrollToPosition(position);
        // Reported directly, because scrollToPosition jumps without the settle that the listener
        // waits for; position must lie within the list.
        getPresenter().onPageChanged(adapter.getItems().get(position), position);
    }

    public boolean isProgressStatusVisible() {
        return true;
    }

    public void updateProgressStatus(int index, int status) {
        toolbar.updateProgressStatus(index, status);
    }

    public void updateArrows() {
    }

    public void setToolbarIconResource(int resource) {
        toolbar.setIconDrawable(resource);
    }

    @Override
    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    public void setTitleRed(boolean red) {
        toolbar.setActivated(red);
    }

    public void showLogo() {
        toolbar.showLogo();
    }

    public void hideLogo() {
        toolbar.hideLogo();
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String text) {
        statusText = text;
        statusView.setTextCustom(text);
    }

    public boolean getSwipeEnabled() {
        return swipeEnabled;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        questionsView.setScrollEnabled(enabled);
    }

    public void setAnswersEnabled(boolean enabled) {
        answersEnabled = enabled;
    }

    /**
     * Marks the correct and wrong answers on every question.
     */
    public void showAnswers(boolean show) {
        showAllAnswers = show;
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks the answers of one question and locks it.
     */
    public void showAnswer(int position, boolean show) {
        if (show) {
            shownAnswers.add(position);
        } else {
            shownAnswers.remove(position);
        }
        // Rebinds only this page so its colours change.
        adapter.notifyItemChanged(position);
    }

    public boolean isAnswerShown(int position) {
        return shownAnswers.contains(position);
    }

    public void showAnsweredStatus(boolean correct) {
        statusView.setStatus(correct);
    }

    public void showAnswered() {
    }

    public void showNoAnswer() {
        statusView.clearStatus();
    }

    public void showImage(Image image) {
        // Loaded at original size into the overlay, which stays visible until hideImage.
        imageHelper.displayImage(imageFull, image, ImageOptions.builder().size(ImageOptions.Size.ORIGIN).build());
        imageLayout.setVisibility(View.VISIBLE);
    }

    public void hideImage() {
        imageLayout.setVisibility(View.GONE);
    }

    /**
     * Called once an item is tapped; answer items are selected first.
     */
    public void onSelect(Item item, int position, boolean selected) {
        // Result cells carry no answer, so nothing is reported for them.
        if (item instanceof Result) {
            return;
        }
        boolean allAnswered = true;
        for (Question<?> question : adapter.getItems()) {
            // True only if every question has a selection, so 3 answered of 4 gives false; an
            // empty list stays true.
            allAnswered &= question.isAnswered();
        }
        // Takes the question at currentPosition, so that must be the page whose item was tapped.
        Question<?> question = adapter.getItems().get(currentPosition);
        getPresenter().onQuestionAnswered(question, currentPosition, question.isAnswered(), allAnswered);
    }

    public void requestFinish() {
        // Asks first; only the positive button passes the full question list, with its selections,
        // to onFinish.
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.certification_finish_alert_text)
                .setPositiveButton(R.string.certification_finish_button, (d, w) -> getPresenter().onFinish(adapter.getItems()))
                .setNegativeButton(R.string.common_cancel_button, null)
                .show();
    }

    public void showExitDialog() {
        // Confirming leaves through onInterrupt with the same list; cancel only closes the dialog.
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.certification_exit_alert_text)
                .setPositiveButton(R.string.certification_exit_button, (d, w) -> getPresenter().onInterrupt(adapter.getItems()))
                .setNegativeButton(R.string.common_cancel_button, null)
                .show();
    }

    private void onItemClick(Question<?> question, int questionPosition, Item item, int position) {
        // Result cells skip selection and go straight to onSelect, which ignores them.
        if (!(item instanceof Result)) {
            // Locked while answers are disabled or this page's answers are shown.
            if (!answersEnabled || shownAnswers.contains(questionPosition)) {
                return;
            }
            // Read before clearing: with B selected in a single-answer question, tapping B clears
            // all and leaves B off, while tapping C clears all and turns C on.
            boolean selected = !item.isSelected();
            if (question instanceof McqQuestion && !((McqQuestion) question).isMultipleAnswers()) {
                for (Item other : question.getItems()) {
                    other.setSelected(false);
                }
            }
            item.setSelected(selected);
            adapter.notifyItemChanged(questionPosition);
        }
        onSelect(item, position, item.isSelected());
    }

    /**
     * One page per question, scrolling: its text, its picture and its answers.
     */
    public class QuestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Question<?>> items = new ArrayList<>();

        public List<Question<?>> getItems() {
            return items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each page is built in code: a full-size ScrollView around a vertical LinearLayout
            // whose children are title, picture and answer list, in the order onBindViewHolder
            // relies on.
            ScrollView scroll = new ScrollView(parent.getContext());
            scroll.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LinearLayout page = new LinearLayout(parent.getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            scroll.addView(page);
            int padding = dpToPx(16);
            page.setPadding(padding, padding, padding, padding);
            TextView title = new TextView(parent.getContext());
            title.setTextSize(18);
            page.addView(title);
            ImageView picture = new ImageView(parent.getContext());
            picture.setAdjustViewBounds(true);
            page.addView(picture, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(160)));
            RecyclerView answers = new RecyclerView(parent.getContext());
            // Off so the page's ScrollView, not the inner list, does the scrolling.
            answers.setNestedScrollingEnabled(false);
            page.addView(answers, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(scroll) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Question<?> question = items.get(position);
            // Indexes 0, 1 and 2 match the order from onCreateViewHolder; changing that order
            // breaks these casts.
            LinearLayout page = (LinearLayout) ((ScrollView) holder.itemView).getChildAt(0);
            ((TextView) page.getChildAt(0)).setText(question.getTitle());
            ImageView picture = (ImageView) page.getChildAt(1);
            // The picture shows only when the question has an image that reports hasImage;
            // otherwise it is GONE and the answers move up.
            boolean hasImage = question.getImage() != null && question.getImage().hasImage();
            picture.setVisibility(hasImage ? View.VISIBLE : View.GONE);
            if (hasImage) {
                imageHelper.displayImage(picture, question.getImage(), ImageOptions.builder().size(ImageOptions.Size.ORIGIN).build());
            }
            RecyclerView answers = (RecyclerView) page.getChildAt(2);
            // A page whose first item is a Result becomes a 5-column grid, so 12 results fill two
            // rows and two cells of a third; an empty page gets a list.
            boolean grid = !question.getItems().isEmpty() && question.getItems().get(0) instanceof Result;
            answers.setLayoutManager(grid ? new GridLayoutManager(page.getContext(), 5) : new LinearLayoutManager(page.getContext()));
            answers.setAdapter(new AnswersAdapter(question, position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Answers of one question; keeps the page position so marking and taps consult shownAnswers
     * for that page.
     */
    private class AnswersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Question<?> question;
        private final int questionPosition;

        AnswersAdapter(Question<?> question, int questionPosition) {
            this.question = question;
            this.questionPosition = questionPosition;
        }

        @Override
        public int getItemViewType(int position) {
            return question.getItems().get(position) instanceof ImageAnswer ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = viewType == 1 ? new ImageView(parent.getContext()) : new TextView(parent.getContext());
            // Type 1 is a 160 dp high picture and type 0 a wrapping text, both full width with 12
            // dp padding.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewType == 1 ? dpToPx(160) : ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = dpToPx(12);
            view.setPadding(padding, padding, padding, padding);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Item item = question.getItems().get(position);
            View view = holder.itemView;
            boolean marked = showAllAnswers || shownAnswers.contains(questionPosition);
            int color = Color.TRANSPARENT;
            if (item instanceof Result) {
                Result.Status status = ((Result) item).getStatus();
                ((TextView) view).setText(String.valueOf(position + 1));
                // Colour by status; NOT_ANSWERED, the only other value, takes navBarElement.
                color = ContextCompat.getColor(getContext(), status == Result.Status.CORRECT ? R.color.correct
                        : status == Result.Status.WRONG ? R.color.wrong
                        : status == Result.Status.ANSWERED ? R.color.secondary : R.color.navBarElement);
            } else {
                if (item instanceof McqAnswer) {
                    ((TextView) view).setText(((McqAnswer) item).getAnswer());
                } else if (item instanceof ImageAnswer) {
                    final Image image = ((ImageAnswer) item).getImagePreview().getImage();
                    imageHelper.displayImage((ImageView) view, image, ImageOptions.builder().size(ImageOptions.Size.ORIGIN).build());
                    // A long press hands the picture to the presenter; a plain tap still selects.
                    view.setOnLongClickListener(v -> {
                        getPresenter().onImageClick(image, true);
                        return true;
                    });
                }
                // Order matters: once marked, a correct item gets the correct colour whether
                // selected or not, and a selected wrong one the wrong colour; unmarked selections
                // get secondary.
                if (marked && item.isCorrectAnswer()) {
                    color = ContextCompat.getColor(getContext(), R.color.correct);
                } else if (marked && item.isSelected()) {
                    color = ContextCompat.getColor(getContext(), R.color.wrong);
                } else if (item.isSelected()) {
                    color = ContextCompat.getColor(getContext(), R.color.secondary);
                }
            }
            // Transparent unless a case above chose a colour, so a recycled view loses its old
            // one.
            view.setBackgroundColor(color);
            view.setSelected(item.isSelected());
            // getAdapterPosition is read at tap time, so it is the item's current place in this
            // list.
            view.setOnClickListener(v -> onItemClick(question, questionPosition, item, holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return question.getItems().size();
        }
    }
}
