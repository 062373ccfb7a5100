package com.evdevan.comm.utils;

public class PesudoID {
}
