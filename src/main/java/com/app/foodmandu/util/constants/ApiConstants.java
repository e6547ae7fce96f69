/*
 * Holds the request paths and addresses used for server calls, as string constants grouped by
 * feature. Most are relative paths with no scheme or host, and a few are full absolute addresses.
 * A value ending in "=" or "?" is only the start of a request: the caller appends a value or query
 * string. Prefix constants are joined at compile time, so every value is fixed when the class
 * loads. The exception is exhibitorsId, a list whose contents any code can change.
 */
package com.app.foodmandu.util.constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Only static members, so nothing needs an instance.
 */
public class ApiConstants {

    public static final String MAINTENANCE_MODE = "";

    // BASE URL
    private static final String BASE_USER = "user/";
    /**
     * Joined at compile time. For example, ORDER_FEEDBACK becomes
     * "order/OrderFeedbackWithAnswers/" and ORDER_DETAIL becomes
     * "order/OrderDetailWithTipCancel/".
     */
    private static final String BASE_ORDER = "order/";
    private static final String FOOD_FEST_2020_BASE = "FoodFest/2020/";


    //Vendor
    public static final String GET_PRODUCTS_BY_VENDOR = "https://demo5212443.mockable.io/products";
    /**
     * Like GET_PRODUCTS_BY_VENDOR above, this is a full absolute address, not a relative path.
     */
    public static final String GET_PRODUCTS_BY_CATEGORY = "https://demo5212443.mockable.io/products2";
    /**
     * Ends in "VendorID=", so the id is appended directly: vendor 42 gives
     * "product/GetVendorProductsBySubCategoryV2?VendorID=42". Any further query value would need
     * its own "&".
     */
    public static final String GET_PRODUCTS_BY_VENDOR_ID = "product/GetVendorProductsBySubCategoryV2?VendorID=";
    public static final String SORT_CATEGORY = "Vendor/GetVendors1";
    /**
     * An absolute address ending in "/", so anything appended becomes a trailing path segment.
     */
    public static final String FEEDBACK_QUESTIONARIES = "https://demo4643977.mockable.io/feedbackQuestions/";

    //User
    public static final String PROFILE = BASE_USER + "FullProfile";
    /**
     * Has no "user/" prefix, unlike the profile paths. It holds the same value as DELETE_ADDRESS,
     * so the two cannot be told apart by path alone.
     */
    public static final String ADDRESS = "Address";
    public static final String CHANGE_PASSWORD = BASE_USER + "ChangePassword";
    public static final String UPDATE_PROFILE = BASE_USER + "UpdateProfile";
    public static final String LOGIN = "token";
    public static final String SIGNUP = "Account/Register";
    public static final String PREVIOUS_ORDER = BASE_USER + "PreviouslyOrderedVendors";
    public static final String RESET_PASSWORD_LINK = "account/SendPasswordResetLink";
    public static final String REGISTER_NOTIFICATION_CLIENT = "PushNotification/RegisterClient";
    /**
     * The history type is appended after "=". For example, a type "X" gives
     * "user/Orders?HistoryType=X".
     */
    public static final String ORDER_HISTORY = BASE_USER + "Orders?HistoryType=";
    /**
     * Ends in "?", so the caller appends a whole query string, with "&" between its pairs.
     */
    public static final String SEARCH_AUTOSUGGEST = "vendor/AutoSuggest?";
    public static final String EXTERNAL_LOGIN_TOKEN = "Account/ObtainLocalAccessTokenForExternalLogin";
    public static final String UPDATE_FAVOURITE_PRODUCT = "product/UpdateUserFavorite";


    //Order
    public static final String ORDER_BOOKMARK = BASE_ORDER + "bookmark ";
    /**
     * Ends in "/", so a trailing segment is appended to form the full path.
     */
    public static final String ORDER_FEEDBACK = BASE_ORDER + "OrderFeedbackWithAnswers/";
    public static final String ORDER_CANCEL = BASE_ORDER + "CancelOrderByReason ";
    public static final String ORDER_CANCEL_TIP = BASE_ORDER + "UpdateCancelTipReasons ";
    public static final String ORDER_DETAIL = BASE_ORDER + "OrderDetailWithTipCancel/";
    public static final String LOG_ORDER_PROMPT = "Order/FeedbackPromptChoice"; // Log Order Rate Prompt Action


    //General
    public static final String CUSTOMER_FEEDBACK = "General/CustomerFeedback";


    //Checkout
    public static final String APPINFO = "App/Info?platform=android";
    public static final String VALIDATE_CHECKOUT = "Checkout/Validate";
    public static final String GET_AVAILABLE_DAYS = "Settings/GetAvailableDays";
    public static final String CHECKOUT_ORDERS = "Checkout/CheckoutOrders";
    public static final String CHECKOUT_CONFIG = "checkout/checkoutconfig";
    public static final String CYBNICASIA_CONFIG = "Checkout/CYBNICASIA_Config";
    public static final String FONEPAY_CONFIG = "Checkout/FONEPAY_Config";
    public static final String GET_PAYMENT_GATEWAY = "Checkout/GetPaymentGatewayInfo";
    /**
     * Fixes Platform=android and ends in "AppVersion=", so the caller's version string is appended
     * last.
     */
    public static final String GET_PAYMENT_METHODS = "checkout/GetPaymentMethods?Platform=android&AppVersion=";
    public static final String IMEPAY_CONFIG = "Checkout/IMEPAY_Config";
    public static final String DELIVERY_DATE_TIME = "checkout/datetimeslots";
    public static final String ESEWA_CONFIG = "Checkout/Esewa_Config";



    //Vendor
    public static final String VENDOR_TIMING = "Vendor/GetVendorTiming?vendorID=";
    /**
     * Ends in "vendorID=" for an appended id. GET_VENDOR_DETAIL_BY_ID_AR has the same path but no
     * query part, so a request built from it alone carries no vendorID in its path.
     */
    public static final String GET_VENDOR_DETAIL_BY_ID = "vendor/GetVendorDetail?vendorID=";
    public static final String UPDATE_FAVOURITE_VENDOR = "vendor/UpdateUserFavorite";
    public static final String GET_VENDOR_DETAIL_BY_ID_AR = "vendor/GetVendorDetail";


    //Home page
    public static final String HOME_PAGE_LAYOUT = "General/HomePageLayoutV2";
    public static final String SERVING_RESTAURANT_COUNT = "vendor/ServingRestaurantCount";
    public static final String SERVICE_TIME_LIST = "setting/ServiceTimeWithList";


    //Cart
    public static final String GET_CARTS = "ShoppingCart/GetCarts";
    public static final String DELETE_CARTS = "ShoppingCart/deleteCart";
    public static final String GETCARTTOTALS = "ShoppingCart/GetTotals_Mobile";
    public static final String CHANGE_CART_ITEM = "ShoppingCart/Item";
    public static final String LOG_RECOMMENDATION_ACTION = "ShoppingCart/RecommendationShown"; // Log Action
    /**
     * A plain value kept beside the cart paths, not a request path.
     */
    public static final String ASAP = "ASAP";


    //World cup 2018
    public static final String GET_MATCHES = "WC2018/GetTodaysMatchList";
    public static final String POST_MATCH = "WC2018/AddMatchPredictions";


    //Settings
    public static final String  DELETE_ADDRESS = "Address";


    //Contest
    public static final String FOOD_FEST_SHARE = "https://foodmandu.com/foodfest";
    /**
     * For the shake and wheel games, appending "/claimprize" to the pre-result path gives the
     * claim path. For example, "FoodFest/2020/games/shakegame" + "/claimprize" equals
     * FOOD_FEST_SHAKE_CLAIM. Racing does not follow this pattern: its config ends in "racinggame",
     * while its claim sits under "racing/".
     */
    public static final String FOOD_FEST_SHAKE_PRERESULT = "FoodFest/2020/games/shakegame";
    public static final String FOOD_FEST_SHAKE_CLAIM = "FoodFest/2020/games/shakegame/claimprize";
    public static final String FOOD_FEST_RACING_CLAIM = "FoodFest/2020/games/racing/claimprize";
    public static final String FOOD_FEST_RACING_CONFIG = "FoodFest/2020/games/racinggame";
    public static final String FOOD_FEST_WHEEL_PRERESULT = "FoodFest/2020/games/fortuneWheel";
    public static final String FOOD_FEST_WHEEL_CLAIM = "FoodFest/2020/games/fortuneWheel/claimprize";
    public static final String FOOD_FEST_CLAIM_TRESSURE = "FoodFest/2020/games/hiddentreasure/claimprize";
    public static final String FOOD_FEST_CLAIM_DARAZ = "FoodFest/2020/prizes/daraz/claimprize";
    /**
     * FOOD_FEST_AR_PRERESULT and AR_GAME_PRERESULT hold the same path, as do FOOD_FEST_AR and
     * AR_GAME_CLAIM. Either name of a pair reaches the same endpoint.
     */
    public static final String FOOD_FEST_AR_PRERESULT = "argame/gamedetail";
    public static final String FOOD_FEST_OFFER = "FoodFest/2020/Offers";
    public static final String FOOD_FEST_AR = "argame/claimcoupon";
    public static final String AR_GAME_PRERESULT = "argame/gamedetail";
    public static final String AR_GAME_CLAIM = "argame/claimcoupon";




    // DEMO URLS
    public static final String DEMO_HOME_PAGE_LAYOUT = "http://10.10.30.131:8888/foodmandu/home.php";
    /**
     * Demo entries are mostly absolute addresses on hosts separate from the relative paths above.
     * Swapping a demo constant for its non-demo counterpart therefore changes the host as well as
     * the path.
     */
    public static final String DEMO_ORDER_HISTORY_DETAIL = "http://10.10.30.131:8888/foodmandu/orderHistoryDetail.php";
    public static final String DEMO_GET_PRODUCTS_BY_VENDOR_ID = "https://projects.devstudio.example/foodmandu/getproducts.php";
    public static final String DEMO_GETCARTTOTALS = "https://projects.devstudio.example/foodmandu/gettotals.php";
    public static final String DEMO_LOG_RECOMMENDATION_ACTION = "https://projects.devstudio.example/foodmandu/recommendationshown.php";
    public static final String DEMO_CHECKOUT_ORDERS = "https://projects.devstudio.example/foodmandu/checkoutOrder.php";
    public static final String DEMO_GAMEPLAY = "https://projects.devstudio.example/foodmandu/homefoodfest.php";
    public static final String DEMO_TREASURE_CONFIG = "https://projects.devstudio.example/foodmandu/foodfest2020/hiddentreasure.php";
    public static final String DEMO_AR_CONFIG = "https://projects.devstudio.example/foodmandu/foodfest2020/ar_game.php";
    public static final String DEMO_RACING_CONFIG = "https://projects.devstudio.example/foodmandu/foodfest2020/newRacingGame.php";
    public static final String DEMO_HOME = "https://projects.devstudio.example/foodmandu/home2020.php";
    public static final String DEMO_FOOD_FEST_RACING = "https://projects.devstudio.example/foodmandu/foodfest2020/claim_racing_game.php";
    public static final String DEMO_FOOD_FEST_WHEEL_CLAIM = "https://projects.devstudio.example/foodmandu/foodfest2020/claimFortuneWheel.php";
    public static final String DEMO_FOOD_FEST_WHEEL_PRERESULT = "https://projects.devstudio.example/foodmandu/foodfest2020/fortunewheel.php";
    public static final String DEMO_FOOD_FEST_CLAIM_TRESSURE = "https://projects.devstudio.example/foodmandu/foodfest2020/claimhiddentreasure.php";
    /**
     * Holds the same address as DEMO_TREASURE_CONFIG.
     */
    public static final String DEMO_TREASURE = "https://projects.devstudio.example/foodmandu/foodfest2020/hiddentreasure.php";
    public static final String DEMO_CLAIM_AR = "https://projects.devstudio.example/foodmandu/foodfest2020/claim_ar_game.php";
    /**
     * Holds the same address as DEMO_AR_CONFIG.
     */
    public static final String DEMO_AR_GAME_PRERESULT = "https://projects.devstudio.example/foodmandu/foodfest2020/ar_game.php";
    public static final String DEMO_FOOD_FEST_OFFER = "Offers";
    public static final String DEMO_FOODFEST_CONFIG = "https://projects.devstudio.example/foodmandu/foodfest2020/positions.php";
    public static final String DEMO_FOODFEST_MAIN_SCENE = "https://projects.devstudio.example/foodmandu/foodfest2019.php";

    //CELEBRATION
    public static final String MAIN_SCENE = "FoodFest/2020/MainScene";

    /**
     * FEST_POSITIONS and FOOD_FEST are full absolute addresses, while FEST_LIVE_STREAMING beside
     * them is a relative path.
     */
    public static final String FEST_POSITIONS = "https://foodmandu.com/webapi/api/v2/FoodFest/2021/GetLayout";
    public static final String FEST_LIVE_STREAMING = "FoodFest/2021/GetLiveConcertInfo";
    public static final String FOOD_FEST = "https://foodmandu.com/webapi/api/v2/FoodFest/2021/GetFoodFestConfig";

    /**
     * A code string to compare against, not a request path.
     */
    public static final String ESEWA_VALIDATION_ERROR = "CALLBACK_VALIDATE_ERROR";


    /**
     * Holds 31 integer ids in the order written. Copying them into a new ArrayList makes the list
     * growable, unlike the fixed-size view from Arrays.asList, so add and remove work. The field
     * is final but the list is not: any change is seen by every user of the class, and contains()
     * scans the list one by one.
     */
    public static final List<Integer> exhibitorsId = new ArrayList<>(Arrays.asList(420, 604, 538, 582, 384, 149, 512, 480, 348, 550, 522,
            297, 272, 434, 442, 445, 587, 618, 614, 367, 115, 546, 319, 345, 326, 293, 560, 626, 517, 275, 575));




}
