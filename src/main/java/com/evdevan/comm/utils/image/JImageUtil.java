package com.evdevan.comm.utils.image;

public class JImageUtil {
}
