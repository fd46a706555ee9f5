/*
 * Serializable value holder for an accepted trip's rider. Every field is a String that only the
 * full constructor sets, and getters return the values the trip screen displays. The coordinates
 * are stored and travel with the object, but this class has no getters for them.
 */
package com.dorvatix.goferdriver.driverdetails;

import java.io.Serializable;

/**
 * The rider of an accepted trip, as get_rider_profile sends it; passed to RequestAcceptActivity
 * as an Intent extra.
 */
public class AcceptedDriverDetails implements Serializable {
    private String ridername, mobilenumber, profileimg, ratingvalue, cartype, pickuplocation,
            droplocation, pickuplatitude, droplatitude, droplongitude, pickuplongitude;

    /**
     * Leaves every field null.
     */
    public AcceptedDriverDetails() {
    }

    /**
     * All eleven parameters are positional Strings, so swapped arguments still compile; after
     * droplocation the order is pickuplatitude, droplatitude, droplongitude, then pickuplongitude.
     */
    public AcceptedDriverDetails(String ridername, String mobilenumber, String profileimg, String ratingvalue,
                                 String cartype, String pickuplocation, String droplocation, String pickuplatitude,
                                 String droplatitude, String droplongitude, String pickuplongitude) {
        this.ridername = ridername;
        this.mobilenumber = mobilenumber;
        this.profileimg = profileimg;
        this.ratingvalue = ratingvalue;
        this.cartype = cartype;
        this.pickuplocation = pickuplocation;
        this.droplocation = droplocation;
        this.pickuplatitude = pickuplatitude;
        this.droplatitude = droplatitude;
        this.droplongitude = droplongitude;
        this.pickuplongitude = pickuplongitude;
    }

    public String getRidername() {
        return ridername;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public String getProfileimg() {
        return profileimg;
    }

    public String getRatingvalue() {
        return ratingvalue;
    }

    public String getCartype() {
        return cartype;
    }

    public String getPickuplocation() {
        return pickuplocation;
    }

    public String getDroplocation() {
        return droplocation;
    }
}
