/*
 * Holds string constants shared across the app: the keys under which values are saved to and read
 * from local shared preferences, a request parameter name, a log tag and two fixed messages.
 * Screens such as trip cancellation read the trip id, user type and access token through these
 * keys. If a key's string changes, any value saved under the old string can no longer be found.
 */
package com.dorvatix.goferdriver.helper;

/**
 * Only static members; every field is final except PlacesTag, so that one can be reassigned at
 * runtime.
 */
public class Constants {

    //-----------LocalSharedPreferences--------------//

    public static final String AccessToken = "access_token";
    /**
     * Each preference key below is the literal stored name, so its exact spelling, including case,
     * must match wherever the value was first saved.
     */
    public static final String Email = "email";
    public static final String Lat = "lat";
    public static final String Longt = "long";
    public static final String SubTripStatus = "subtripstatus";
    public static final String Driverstatus = "driverstatus";
    public static final String FirstName = "firstname";
    public static final String LastName = "lastname";
    public static final String DOB = "DOB";
    public static final String DeviceId = "deviceid";
    public static final String DeviceType = "devicetype";
    public static final String GPID = "googleplusid";
    /**
     * UserId and UserType identify the signed-in account; UserType is sent as user_type on the
     * cancel_trip request.
     */
    public static final String UserId = "user_id";
    public static final String UserType = "user_type";
    public static final String CountryCodePh = "countrycodeph";
    public static final String PhoneNumber = "phone_number";
    public static final String Password = "password";
    public static final String CarId = "carid";
    public static final String isEdit = "isEdit";
    public static final String isRegister = "isRegister";
    public static final String CarType = "cartype";
    public static final String DriverSignupstatus = "driversignupstatus";
    public static final String DOCBackLicenceuplaod = "backLicenceuplaod";
    public static final String DOCFrontLicenceuplaod = "frontLicenceuplaod";
    public static final String DOCIncuranceLicenceuplaod = "incuranceLicenceuplaod";
    public static final String DOCRcLicenceuplaod = "rcLicenceuplaod";
    public static final String DOCpermitLicenceuplaod = "PermitLicenceuplaod";
    public static final String DOCImagecount = "imagecount";
    public static final String City = "city";
    public static final String Requestid = "requestid";
    public static final String ProfilePicture = "profilepicture";
    public static final String PaymentMethod = "paymentmethod";
    public static final String PayPalEmail = "paypalemail";
    public static final String CurrencyCode = "currencycode";
    public static final String CurrencySymbol = "currencysymbol";
    public static final String Pagenumber = "pagenumber";
    public static final String CurrentLat = "currentlat";
    public static final String CurrentLng = "currentlng";
    /**
     * The trip cancellation screen saves null under TripStatus after the server confirms a
     * cancellation.
     */
    public static final String TripStatus = "tripstatus";
    /**
     * Read as trip_id when building the cancel_trip request.
     */
    public static final String Tripid = "tripid";
    public static final String ProfileArraydetail = "profilearratdetail";

    //---------------Sending Parameters------------------------//
    public static final String JSON = "json";

    //---------------------------------------Google Places-----------------------------------------//
    public static String PlacesTag="Google Places";

    /**
     * Message text for when the Google API client is not connected.
     */
    public static final String API_NOT_CONNECTED = "Google API not connected";

    /**
     * Generic error text for failures that have no specific message.
     */
    public static final String SOMETHING_WENT_WRONG = "OOPs!!! Something went wrong...";

}
