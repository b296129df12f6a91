/*
 * Declares an empty public class in the service package with no fields or methods.
 */
package com.pelviren.server.service;

public class XServiceNodeClient {
}
