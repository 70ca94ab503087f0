/*
 * Declares an empty class with no fields or methods.
 */
package com.ci.applocker;

public class CustomeDialog {

}
