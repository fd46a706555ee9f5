/*
 * Reuses the Past screen unchanged and replaces only the source of its list, which becomes
 * YourTrips' today list.
 */
package com.dorvatix.goferdriver.tripsdetails;

import java.util.List;

/**
 * Today's trips: the Past screen over YourTrips' today list.
 */
public class Upcoming extends Past {

    @Override
    protected List<GetDriverTripDetails> getTripList(YourTrips activity) {
        return activity.getTodayTripDetailsList();
    }
}
