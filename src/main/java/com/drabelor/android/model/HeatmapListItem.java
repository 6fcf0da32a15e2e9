/*
 * Empty type with no fields or behaviour; it only declares the class.
 */
package com.drabelor.android.model;

public class HeatmapListItem {
}
