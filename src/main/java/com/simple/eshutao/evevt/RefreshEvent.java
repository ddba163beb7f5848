/*
 * Another empty class with no fields; only its type tells it apart.
 */
package com.simple.eshutao.evevt;

public class RefreshEvent {
}
