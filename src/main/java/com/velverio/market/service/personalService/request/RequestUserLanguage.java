package com.velverio.market.service.personalService.request;

/**
 * The JSON body of a request: language.
 */
public class RequestUserLanguage {
    public String language;

    public RequestUserLanguage(String language) {
        this.language = language;
    }
}
