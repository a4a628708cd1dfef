/*
 * Wraps the gift shop's Retrofit endpoints (product list and details, conditions, cart edits,
 * orders) in RxJava Singles that unwrap the server envelope. Each public method calls
 * getRetrofitService(), inherited from RetrofitInteractorService, which is built from the injected
 * base URL, OkHttpClient and event bus, on the GiftStoreApi interface named by getServiceClass.
 * Product list and detail loads hand error responses to an ErrorChecker sharing that event bus.
 * Cart and order calls instead throw ProductException carrying the server's error array, which
 * fails the Single. All four cart operations resolve to the updated product list.
 */
package com.elberex.gift_store.data;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.ErrorChecker;
import com.elberex.core.services.network.RetrofitInteractorService;
import com.elberex.gift_store.data.dtos.CartProductsResponse;
import com.elberex.gift_store.data.dtos.CommonOrderResponse;
import com.elberex.gift_store.data.dtos.ConditionResponse;
import com.elberex.gift_store.data.dtos.Error;
import com.elberex.gift_store.data.dtos.OrdersResponse;
import com.elberex.gift_store.data.dtos.ProductDetailResponse;
import com.elberex.gift_store.data.dtos.ProductDetailsResponseDto;
import com.elberex.gift_store.data.dtos.ProductDto;
import com.elberex.gift_store.data.dtos.ProductsResponse;
import com.elberex.gift_store.data.dtos.ProductsResponseDto;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@Singleton
public class GiftStoreApiService extends RetrofitInteractorService<GiftStoreApiService.GiftStoreApi> {

   /**
    * Values for the sort query parameter of loadProducts.
    */
   public static final String SORT_DEFAULT = "default";
   public static final String SORT_CHEAP = "cheap";
   public static final String SORT_EXPENSIVE = "expensive";
   public static final String SORT_OLD = "old";
   public static final String SORT_NEW = "new";

   /**
    * Built from the same event bus passed to the superclass, and used by loadProducts and
    * loadProduct to report error envelopes.
    */
   private final ErrorChecker errorChecker;

   @Inject
   public GiftStoreApiService(@BaseUrl String baseUrl, OkHttpClient client, AppEventBus errorEventBus) {
      super(baseUrl, client, errorEventBus);
      errorChecker = new ErrorChecker(errorEventBus);
   }

   /**
    * Tells the base class which Retrofit interface to create.
    */
   @Override
   protected Class<GiftStoreApiService.GiftStoreApi> getServiceClass() {
      return GiftStoreApi.class;
   }

   /**
    * After the error branch the lambda still returns b.success, so whether an error envelope fails
    * the Single depends on checkError.
    */
   public Single<ProductsResponseDto> loadProducts(String sort, int page, int perPage) {
      return getRetrofitService()
              .getProducts(sort, page, perPage)
              .map(b -> {
                 if (b.isError()) errorChecker.checkError(b);
                 return b.success;
              });
   }

   public Single<ProductDetailsResponseDto> loadProduct(int id) {
      return getRetrofitService()
              .getProductDetails(id)
              .map(b -> {
                 if (b.isError()) errorChecker.checkError(b);
                 return b.success;
              });
   }

   /**
    * Passes the response through untouched, with no envelope unwrapping or error check.
    */
   public Single<ConditionResponse> getConditions() {
      return getRetrofitService()
              .getConditions();
   }

   /**
    * Error envelopes become a ProductException, so subscribers see the server errors in onError
    * rather than a product list.
    */
   public Single<List<ProductDto>> getCart() {
      return getRetrofitService()
              .getCart()
              .map(b -> {
                 if (b.isError()) throw new ProductException(b.error);
                 return b.success.products;
              });
   }

   /**
    * Sends the count as an "amount" JSON body; e.g. count 3 for product 12 posts {"amount":3} to
    * shop/cart/product/12/add.
    */
   public Single<List<ProductDto>> addProduct(int id, int count) {
      JsonObject addProductRequest = new JsonObject();
      addProductRequest.addProperty("amount", count);
      return getRetrofitService()
              .addProduct(id, addProductRequest)
              .map(b -> {
                 if (b.isError()) throw new ProductException(b.error);
                 return b.success.products;
              });
   }


   /**
    * Same body shape as addProduct but on the edit path, and it also resolves to the whole cart's
    * product list.
    */
   public Single<List<ProductDto>> editProduct(int id, int count) {
      JsonObject editProductRequest = new JsonObject();
      editProductRequest.addProperty("amount", count);
      return getRetrofitService()
              .editProduct(id, editProductRequest)
              .map(b -> {
                 if (b.isError()) throw new ProductException(b.error);
                 return b.success.products;
              });
   }


   /**
    * No body is sent; the id goes only into the path.
    */
   public Single<List<ProductDto>> deleteProduct(int id) {
      return getRetrofitService()
              .deleteProduct(id)
              .map(b -> {
                 if (b.isError()) throw new ProductException(b.error);
                 return b.success.products;
              });
   }

   public Single<CommonOrderResponse> createOrder() {
      return getRetrofitService()
              .createOrder()
              .map(b -> {
                 if (b.isError()) throw new ProductException(b.error);
                 return b.success;
              });
   }

   public Single<OrdersResponse> getListOrders(int page, int perPage) {
      return getRetrofitService()
              .getListOrders(page, perPage)
              .map(b -> {
                 if (b.isError()) throw new ProductException(b.error);
                 return b.success;
              });
   }

   /**
    * The Integer orderId is unboxed for the interface's int parameter, so a null id throws before
    * any request is made.
    */
   public Single<Integer> cancelOrder(Integer orderId) {
      return getRetrofitService()
              .cancelOrder(orderId)
              .map(b -> {
                 if (b.isError()) throw new ProductException(b.error);
                 return b.success;
              });
   }

   /**
    * Unlike the other order calls, errors are not checked here: the Single emits whatever success
    * holds.
    */
   public Single<CommonOrderResponse> getOrder(int id) {
      return getRetrofitService()
              .getOrder(id)
              .map(b -> b.success);
   }


   /**
    * Paths are relative to the injected base URL. Cart and order calls return a BaseElberexBean
    * holding success and error parts, with Error[] as the error type except getOrder, which uses
    * Object.
    */
   interface GiftStoreApi {

      @GET("shop/products")
      Single<ProductsResponse> getProducts(@Query("sort") String sort,
                                           @Query("page") int page,
                                           @Query("per_page") int perPage);

      @GET("shop/products/{id}")
      Single<ProductDetailResponse> getProductDetails(@Path("id") int id);

      @GET("shop/conditions")
      Single<ConditionResponse> getConditions();

      @GET("shop/cart")
      Single<BaseElberexBean<CartProductsResponse, Error[]>> getCart();

      @POST("shop/cart/product/{id}/add")
      Single<BaseElberexBean<CartProductsResponse, Error[]>> addProduct(@Path("id") int id,
                                                                      @Body JsonObject addProductRequest);

      @POST("shop/cart/product/{id}/edit")
      Single<BaseElberexBean<CartProductsResponse, Error[]>> editProduct(@Path("id") int id,
                                                                       @Body JsonObject editProductRequest);


      @POST("shop/cart/product/{id}/delete")
      Single<BaseElberexBean<CartProductsResponse, Error[]>> deleteProduct(@Path("id") int id);

      @POST("shop/order/create")
      Single<BaseElberexBean<CommonOrderResponse, Error[]>> createOrder();

      @GET("shop/orders")
      Single<BaseElberexBean<OrdersResponse, Error[]>> getListOrders(@Query("page") int page, @Query("per_page") int perPage);

      /**
       * Cancelling posts to the reject path, and the envelope's success part is an Integer.
       */
      @POST("shop/order/{order_id}/reject")
      Single<BaseElberexBean<Integer, Error[]>> cancelOrder(@Path("order_id") int orderId);

      @GET("shop/order/{order_id}/view")
      Single<BaseElberexBean<CommonOrderResponse, Object>> getOrder(@Path("order_id") int id);
   }
}
