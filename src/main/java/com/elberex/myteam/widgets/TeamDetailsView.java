/*
 * Fills in a header layout with a title, up to three count-and-label slots, an image in the center
 * slot and a date line. The child views are found once in onFinishInflate, so the view must be
 * inflated from a layout that contains those ids, and every setter must run only after inflation.
 * The center slot holds either the image or the center count and text. setPart for CENTER and
 * setIcon each show one of these and hide the other, so the later call decides what is visible.
 */
package com.elberex.myteam.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elberex.core.data.api.Image;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.core.view.image.ErrorDesc;
import com.elberex.myteam.R;

public class TeamDetailsView extends RelativeLayout {

    public enum Part{LEFT, CENTER, RIGHT}

    private TextView leftCount;
    private TextView leftText;
    private TextView centerCount;
    private TextView centerText;
    private TextView rightCount;
    private TextView rightText;
    private TextView dateText;
    private TextView title;
    private ElberexImageView image;
    private View infoLayout;

    public TeamDetailsView(Context context) {
        super(context);
    }

    public TeamDetailsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamDetailsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TeamDetailsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftCount = findViewById(R.id.left_count);
        leftText = findViewById(R.id.left_text);
        centerCount = findViewById(R.id.center_count);
        centerText = findViewById(R.id.center_text);
        rightCount = findViewById(R.id.right_count);
        rightText = findViewById(R.id.right_text);
        dateText = findViewById(R.id.last_active_date);
        title = findViewById(R.id.title);
        image = findViewById(R.id.image);
        infoLayout = findViewById(R.id.info_layout);
    }

    /**
     * Bottom edge of the info layout within this view: y 120 plus height 80 gives 200. getY
     * includes any translation, and before layout both values are zero.
     */
    public int getMaximumScrollOffset(){
        return (int) (infoLayout.getY() + infoLayout.getHeight());
    }

    public void setPart(Part part, PartDescription description){
        switch (part) {
            case LEFT:
                applyPartDescriptionTo(description, leftCount, leftText);
                break;

            case CENTER:
                hideImage();
                showCenterText();
                applyPartDescriptionTo(description, centerCount, centerText);
                break;

            case RIGHT:
                applyPartDescriptionTo(description, rightCount, rightText);
                break;

            default:
                break;
        }
    }

    /**
     * Always makes both views visible and sets the count; a null title keeps whatever label was
     * there before.
     */
    private void applyPartDescriptionTo(PartDescription description, TextView countView, TextView textView) {
        textView.setVisibility(VISIBLE);
        countView.setVisibility(VISIBLE);
        countView.setText(description.getValue());
        if (description.getTitle() != null){
            textView.setText(description.getTitle());
        }
        // A color of 0 or less keeps the current text colors; any other value is resolved as a
        // color resource id for both views.
        if (description.getColor() > 0) {
            countView.setTextColor(ContextCompat.getColor(getContext(), description.getColor()));
            textView.setTextColor(ContextCompat.getColor(getContext(), description.getColor()));
        }
    }

    public void hideImage(){
        image.setVisibility(GONE);
    }

    private void showCenterText(){
        centerText.setVisibility(VISIBLE);
        centerCount.setVisibility(VISIBLE);
    }

    public void setTitle(String templateId){
        title.setText(templateId);
    }

    public void setIcon(Image iconUrl) {
        showImage();
        hideCenterText();
        image.setImage(iconUrl);
    }

    public void showImage() {
        image.setVisibility(VISIBLE);
    }

    private void hideCenterText(){
        centerText.setVisibility(GONE);
        centerCount.setVisibility(GONE);
    }

    /**
     * The radius is given in dp and converted to pixels, so 8dp at density 2 becomes 16px; the
     * error color and image go to the image view's error description with 0 as its third argument.
     */
    public void setIconAttr(@ColorRes int iconErrorColorRes,
                            int radiusDp,
                            @DrawableRes int iconErrorImage){
        Resources resources = getContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        image.setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp, displayMetrics));
        image.setErrorDesc(new ErrorDesc(iconErrorColorRes, iconErrorImage, 0));
    }

    public ElberexImageView getImage() {
        return image;
    }

    public void showDate(String date){
        // Prefixes the date with the best-attempt label from resources, joined by one space.
        dateText.setText(String.format("%s %s",
                getContext().getString(R.string.myteam_best_attempt_text),
                date));
        dateText.setVisibility(VISIBLE);
    }

    public void showMaterialDate(String date){
        dateText.setText(date);
        dateText.setVisibility(VISIBLE);
        // Clears any compound drawables, which showDate leaves in place, so the material date
        // shows as plain text.
        dateText.setCompoundDrawables(null,null,null,null);
    }

    public void hideDate(){
        dateText.setVisibility(GONE);
    }

    public void setDateClickListener(OnClickListener clickListener){
        dateText.setOnClickListener(clickListener);
    }

    /**
     * hideRight and hideLeft each hide both the count and the label of their slot; setPart shows
     * them again.
     */
    public void hideRight() {
        rightCount.setVisibility(GONE);
        rightText.setVisibility(GONE);
    }

    public void hideLeft() {
        leftCount.setVisibility(GONE);
        leftText.setVisibility(GONE);
    }
}
