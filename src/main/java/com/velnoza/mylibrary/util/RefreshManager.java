/*
 * Empty class with no fields or methods; it holds no state.
 */
package com.velnoza.mylibrary.util;

public class RefreshManager {
}
