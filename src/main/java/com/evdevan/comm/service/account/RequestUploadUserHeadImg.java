package com.evdevan.comm.service.account;

import com.evdevan.comm.service.base.RequestSmart;

/**
 * The upload of the user's picture.
 */
public class RequestUploadUserHeadImg extends RequestSmart {
}
