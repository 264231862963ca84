/*
 * Declares an empty class that has no fields or members.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.newmodel

class UniversalEmployerDetails
