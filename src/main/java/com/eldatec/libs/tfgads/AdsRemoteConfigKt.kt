/*
 * Declares a file-private placeholder session identifier string constant.
 */
package com.eldatec.libs.tfgads

private const val DEFAULT_SESSION_ID = "X-X-X-X"
