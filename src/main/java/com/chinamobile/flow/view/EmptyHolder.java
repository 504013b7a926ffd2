/*
 * Declares a package-private class with no fields or methods.
 */
package com.chinamobile.flow.view;

class EmptyHolder {

}
