/*
 * Declares no fields; only inherited Response data reaches the caller.
 */
package com.evdevan.comm.service.newsService;

import com.evdevan.comm.service.response.Response;

public class ResponseNewsComments extends Response {
}
