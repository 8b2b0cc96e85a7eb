/*
 * Shared constants for HTTP requests: the signing key and its query fragment, request header
 * names, the cpKey query format, and status codes for success and for server, token, sign and
 * message errors.
 */
package com.jalretra;

public class HttpDefinition
{
    public static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
    /**
     * The key prefixed by "&signKey=", for appending to a query string that already has
     * parameters.
     */
    public static final String SIGN_KEY_PARAM = "&signKey=" + SIGN_KEY;

    public static final String HTTP_HEADER_CPID = "cpId";
    public static final String HTTP_HEADER_DEVICE_TYPE = "deviceType";
    public static final String HTTP_HEADER_SIGN = "sign";
    public static final String HTTP_HEADER_TOKEN = "token";
    public static final String HTTP_HEADER_VERSION = "version";

    /**
     * Filled with String.format to append a cpKey value to an existing query string.
     */
    public static final String CPKEY_PARAM_FORMAT = "&cpKey=%s";

    public static final int HTTP_STATUS_SUCCESS = 200;
    public static final int HTTP_STATUS_NORMAL_SUCCESS = 201;
    public static final int HTTP_STATUS_ERROR_EXCEPTION = 500;
    public static final int HTTP_STATUS_ERROR_TOKEN_AUTH_FAILED_NOT_EXITS = 595;
    public static final int HTTP_STATUS_ERROR_SIGN_AUTH_FAILED = 596;
    public static final int HTTP_STATUS_ERROR_TOKEN_AUTH_FAILED = 597;
    public static final int HTTP_STATUS_ERROR_SPECIAL_MSG = 598;
    public static final int HTTP_STATUS_ERROR_NORMAL_MSG = 599;
}
