// Stand-in for the Directions client's ApiException: an error answer to a request.
package com.google.maps.errors;

public class ApiException extends Exception {
}
