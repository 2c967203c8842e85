/*
 * Answer of /guest/bind; the app only checks that the bind succeeded.
 */
package com.obvinix.ven.model.user

class EmailBindResponse
