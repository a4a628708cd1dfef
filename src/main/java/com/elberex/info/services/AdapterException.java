package com.elberex.info.services;

/**
 * A file that could not be fetched or put in place for the info screens.
 */
public class AdapterException extends Exception {
}
