package com.evdevan.comm.service.base;

import java.io.Serializable;

/**
 * A row of a quote list; the ranking rows and the sector rows are its kinds.
 */
public class CommonRow implements Serializable {
}
