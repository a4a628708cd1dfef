/*
 * A toolbar frame built from an inflated layout holding a back icon, a title, a logo and a
 * RectView progress strip. The icon can be replaced through the drawable XML attribute or
 * setIconDrawable. The logo comes from a drawable, a bitmap or a locally stored image file, and
 * the progress methods pass straight through to the RectView.
 */
package com.elberex.certification.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberex.certification.R;
import com.elberex.core.data.api.ApiFile;
import com.elberex.core.data.api.Image;
import com.elberex.downloadable.AndroidSimpleFilesDirNamingRule;
import com.elberex.downloadable.SimpleUrlDownloadable;

public class ToolbarView extends FrameLayout {

    private ImageView iconView;
    private ImageView logoView;
    private TextView titleView;
    private RectView progressStatus;

    public ToolbarView(@NonNull Context context) {
        super(context);
        prepare(context, null);
    }

    public ToolbarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        prepare(context, attrs);
    }

    public ToolbarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        prepare(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ToolbarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        prepare(context, attrs);
    }

    private void prepare(Context context, @Nullable AttributeSet attrs) {
        int layoutId = R.layout.layout_certification_toolbar;
        View root = inflate(context, layoutId, this);

        titleView = root.findViewById(R.id.title);
        iconView = root.findViewById(R.id.back);
        logoView = root.findViewById(R.id.logo);
        progressStatus = root.findViewById(R.id.progress_status);

        // Attributes are read only when the view is inflated from XML. The drawable is fetched
        // before the array is recycled, and a missing attribute keeps the icon from the layout.
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ToolbarView, 0, 0);
            Drawable drawable;
            try {
                drawable = typedArray.getDrawable(R.styleable.ToolbarView_drawable);
            } finally {
                typedArray.recycle();
            }
            if (drawable != null) {
                iconView.setImageDrawable(drawable);
            }
        }
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    public void showLogo() {
        logoView.setVisibility(VISIBLE);
    }

    public void hideLogo() {
        logoView.setVisibility(GONE);
    }

    /**
     * Unlike the Bitmap overload, this one also makes the logo visible.
     */
    public void setLogo(Drawable logo) {
        if (logo != null) {
            logoView.setImageDrawable(logo);
            showLogo();
        }
    }

    /**
     * Null is ignored, leaving the current logo; visibility is not changed.
     */
    public void setLogo(Bitmap logo) {
        if (logo != null) {
            logoView.setImageBitmap(logo);
        }
    }

    /**
     * Nothing is downloaded here: the naming rule maps the origin URL to a local file name, which
     * is decoded on the calling thread. If that file is absent or unreadable, decodeFile returns
     * null and the Bitmap overload keeps the previous logo.
     */
    public void setLogo(Image logo) {
        if (logo == null) {
            return;
        }

        ApiFile apiFile = logo.getOrigin();
        if (apiFile.getUrl() != null) {
            AndroidSimpleFilesDirNamingRule naming = new AndroidSimpleFilesDirNamingRule(getContext());
            String logoFilePath = naming.getFilenameFromDownloadable(new SimpleUrlDownloadable(apiFile.getUrl()));
            Bitmap bitmap = BitmapFactory.decodeFile(logoFilePath);
            setLogo(bitmap);
        }
    }

    /**
     * Passes the state on to the title so its state-dependent styling follows the toolbar.
     */
    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        titleView.setActivated(activated);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        iconView.setOnClickListener(listener);
    }

    public void setIconDrawable(@DrawableRes int drawable) {
        iconView.setImageResource(drawable);
    }

    /**
     * Resets every bar of the strip to status 0, so call it before updateProgressStatus.
     */
    public void setProgressStatusSize(int size) {
        progressStatus.setCountQuestions(size);
    }

    /**
     * The strip ignores indices at or past the size set here.
     */
    public void updateProgressStatus(int index, int status) {
        progressStatus.updateColorOneRect(index, status);
    }

    public void showProgressStatus() {
        progressStatus.setVisibility(VISIBLE);
    }

    public void hideProgressStatus() {
        progressStatus.setVisibility(GONE);
    }

    /**
     * Returns the inflated logo ImageView itself.
     */
    public ImageView getLogoView() {
        return logoView;
    }
}
