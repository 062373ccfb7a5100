package com.evdevan.comm.view;

public class BaseBindingViewHolder<T> {
}
