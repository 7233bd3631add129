// Stand-in for SpringBlade's ApiDecryptDes (not served on Maven Central at 3.7.1).
package org.springblade.core.api.crypto.annotation.decrypt;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a request value sent DES-encrypted.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.PARAMETER})
public @interface ApiDecryptDes {
}
