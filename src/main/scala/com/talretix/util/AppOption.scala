/*
 * Declares a mutable appName that implementing option classes must supply.
 */
package com.talretix.util

trait AppOption {
  var appName: String
}
