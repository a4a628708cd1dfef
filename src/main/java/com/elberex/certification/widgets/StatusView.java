/*
 * A framed label that shows one of four answer states. Every change goes through setStatus(int),
 * which sets the activated, selected and enabled flags on the frame and puts the matching text
 * into the inflated title view. The correct, wrong and not-answered texts come from XML
 * attributes, while the custom text is supplied at run time. Construction ends in the not-answered
 * state.
 */
package com.elberex.certification.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elberex.certification.R;

public class StatusView extends FrameLayout {

    public static final int STATUS_NOT_ANSWERED = 0;
    public static final int STATUS_CORRECT = 1;
    public static final int STATUS_WRONG = 2;
    public static final int STATUS_CUSTOM = 3;

    private String textCorrect;
    private String textWrong;
    private String textNotAnswered;
    private String textCustom;

    /**
     * Starts at -1, which matches no constant, until prepare calls clearStatus.
     */
    private int status = -1;

    private TextView textView;

    public StatusView(@NonNull Context context) {
        super(context);
        prepare(context, null);
    }

    public StatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        prepare(context, attrs);
    }

    public StatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        prepare(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public StatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        prepare(context, attrs);
    }

    /**
     * The layout is inflated into this frame before the title lookup. The texts are read before
     * clearStatus, so the first state shows the not-answered text.
     */
    private void prepare(Context context, @Nullable AttributeSet attrs) {
        setBackgroundResource(R.drawable.sl_certification_drawable_status_background);

        int layoutId = R.layout.layout_certification_status;
        View root = inflate(context, layoutId, this);

        textView = root.findViewById(R.id.title);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.StatusView, 0, 0);
        try {
            textCorrect = typedArray.getString(R.styleable.StatusView_textCorrect);
            textWrong = typedArray.getString(R.styleable.StatusView_textWrong);
            textNotAnswered = typedArray.getString(R.styleable.StatusView_textNotAnswered);
        } finally {
            typedArray.recycle();
        }

        clearStatus();
    }

    public void setStatus(boolean isCorrect) {
        setStatus(isCorrect ? STATUS_CORRECT : STATUS_WRONG);
    }

    public void setStatus(boolean isCorrect, String apiSyncMessage) {
        setCustomStatus(isCorrect ? STATUS_CORRECT : STATUS_WRONG, apiSyncMessage);
    }

    public void clearStatus() {
        setStatus(STATUS_NOT_ANSWERED);
    }

    /**
     * Both handlers run even when the status is unchanged, so a repeat call reapplies flags and
     * text. A value outside the four constants is stored but changes neither.
     */
    public void setStatus(int status) {
        if (this.status != status) {
            this.status = status;
        }

        statusChanged();
        textChanged();
    }

    public void setTextCustom(@StringRes int stringResId) {
        setTextCustom(getContext().getString(stringResId));
    }

    /**
     * The text is stored before the status switch so that textChanged shows it.
     */
    public void setTextCustom(String textCustomMsg) {
        this.textCustom = textCustomMsg;
        setStatus(STATUS_CUSTOM);
    }

    /**
     * The message is set after setStatus, since setStatus would otherwise overwrite it with the
     * state's stored text; e.g. setStatus(true, msg) shows msg with the correct-state flags.
     */
    public void setCustomStatus(int statusCustom, String textCustomMsg) {
        setStatus(statusCustom);
        textView.setText(textCustomMsg);
    }

    /**
     * The chosen text is null when its XML attribute was not given.
     */
    private void textChanged() {
        switch (status) {
            case STATUS_NOT_ANSWERED:
                textView.setText(textNotAnswered);
                break;
            case STATUS_CORRECT:
                textView.setText(textCorrect);
                break;
            case STATUS_WRONG:
                textView.setText(textWrong);
                break;
            case STATUS_CUSTOM:
                textView.setText(textCustom);
                break;
        }
    }

    /**
     * Flag sets: not answered has none, correct is activated and selected, wrong is only
     * activated, and custom is only selected. Correct and wrong also disable the frame, so
     * drawables that react to view state can tell all four apart.
     */
    private void statusChanged() {
        switch (status) {
            case STATUS_NOT_ANSWERED:
                setActivated(false);
                setSelected(false);
                setEnabled(true);
                textView.setText(textNotAnswered);
                break;
            case STATUS_CORRECT:
                setActivated(true);
                setSelected(true);
                setEnabled(false);
                textView.setText(textCorrect);
                break;
            case STATUS_WRONG:
                setSelected(false);
                setActivated(true);
                setEnabled(false);
                textView.setText(textWrong);
                break;
            case STATUS_CUSTOM:
                setActivated(false);
                setSelected(true);
                setEnabled(true);
                textView.setText(textCustom);
                break;
        }
    }

    public String getTextCorrect() {
        return textCorrect;
    }

    public String getTextWrong() {
        return textWrong;
    }
}
