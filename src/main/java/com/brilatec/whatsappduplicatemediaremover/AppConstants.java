/*
 * Declares no members and cannot be subclassed.
 */
package com.brilatec.whatsappduplicatemediaremover;

public final class AppConstants {
}
