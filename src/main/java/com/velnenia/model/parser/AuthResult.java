/*
 * Empty subclass of Base; it adds no fields or behaviour.
 */
package com.velnenia.model.parser;

import com.velnenia.model.Base;

public class AuthResult extends Base {
}
