package com.elnonex.baselib.api;

/**
 * 应用内网络错误
 */
public class AppNetErrorException extends RuntimeException {
}
