/*
 * Empty interface that declares no constants.
 */
package com.veltevio.utils;

public interface Constants {
}
