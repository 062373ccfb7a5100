package com.evdevan.comm.service.configService;

/**
 * The config server: the addresses of the app's servers for a country.
 */
public interface IConfigService {
    ResponseServersDomain queryServersDomain(RequestServersDomain request, String serverAddressType);
}
