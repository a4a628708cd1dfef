/*
 * Renders one material. bindView looks up the widgets and sends taps on the picture, attachment
 * and star to the presenter, and setMaterial fills them once data is loaded. A favourite is shown
 * both by the selected state and by a colour tint. The share item's visibility is read from the
 * presenter when the menu is prepared, so setMaterial invalidates the options menu to rebuild it
 * against the new material.
 */
package com.elberex.info.screens.details;

import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberex.core.screens.details.BaseDetailsView;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.info.R;
import com.elberex.info.data.beans.local.InfoMaterialBean;

/**
 * A material's picture, title, text, attachment button and favourite star; the share item shows
 * when it has an attachment.
 */
public class DetailsAndroidView extends BaseDetailsView<DetailsPresenter> {

    private ElberexImageView image;
    private TextView title;
    private TextView description;
    private View attachment;
    private ImageView favorite;

    @Override
    protected int getLayoutId() {
        return R.layout.info_screen_details;
    }

    @Override
    protected void bindView(View root) {
        image = root.findViewById(R.id.image);
        title = root.findViewById(R.id.title);
        description = root.findViewById(R.id.description);
        attachment = root.findViewById(R.id.attachment);
        favorite = root.findViewById(R.id.favorite);
        // The listeners call getPresenter() when tapped, not when bound.
        image.setOnClickListener(v -> getPresenter().onImageClick());
        attachment.setOnClickListener(v -> getPresenter().onAttachmentClick());
        favorite.setOnClickListener(v -> getPresenter().onFavoriteClick());
    }

    public void setMaterial(InfoMaterialBean material, boolean isFavorite, boolean hasAttachment) {
        image.setImage(material.getImage());
        title.setText(material.getTitle());
        // A null description becomes an empty string. Any other description is parsed as HTML, so
        // its tags render as formatting instead of showing as text.
        description.setText(material.getDescription() == null ? "" : Html.fromHtml(material.getDescription()));
        // GONE rather than INVISIBLE, so the button takes no space when there is no attachment.
        attachment.setVisibility(hasAttachment ? View.VISIBLE : View.GONE);
        setFavorite(isFavorite);
        invalidateOptionsMenu();
    }

    public void setFavorite(boolean isFavorite) {
        favorite.setSelected(isFavorite);
        // A favourite gets the selected state and the secondary-colour tint. Clearing the filter
        // brings back the icon's own colours.
        if (isFavorite) {
            favorite.setColorFilter(ContextCompat.getColor(getContext(), R.color.secondary));
        } else {
            favorite.clearColorFilter();
        }
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.info_certificate_detail_menu;
    }

    @Override
    public void prepareMenu(Menu menu) {
        // The presenter's hasAttachment is false while no material is loaded, so the share item
        // stays hidden until data arrives.
        menu.findItem(R.id.action_share).setVisible(getPresenter().hasAttachment());
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Returning true marks the share item as handled. Any other item returns false and is left
        // to other handlers.
        if (item.getItemId() == R.id.action_share) {
            getPresenter().onShareClick();
            return true;
        }
        return false;
    }
}
