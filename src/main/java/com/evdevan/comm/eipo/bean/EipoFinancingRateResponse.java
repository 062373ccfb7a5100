/*
 * Declares nothing at all; an instance carries no data whatsoever.
 */
package com.evdevan.comm.eipo.bean;

public class EipoFinancingRateResponse {
}
