/*
 * Renders one gift store product: bindView looks up the layout's views and wires clicks, bindItem
 * fills images, name, description, SKU and price from a ProductDetailsDto, and the show/hide
 * methods switch stock, date, badge, cart-button and content/empty states. Every click is
 * forwarded to the ProductDetailsPresenter. Menu handling and cart count go to an optional
 * StoreMenuDelegate when one is set, and otherwise to the superclass. The bind and show methods
 * use fields assigned in bindView, so bindView has to run before any of them.
 */
package com.elberex.gift_store.screens.details;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.elberex.core.data.api.Image;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.utils.DeepLinkHandler;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.core.view.page_indicator.IndicatorSnapHelper;
import com.elberex.core.view.page_indicator.RecyclerViewIndicator;
import com.elberex.gift_store.R;
import com.elberex.gift_store.data.dtos.ProductDetailsDto;
import com.elberex.gift_store.screens.GiftStoreModuleDescription;
import com.elberex.gift_store.screens.common.GiftsCommonAndroidView;
import com.elberex.gift_store.screens.main.StoreMenuDelegate;

import javax.inject.Inject;

public class ProductDetailsAndroidView
        extends GiftsCommonAndroidView<ProductDetailsPresenter>
        implements View.OnClickListener {

    private TextView title;
    private TextView description;
    private TextView article;
    private TextView availableTill;
    private TextView availableCount;
    private TextView price;
    private ElberexImageView imageStub;
    private RecyclerView imagesRecyclerView;
    private ProductImagesAdapter imagesAdapter;
    private RecyclerViewIndicator pageIndicator;
    private View addToCartButton;
    private TextView goCart;
    private View goCartLayout;
    private View hit;
    private View empty;
    private View content;
    /**
     * On tablets the inherited store status view is hidden and setTitle is ignored.
     */
    private final boolean isTablet;
    private final GiftStoreModuleDescription moduleDescription;
    private DeepLinkHandler deepLinkHandler;
    /**
     * When non-null, the menu resource, menu preparation, item selection and cart count all go to
     * this delegate instead of the superclass.
     */
    @Nullable
    private StoreMenuDelegate menuDelegate;

    @Inject
    public ProductDetailsAndroidView(@IsTablet boolean isTablet, GiftStoreModuleDescription moduleDescription, DeepLinkHandler deepLinkHandler) {
        this.isTablet = isTablet;
        this.moduleDescription = moduleDescription;
        this.deepLinkHandler = deepLinkHandler;
    }

    @Override
    protected void bindView(View root) {
        imageStub = root.findViewById(R.id.stub_image);
        imagesRecyclerView = root.findViewById(R.id.image_list);
        // The adapter is created lazily, so bindItem later fills this same instance.
        imagesRecyclerView.setAdapter(getImagesAdapter());
        title = root.findViewById(R.id.title);
        description = root.findViewById(R.id.description);
        article = root.findViewById(R.id.art);
        availableTill = root.findViewById(R.id.available_till);
        availableCount = root.findViewById(R.id.available_count);
        price = root.findViewById(R.id.price);
        empty = root.findViewById(R.id.empty);
        content = root.findViewById(R.id.content);
        addToCartButton = root.findViewById(R.id.add_to_cart);
        addToCartButton.setOnClickListener(this);
        goCartLayout = root.findViewById(R.id.go_cart_layout);
        goCart = root.findViewById(R.id.go_cart);
        goCart.setOnClickListener(this);
        // A second add-to-cart control; no field is kept for it, and its click does the same thing
        // as add_to_cart.
        root.findViewById(R.id.add_to_cart_additional).setOnClickListener(this);
        // May be absent from a layout; showHit and hideHit null-check it.
        hit = root.findViewById(R.id.hit);
        pageIndicator = root.findViewById(R.id.page_indicator);
        pageIndicator.setRecyclerView(imagesRecyclerView);
        // The snap helper is built around the indicator and attached to the same image list that
        // the indicator tracks.
        new IndicatorSnapHelper(pageIndicator).attachToRecyclerView(imagesRecyclerView);
        View close = root.findViewById(R.id.close);
        // The close button exists only in some layouts, so it is wired only when it is found.
        if (close != null) {
            close.setOnClickListener(this);
        }
        if (isTablet) {
            storeStatusView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_product_details;
    }

    @Override
    public int getMenuResourceId() {
        // A set delegate takes priority over this screen's own menu.
        if (menuDelegate != null) {
            return menuDelegate.getMenuResourceId();
        }
        return R.menu.menu_product_details;
    }

    @Override
    public void prepareMenu(Menu menu) {
        if (menuDelegate != null) {
            menuDelegate.prepareMenu(menu);
        } else {
            super.prepareMenu(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (menuDelegate != null) {
            return menuDelegate.onMenuItemSelected(item);
        } else {
            return super.onMenuItemSelected(item);
        }
    }

    /**
     * Creates the adapter on first use and binds it to the presenter; bindView makes the first
     * call.
     */
    private ProductImagesAdapter getImagesAdapter() {
        if (imagesAdapter == null) {
            imagesAdapter = new ProductImagesAdapter(getPresenter());
        }
        return imagesAdapter;
    }

    public void bindItem(ProductDetailsDto item) {
        // item.images must be non-null; an empty list hides the carousel and shows the stub with a
        // blank Image instead.
        if (!item.images.isEmpty()) {
            imageStub.setVisibility(View.GONE);
            imagesRecyclerView.setVisibility(View.VISIBLE);
            getImagesAdapter().setItems(item.images);
        } else {
            imagesRecyclerView.setVisibility(View.GONE);
            imageStub.setVisibility(View.VISIBLE);
            imageStub.setImage(new Image());
        }
        title.setText(item.name);
        // The description is parsed as HTML and passed to the deep link handler together with the
        // target TextView.
        Spanned descriptionText = Html.fromHtml(item.description);
        deepLinkHandler.handle(description, descriptionText, null);
        article.setText(item.sku);
        // The price is cast to int only to pick the plural form, and the uncast value is the
        // format argument; for example, a price of 5 selects the plural category for 5 and prints
        // 5.
        price.setText(getContext().getResources()
                .getQuantityString(R.plurals.common_point_number_text, (int) item.price, item.price));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both add_to_cart and add_to_cart_additional lead to onAddToCartClick.
        if (id == R.id.add_to_cart) {
            getPresenter().onAddToCartClick();
        } else if (id == R.id.close) {
            getPresenter().onCloseClick();
        } else if (id == R.id.go_cart) {
            getPresenter().onCartClick();
        } else if (id == R.id.add_to_cart_additional) {
            getPresenter().onAddToCartClick();
        }
    }

    public void hideAvailableTill() {
        availableTill.setVisibility(View.GONE);
    }

    public void showAvailableTill(String dateTill) {
        availableTill.setVisibility(View.VISIBLE);
        // Joins the localized label and the date with one space, e.g. label plus "01.02" gives
        // "label 01.02".
        availableTill.setText(String.format(
                "%s %s",
                getContext().getString(R.string.giftstore_available_till_text),
                dateTill
        ));
    }

    public void hidePageIndicator() {
        pageIndicator.setVisibility(View.GONE);
    }

    public void showPageIndicator() {
        pageIndicator.setVisibility(View.VISIBLE);
        // Refreshes the indicator's item count when it becomes visible again.
        pageIndicator.forceUpdateItemCount();
    }

    public void showAvailableCount(long count) {
        availableCount.setVisibility(View.VISIBLE);
        availableCount.setText(getContext().getString(R.string.giftstore_items_left_text, count));
    }

    public void hideAvailableCount() {
        availableCount.setVisibility(View.GONE);
    }

    public void showOutOfStock() {
        // Uses the same view as showAvailableCount, so whichever call came last decides its text.
        availableCount.setVisibility(View.VISIBLE);
        availableCount.setText(getContext().getString(R.string.giftstore_not_available_text));
    }

    public void showHit() {
        if (hit != null) {
            hit.setVisibility(View.VISIBLE);
        }
    }

    public void hideHit() {
        if (hit != null) {
            hit.setVisibility(View.GONE);
        }
    }

    public void showContent() {
        // content and empty are kept mutually exclusive: each of the two methods shows one and
        // hides the other.
        content.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
    }

    public void showEmpty() {
        empty.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
    }

    @Override
    public void setCartCount(int count) {
        // With a delegate, the count goes only to the delegate's menu, not to the inherited status
        // view.
        if (menuDelegate != null) {
            menuDelegate.setCartCount(count);
        } else {
            super.setCartCount(count);
        }
    }

    public void setMenuDelegate(@Nullable StoreMenuDelegate menuDelegate) {
        this.menuDelegate = menuDelegate;
    }

    @Override
    public String getTitle() {
        // The title comes from the module description, not from the product.
        return moduleDescription.getTitle();
    }

    @Override
    public void setTitle(String title) {
        // On tablets the title is never set through the superclass.
        if (!isTablet) {
            super.setTitle(title);
        }
    }

    public void showGoCartButton(int elementsInCart) {
        // Swaps the add button for the go-to-cart layout, whose text includes the number of
        // elements in the cart.
        addToCartButton.setVisibility(View.GONE);
        goCartLayout.setVisibility(View.VISIBLE);
        goCart.setText(getContext().getString(R.string.giftstore_go_to_cart_button_text, elementsInCart));
    }

    public void showAddToCartButton() {
        goCartLayout.setVisibility(View.GONE);
        addToCartButton.setVisibility(View.VISIBLE);
    }
}
