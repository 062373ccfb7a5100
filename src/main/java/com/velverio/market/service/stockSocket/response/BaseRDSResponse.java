package com.velverio.market.service.stockSocket.response;

/**
 * The envelope of every RDS JSON answer (frame 19101): the package asked for and the verify
 * id of the request it answers.
 */
public class BaseRDSResponse {
    public String pkgtype;
    public String verify;
}
