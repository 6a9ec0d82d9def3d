package com.dalmemex.passenger.model;

/**
 * Response type of RestApiClient.timecalculation, which no screen calls.
 */
public class TripDurationModel {
}
