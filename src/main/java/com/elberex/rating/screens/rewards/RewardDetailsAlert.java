/*
 * Shows one reward's details in a title-less dialog with a transparent window background. show
 * calls prepare to inflate the layout and look up every view, then shows the dialog, then calls
 * setItem to fill the views. setItem writes to fields that only prepare assigns, so it must not
 * run before show. Tapping the positive button or anywhere on the content area closes the dialog.
 * A cancel button appears only when the caller passes both a non-zero string resource and a reward
 * that can be rejected.
 */
package com.elberex.rating.screens.rewards;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberex.core.data.Reward;
import com.elberex.core.data.api.Image;
import com.elberex.core.services.time.TimeHandler;
import com.elberex.core.utils.DeepLinkHandler;
import com.elberex.core.utils.StringUtils;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.rating.R;

import java.util.Locale;

public class RewardDetailsAlert extends Dialog {

  private ImageView lockedReward;
  private ElberexImageView image;
  private TextView title;
  private TextView description;
  private TextView scores;
  private TextView received;
  private TextView received_date;
  private TextView comment;
  /**
   * Formats the award date shown for rewards that have been received.
   */
  private TimeHandler timeHandler;
  private TextView cancelAward;
  private final DeepLinkHandler deepLinkHandler;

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

  private void prepare() {
    // Android requires requestWindowFeature to be called before setContentView, so this order
    // cannot be swapped.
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
    findViewById(android.R.id.content).setOnClickListener(v -> dismiss());
  }

  public void show(Reward item) {
    // A cancelText of 0 with a null listener makes setItem hide the cancel button.
    show(item, 0, null);
  }

  public void show(Reward item, @StringRes int cancelText, View.OnClickListener listener) {
    // prepare inflates the layout again on every show, so views are looked up afresh before
    // setItem uses them.
    prepare();
    super.show();
    setItem(item, cancelText, listener);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getWindow() != null) {
      // Replaces the dialog window's default background with a transparent one, so only the
      // layout's own drawing is visible.
      getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
  }

  public void setItem(Reward item, @StringRes int cancelText, View.OnClickListener clickListener) {
    // The icon is wrapped in an Image as its medium size, because the image view takes an Image
    // rather than a raw icon value.
    Image image = new Image();
    image.setMedium(item.getIcon());
    lockedReward.setVisibility(item.isAwarded() ? View.GONE : View.VISIBLE);
    this.image.setImage(image);
    title.setText(item.getName());
    // The description is parsed as HTML and handed to the deep link handler; following a link
    // dismisses the dialog, and the lambda returns null only because the callback type must return
    // a value.
    deepLinkHandler.handle(description, Html.fromHtml(item.getDescription()), () -> {
      dismiss();
      return null;
    });

    int awardPoints = item.getScores();
    scores.requestFocus();
    // A positive score gets a "+" prefix before the plural string: for 5 points the text is "+"
    // followed by the quantity string for 5. For 0 or negative points no sign is added.
    scores.setText(String.format(Locale.getDefault(), "%s%s",
      awardPoints > 0 ? "+" : "",
      getContext().getResources().getQuantityString(R.plurals.achievements_scores, awardPoints, awardPoints)
    ));
    if (StringUtils.isEmpty(item.getComment())) {
      comment.setVisibility(View.GONE);
    } else {
      comment.setVisibility(View.VISIBLE);
      comment.setText(item.getComment());
    }

    // Both conditions must hold: a non-zero text resource from the caller and item.canReject().
    if (cancelText != 0 && item.canReject()) {
      cancelAward.setVisibility(View.VISIBLE);
      cancelAward.setText(cancelText);
      cancelAward.setOnClickListener(clickListener);
    } else {
      cancelAward.setVisibility(View.GONE);
    }

    // Received rewards show the formatted award date and clear any tint. Unreceived rewards are
    // tinted with surfaceTransparent, but only when they have an icon.
    if (item.isAwarded()) {
      received.setVisibility(View.VISIBLE);
      received_date.setText(timeHandler.getFormattedDate(item.getAwardDate()));
      this.image.setColorFilter(null);
    } else {
      received.setVisibility(View.GONE);
      if (item.getIcon() != null) {
        this.image.setColorFilter(getContext().getResources().getColor(R.color.surfaceTransparent));
      }
    }
  }
}
