package com.ralvivo.mf.models;

import java.io.Serializable;

/**
 * The body of a StartVideoKYC request. Nothing in the app sends one yet, so it carries no fields.
 */
public class StartVideoKYCRequestModel implements Serializable {
}
