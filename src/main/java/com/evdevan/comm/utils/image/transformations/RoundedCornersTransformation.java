package com.evdevan.comm.utils.image.transformations;

public class RoundedCornersTransformation {
}
