package com.dalmemex.passenger.model;

/**
 * Response type of RestApiClient.getVechileType, which no screen calls.
 */
public class TabPojo {
}
