/*
 * Declares no members and is marked deprecated.
 */
package com.dorvafen.sj.aidl;

@Deprecated
public class PrintManager {
}
