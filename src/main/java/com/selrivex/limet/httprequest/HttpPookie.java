package com.selrivex.limet.httprequest;

public class HttpPookie {

    /** Accept-Charset request header name. */
    public static final String CHAR_SET = "Accept-Charset";

    /** Request method names. */
    public static final String GET = "GET";
    public static final String POST = "POST";

    /** Log tag, for logger */
    public static final String LOG_ = "pookieResponse";

}
