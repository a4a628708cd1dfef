/*
 * Shows the details of one reward in a modal dialog. The two-argument show inflates the layout and
 * looks up the views, shows the window, and then fills the views from the reward. setItem needs an
 * earlier show call, because prepare is what assigns the view fields. Tapping the positive button
 * or any free part of the content dismisses the dialog, and so does following a link in the
 * description. The cancel action appears only when a nonzero string resource is passed and the
 * reward can be rejected.
 */
package com.elberex.core.screens.rewards_cmn;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberex.core.R;
import com.elberex.core.data.Reward;
import com.elberex.core.data.api.Image;
import com.elberex.core.services.time.TimeHandler;
import com.elberex.core.utils.DeepLinkHandler;
import com.elberex.core.utils.StringUtils;
import com.elberex.core.view.image.ElberexImageView;

import java.util.Locale;

public class RewardDetailsAlert extends Dialog {

    private final DeepLinkHandler deepLinkHandler;
    private ElberexImageView image;
    private TextView title;
    private TextView description;
    private TextView scores;
    private TextView received_date;
    private TextView received;
    private TextView comment;
    private TextView cancelAward;
    private ImageView lockedReward;
    private TimeHandler timeHandler;

    public RewardDetailsAlert(@NonNull Context context, TimeHandler timeHandler, DeepLinkHandler deepLinkHandler) {
        super(context);
        this.timeHandler = timeHandler;
        this.deepLinkHandler = deepLinkHandler;
    }

    public RewardDetailsAlert(@NonNull Context context, int themeResId, TimeHandler timeHandler, DeepLinkHandler deepLinkHandler) {
        super(context, themeResId);
        this.timeHandler = timeHandler;
        this.deepLinkHandler = deepLinkHandler;
    }

    public RewardDetailsAlert(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener, TimeHandler timeHandler, DeepLinkHandler deepLinkHandler) {
        super(context, cancelable, cancelListener);
        this.timeHandler = timeHandler;
        this.deepLinkHandler = deepLinkHandler;
    }

    /**
     * requestWindowFeature must run before setContentView, because Android refuses window features
     * once content has been added. Each show call runs this again, which rebinds the views and the
     * click listeners.
     */
    private void prepare () {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reward_details);

        lockedReward = findViewById(R.id.locked_reward);
        image = findViewById(R.id.image);
        title = findViewById(R.id.title);
        description = findViewById(R.id.description);
        scores = findViewById(R.id.scores);
        received = findViewById(R.id.received);
        received_date = findViewById(R.id.received_date);
        comment = findViewById(R.id.comment);
        cancelAward = findViewById(R.id.cancel);
        findViewById(R.id.positive).setOnClickListener(v -> dismiss());
        // android.R.id.content is the root frame of the window, so a tap on any area that does not
        // handle its own clicks also closes the dialog.
        findViewById(android.R.id.content).setOnClickListener(v -> dismiss());
    }

    /**
     * A cancelText of 0 makes setItem hide the cancel action, so the null listener is never
     * attached.
     */
    public void show(Reward reward) {
        show(reward, 0, null);
    }

    public void show(Reward reward, int cancelText, View.OnClickListener onCancelListener) {
        prepare();
        // The window is shown before setItem fills the views; on the first show this also runs
        // onCreate, which makes the window background transparent.
        super.show();
        setItem(reward, cancelText, onCancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default dialog background is replaced with a transparent one, so only the layout's
        // own drawing is visible.
        if(getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setItem(Reward badge, int cancelText, View.OnClickListener onCancelListener) {
        Image rewardImage = new Image();
        // A fresh Image carries the reward icon as its medium size, the form that
        // ElberexImageView.setImage takes.
        rewardImage.setMedium(badge.getIcon());

        lockedReward.setVisibility(badge.isAwarded() ? View.GONE : View.VISIBLE);
        image.setImage(rewardImage);
        title.setText(badge.getName());
        // The description is parsed from HTML and given to the deep link handler. The callback
        // dismisses this dialog when a link is handled, and it returns null as its value.
        deepLinkHandler.handle(description,
                Html.fromHtml(
                    badge.getDescription()),
                () -> {
                    dismiss();
                    return null;
                }
            );
        int scoreAmount = badge.getScores();
        scores.requestFocus();
        // The plural resource is chosen by the count. For 5 the text is "+" followed by the form
        // for 5; for 0 or a negative count no plus sign is added.
        scores.setText(String.format(Locale.getDefault(),"%s%s", scoreAmount > 0 ? "+" : "", getContext().getResources().getQuantityString(R.plurals.achievements_scores, scoreAmount, scoreAmount)));

        if (StringUtils.isEmpty(badge.getComment())) {
            comment.setVisibility(View.GONE);
        } else {
            comment.setVisibility(View.VISIBLE);
            comment.setText(badge.getComment());
        }

        // Both conditions must hold: a caller-supplied label (nonzero resource id) and a reward
        // that allows rejection.
        if (cancelText != 0 && badge.canReject()) {
            cancelAward.setVisibility(View.VISIBLE);
            cancelAward.setText(cancelText);
            cancelAward.setOnClickListener(onCancelListener);
        } else {
            cancelAward.setVisibility(View.GONE);
        }

        // For awarded rewards the received row and date are shown and any tint is cleared. For
        // others the row is hidden, and the icon is tinted only when one exists.
        if(badge.isAwarded()) {
            received.setVisibility(View.VISIBLE);
            received_date.setText(timeHandler.getFormattedDate(badge.getAwardDate()));
            image.setColorFilter(null);
        } else {
            received.setVisibility(View.GONE);
            if (badge.getIcon() != null) {
                image.setColorFilter(getContext().getResources().getColor(R.color.surfaceTransparent));
            }
        }

    }
}
