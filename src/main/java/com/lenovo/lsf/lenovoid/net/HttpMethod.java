/*
 * Chooses where ApiRequest puts the parameters; any value other than POST builds a GET.
 */
package com.lenovo.lsf.lenovoid.net;

/**
 * Request methods ApiRequest supports: GET sends the params in the query, POST in the body.
 */
public enum HttpMethod {
    GET,
    POST
}
