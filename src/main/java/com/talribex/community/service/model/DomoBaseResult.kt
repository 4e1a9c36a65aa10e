/*
 * Common contract for service results, each of which carries an integer code.
 */
package com.talribex.community.service.model

interface DomoBaseResult {

    val code: Int

}
