/*
 * An empty FileProvider subclass; all content-URI handling comes from the support-library
 * FileProvider.
 */
package com.brideza.xiangkang.gas.gassend.util;

import android.support.v4.content.FileProvider;

public class ImageFileProvider extends FileProvider {
}
