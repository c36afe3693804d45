/*
 * Shared string constants for the app: the base REST server address, the endpoint names used under
 * it, keys for values passed between screens, and user-facing message texts. Endpoint names carry
 * no host or slash, and the default server address ends with a slash, so joining the two gives a
 * full request path without adding a separator.
 */
package com.evvorix.mheventhub.utils;

/**
 * To define all the app constants which can be used across the different android classes
 *
 */
public final class AppConstants {

    public final static String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    // the REST server; the system property mheventhub.server points the app elsewhere
    public static final String SERVER_URL = System.getProperty("mheventhub.server", "http://203.0.113.10:8080/MHEventHub/rest/service/");

    /**
     * These literal strings are compile-time constants, so Java copies their values into the
     * classes that use them; changing one means rebuilding those classes too.
     */
    public static final String SUB_URL_LOGINUSER = "login";
    public static final String SUB_URL_ADDBOOKING = "addBooking";
    public static final String SUB_URL_FORGOT_PASSWORD = "forgotPassword";

    public static final String SUB_URL_GET_ALL_FACULTY = "getFaculties";
    public static final String SUB_URL_GET_ALL_SOCIETY = "getSocieties";
    public static final String SUB_URL_GET_MY_BOOKING = "getMyBookings";
    /**
     * Same value as SUB_URL_UPCOMING_EVENTS and SUB_URL_GET_UPCOMING_EVENTS, so all three reach
     * one endpoint.
     */
    public static final String SUB_URL_GET_MY_CONFIRMED_EVENTS = "upcomingEvents";
    /**
     * Same value as SUB_URL_PENDING_EVENTS; both names reach one endpoint.
     */
    public static final String SUB_URL_GET_MY_PENDING_EVENTS = "pendingEvents";
    public static final String SUB_URL_GET_ALL_ROOMS = "getRoomList";
    public static final String SUB_URL_UPDATE_MYBOOKING_EVENT = "updateMyBooking";
    public static final String SUB_URL_UPDATE_ADMIN_BOOKING_STATUS = "updateBookingStatus";
    public static final String SUB_URL_UPDATE_PASSWORD = "updatePassword";
    public static final String SUB_URL_REVOKE = "revokeBookingRequest";

    public static final String SUB_URL_GET_ROOM_ALLOCATION = "getRoomAllocation";
    public static final String SUB_URL_GET_TIMESLOT = "getTimeSlot";

    public static final String SUB_URL_CHECK_IF_SLOT_AVAILABLE = "checkIfSlotAvailable";
    public static final String SUB_URL_REVOKED_EVENTS = "revokedEvents";
    public static final String SUB_URL_REJECTED_EVENTS = "rejectedEvents";
    public static final String SUB_URL_PENDING_EVENTS = "pendingEvents";
    public static final String SUB_URL_UPCOMING_EVENTS = "upcomingEvents";
    public static final String SUB_URL_REMOVE_EVENT = "removeEvent";
    public static final String SUB_URL_GET_ALL_CONFIRMED_EVENTS = "getAllConfirmedEvents";
    public static final String SUB_URL_GET_ALL_EVENTS = "getAllEvents";
    public static final String SUB_URL_UPDATE_EVENT = "updateEvent";

    public static final String SUB_URL_GET_UPCOMING_EVENTS_DATE = "getEventsForADate";
    public static final String REGISTER_PUSH_NOTIFICATION_ID = "registerPushNotificationId";
    public static final String SUB_URL_GET_UPCOMING_EVENTS = "upcomingEvents";

    /**
     * A second, separate base address; unlike SERVER_URL it is fixed here and the system property
     * does not change it.
     */
    public static final String INFRACARE_SERVER_URL = "http://203.0.113.10:8080/MHInfracare/rest/service/";


    /**
     * To define all the constants which can be used to pass with intents as key value
     */
    public static final class INTENT_KEYS {

        /**
         * Each key's value equals its own constant name, which keeps the keys distinct within this
         * class.
         */
        public static final String NGO_OBJECT_KEY = "NGO_OBJECT_KEY";

        public static final String ITEM_PARENT_ACTIVITY = "ITEM_PARENT_ACTIVITY";
        public static final String ITEM_INDEX_KEY = "ITEM_INDEX_KEY";
        public static final String ITEM_ENTITY_ID = "ITEM_ENTITY_ID";
        public static final String ITEM_REQUIREMENT_TYPE = "ITEM_REQUIREMENT_TYPE";
        public static final String ITEM_EDIT_ACTION = "ITEM_EDIT_ACTION";

        public static final String FRAGMENT_INDEX = "FRAGMENT_INDEX";

        public static final String KEY_USER_NAME = "KEY_USER_NAME";
        public static final String KEY_PROFILE_IMAGE_URL = "KEY_PROFILE_IMAGE_URL";
        public static final String KEY_BRANCH_NAME = "KEY_BRANCH_NAME";
        public static final String KEY_EXAM_NAME = "KEY_EXAM_NAME";
        public static final String KEY_USER_EMAIL = "KEY_USER_EMAIL";
        public static final String KEY_USER_CONTACT_NUMBER = "KEY_USER_CONTACT_NUMBER";
    }


    /**
     * To define all the constant key messages for the app
     */
    public static final class MESSAGES {

        /**
         * Has no subject of its own, so it reads as a full sentence only after text placed before
         * it.
         */
        public static final String SIGNED_IN_SUCCESS = "is connected now";
        public static final String SIGNED_OUT_SUCCESS = "Signed out successfully";
        public static final String ERROR_FETCHING_DATA_MESSAGE = "Error fetching data, please try again later";

        public static final String NETWORK_ERROR_MESSAGE = "Network Error, please try again later";
        public static final String ENABLE_INTERNET_SETTING_MESSAGE = "Please connect to internet";

        public static final String NO_DATA_AVAILABLE_MESSAGE = "No new updates available";
        public static final String ERROR_NO_DATA_AVAILABLE_MESSAGE = "No data available";

        public static final String NO_FIELD_BLANK_MESSAGE = "No field can be left blank";
        public static final String ENTER_VALID_EMAIL = "Please enter a valid email address";
        public static final String ENTER_VALID_PHONE_NUMBER = "Please enter a valid mobile number";
        public static final String INVALID_HOOD_NAME = "Invalid hood name";

        public static final String BLANK_COMMENT_SUBMIT = "Blank comment cannot be submitted!";
        /**
         * The 20-word limit appears only inside this text; this class holds no numeric limit that
         * a check could share.
         */
        public static final String COMMENT_LENGTH_EXCEED_SUBMIT = "Comment exceeding 20 word length limit!";
        public static final String IMPRESSION_SUBMISSION_LENGTH_EXCEED_SUBMIT = "Submission exceeding 20 word length limit!";
        public static final String REMOVED_FROM_FAVORITES = "Removed from favorites";
        public static final String ADDED_TO_FAVORITES = "Added to favorites";
        public static final String LOGIN_TO_SUBMIT_REVIEW = "Please login to submit review";
    }


}
