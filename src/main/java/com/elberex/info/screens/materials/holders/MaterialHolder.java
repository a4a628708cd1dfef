/*
 * Binds one InfoMaterialBean row of the materials list to its views and passes user actions to
 * MaterialsPresenter. The constructor looks up the child views once and installs the row click
 * listener. That listener reads the bound bean through getActualData when clicked, so it acts on
 * whatever item the holder shows at that moment. refreshState is called with each new data object
 * and rewrites every view, asking the presenter for favorite and new state by material id. The
 * favorite icon listener is replaced on every refresh so that it captures the current material.
 */
package com.elberex.info.screens.materials.holders;

import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberex.core.data.api.Image;
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.info.R;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.screens.materials.MaterialsPresenter;

import javax.inject.Inject;

public class MaterialHolder extends ExpandableViewHolder<MaterialsPresenter> {
    private TextView title;
    private TextView description;
    private ImageView favoriteIcon;
    private ElberexImageView image;
    private View badgeIsNew;

    /**
     * Constructor.
     *
     * @param itemView View, that should be represented in the list.
     * @param presenter Adapter presenter.
     */
    @Inject
    public MaterialHolder(View itemView, MaterialsPresenter presenter) {
        super(itemView, presenter);
        title = itemView.findViewById(R.id.title);
        description = itemView.findViewById(R.id.description);
        favoriteIcon = itemView.findViewById(R.id.favorite);
        image = itemView.findViewById(R.id.image);
        badgeIsNew = itemView.findViewById(R.id.is_new);
        // The row is marked selected on the item view before the presenter's onMaterialClick is
        // called with the bound material's id.
        itemView.setOnClickListener(v -> {
            setSelected(true);
            // The cast assumes this holder is only ever bound with InfoMaterialBean data; any
            // other type throws ClassCastException on click.
            final InfoMaterialBean material = (InfoMaterialBean) getActualData();
            getPresenter().onMaterialClick(material.getId());
        });
    }

    @Override
    public void refreshState(Object data) {
        final InfoMaterialBean material = (InfoMaterialBean) data;
        setImageUrl(material.getImage());
        setTitle(material.getTitle());
        setDescription(material.getShortDescription());
        setFavorite(getPresenter().isFavorite(material.getId()));
        setIsNew(getPresenter().isNew(material.getId()));

        // getAdapterPosition is evaluated inside the lambda, so the position passed to
        // toggleFavorite is the one at click time, not at bind time.
        favoriteIcon.setOnClickListener(v ->
            getPresenter()
                    .toggleFavorite(material, getAdapterPosition())
        );
    }

    /**
     * @param image Объект картинки
     */
    private void setImageUrl(Image image) {
        this.image.setImage(image);
    }

    /**
     * Selected state and tint change together: favorites get the secondary color filter, and
     * non-favorites have the filter cleared so a reused view does not keep an earlier tint.
     */
    private void setFavorite(boolean isFavorite){
        if (isFavorite) {
            favoriteIcon.setSelected(true);
            favoriteIcon.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.secondary));
        } else {
            favoriteIcon.setSelected(false);
            favoriteIcon.clearColorFilter();
        }
    }

    private void setIsNew(boolean isNew){
        badgeIsNew.setVisibility(isNew ? View.VISIBLE : View.GONE);
    }

    private void setDescription(String text) {
        // Only null hides the description; an empty string keeps the view visible. Non-null text
        // is parsed as HTML before display.
        if(text == null){
            description.setVisibility(View.GONE);
        }else {
            description.setVisibility(View.VISIBLE);
            description.setText(Html.fromHtml(text));
        }
    }

    private void setTitle(String text){
        title.setText(text);
    }

    /**
     * Устанавливает выделенность пункта списка
     * @param selected выделенность
     */
    public void setSelected(boolean selected){
        // Also called by the row click listener with true; nothing in this holder resets it to
        // false.
        itemView.setSelected(selected);
    }

}
