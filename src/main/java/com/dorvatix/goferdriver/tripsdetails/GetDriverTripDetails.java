/*
 * Mutable bean for one trip of the history. Every value is kept as the server's String, with no
 * parsing or validation, and unset fields stay null. All fields have setters, but getters exist
 * only for the values TripsAdapter and TripDetails display, so the other fields are stored and
 * serialized with the object but not read back here.
 */
package com.dorvatix.goferdriver.tripsdetails;

import java.io.Serializable;

/**
 * One trip of the driver's history, as driver_trips_history sends it. Serializable, because Past
 * hands the whole list to TripDetails in an Intent.
 */
public class GetDriverTripDetails implements Serializable {
    /**
     * Every field must stay serializable, as String is here: TripDetails receives the whole list
     * through an Intent, and a non-serializable field would make passing the list fail.
     */
    private String type, tripid, userid, pickuplatitude, pickuplongitude, droplatitude,
            droplongitude, pickuplocation, droplocation, car_id, requestid, driverid, totaltime,
            totalkm, timefare, distancefare, basefare, totalfare, accessfee, status, createdat,
            updatedat, vehiclename, deletedat, drivername, driverpayout, driverimage, oweAmount,
            remainingOweAmount, appliedOweAmount, walletAmount, promoAmount, adminAmount,
            paymentMethod, mapImage;

    public void setType(String type) {
        this.type = type;
    }

    public void setTripid(String tripid) {
        this.tripid = tripid;
    }

    /**
     * The only identifier that can be read back from this object.
     */
    public String getTripid() {
        return tripid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setPickuplatitude(String pickuplatitude) {
        this.pickuplatitude = pickuplatitude;
    }

    public void setPickuplongitude(String pickuplongitude) {
        this.pickuplongitude = pickuplongitude;
    }

    public void setDroplatitude(String droplatitude) {
        this.droplatitude = droplatitude;
    }

    public void setDroplongitude(String droplongitude) {
        this.droplongitude = droplongitude;
    }

    public void setPickuplocation(String pickuplocation) {
        this.pickuplocation = pickuplocation;
    }

    public String getPickuplocation() {
        return pickuplocation;
    }

    public void setDroplocation(String droplocation) {
        this.droplocation = droplocation;
    }

    public String getDroplocation() {
        return droplocation;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public void setRequestid(String requestid) {
        this.requestid = requestid;
    }

    public void setDriverid(String driverid) {
        this.driverid = driverid;
    }

    public void setTotaltime(String totaltime) {
        this.totaltime = totaltime;
    }

    /**
     * TripDetails formats this value into its trip_minutes string exactly as received, just as it
     * formats getTotalkm into trip_km.
     */
    public String getTotaltime() {
        return totaltime;
    }

    public void setTotalkm(String totalkm) {
        this.totalkm = totalkm;
    }

    public String getTotalkm() {
        return totalkm;
    }

    public void setTimefare(String timefare) {
        this.timefare = timefare;
    }

    /**
     * TripDetails reads the base, distance, time and access fees in that order into trip_fares; no
     * sum is computed, and the total comes only from getTotalfare.
     */
    public String getTimefare() {
        return timefare;
    }

    public void setDistancefare(String distancefare) {
        this.distancefare = distancefare;
    }

    public String getDistancefare() {
        return distancefare;
    }

    public void setBasefare(String basefare) {
        this.basefare = basefare;
    }

    public String getBasefare() {
        return basefare;
    }

    public void setTotalfare(String totalfare) {
        this.totalfare = totalfare;
    }

    /**
     * Shown as is in each list row's fare view, next to getCreatedat and getStatus.
     */
    public String getTotalfare() {
        return totalfare;
    }

    public void setAccessfee(String accessfee) {
        this.accessfee = accessfee;
    }

    public String getAccessfee() {
        return accessfee;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Displayed verbatim; no status value is compared anywhere in this class.
     */
    public String getStatus() {
        return status;
    }

    public void setCreatedat(String createdat) {
        this.createdat = createdat;
    }

    public String getCreatedat() {
        return createdat;
    }

    public void setUpdatedat(String updatedat) {
        this.updatedat = updatedat;
    }

    public void setVehiclename(String vehiclename) {
        this.vehiclename = vehiclename;
    }

    /**
     * Read by TripDetails for its vehicle line.
     */
    public String getVehiclename() {
        return vehiclename;
    }

    public void setDeletedat(String deletedat) {
        this.deletedat = deletedat;
    }

    public void setDrivername(String drivername) {
        this.drivername = drivername;
    }

    public void setDriverpayout(String driverpayout) {
        this.driverpayout = driverpayout;
    }

    public void setDriverimage(String driverimage) {
        this.driverimage = driverimage;
    }

    public void setOweAmount(String oweAmount) {
        this.oweAmount = oweAmount;
    }

    public void setRemainingOweAmount(String remainingOweAmount) {
        this.remainingOweAmount = remainingOweAmount;
    }

    public void setAppliedOweAmount(String appliedOweAmount) {
        this.appliedOweAmount = appliedOweAmount;
    }

    public void setWalletAmount(String walletAmount) {
        this.walletAmount = walletAmount;
    }

    public void setPromoAmount(String promoAmount) {
        this.promoAmount = promoAmount;
    }

    public void setAdminAmount(String adminAmount) {
        this.adminAmount = adminAmount;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setMapImage(String mapImage) {
        this.mapImage = mapImage;
    }

    /**
     * TripsAdapter passes this straight to Webservice.loadImage, so it must be a full URL;
     * base_url is not prefixed for images.
     */
    public String getMapImage() {
        return mapImage;
    }
}
