// Stand-in for SpringBlade's ApiEncryptAes (not served on Maven Central at 3.7.1).
package org.springblade.core.api.crypto.annotation.encrypt;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a response body for AES encryption, for the clients named in encryptFLag (comma-separated).
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface ApiEncryptAes {

	String encryptFLag() default "";
}
